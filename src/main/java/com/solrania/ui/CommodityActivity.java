/*
 * Shows a paged, server-backed list of products with pull-to-refresh and load-more, plus buttons
 * to go back and to add a product. Both gestures and the first load go through getData, which
 * shows a progress dialog and calls getpagest; its callback stores the page in dataList and hands
 * it to setData, which replaces or extends allList, the list the adapter displays. The shared
 * fields isRefresh and pageNum tell the callback whether to replace or append and which page to
 * ask for. Certain results from the add and detail screens reload the first page through
 * initViews.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.CommodityAdapter;
import com.solrania.bean.CommodityBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.Common;
import com.solrania.util.IsNull;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：商品Activity
 */
public class CommodityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_list;
    private CommodityAdapter adapter;
    private List<CommodityBean.DataBean> dataList;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * True means the next successful response replaces allList, false means it is appended; the
     * refresh and load-more listeners set it before each request.
     */
    boolean isRefresh = true;
    /**
     * 1-based page index sent as "pageindex"; the refresh listener resets it to 1, load-more
     * increments it, and a failed load-more takes it back.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * The adapter is built over this same list object, so it is only cleared and refilled in
     * place, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<CommodityBean.DataBean> allList = new ArrayList<>();

    private ImageButton ib_left;
    private Button btn_right;
    private LinearLayout ll_l1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        exitCode = 2;
        TV_CENTER = "药品管理";
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = findViewById(R.id.lv_list);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增药品");
        btn_right.setTextColor(0xFFFFFFFF);
        ll_l1 = findViewById(R.id.ll_l1);
        btn_right.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        BezierRadarHeader mBezierRadarHeader = new BezierRadarHeader(this);
        mSmartRefreshLayout.setRefreshHeader(mBezierRadarHeader.setEnableHorizontalDrag(true));
        BallPulseFooter mBallPulseFooter = new BallPulseFooter(this);
        mSmartRefreshLayout.setRefreshFooter(mBallPulseFooter.setSpinnerStyle(SpinnerStyle.Scale));


        // A refresh empties the list and detaches the old adapter before rebinding a new one, so
        // old rows are gone while page 1 loads.
        mSmartRefreshLayout.setOnRefreshListener(refresh -> {
            allList.clear();
            lv_list.setAdapter(null);
            isRefresh = true;
            pageNum = 1;
            initView();
            getData();
        });

        // With pages 1 and 2 shown, pageNum is 2 and becomes 3 here; if that request fails,
        // onError sets it back to 2 so the next load-more asks for page 3 again.
        mSmartRefreshLayout.setOnLoadMoreListener(refresh -> {
            isRefresh = false;
            pageNum++;
            getData();
        });
        initView();
        getData();

    }
    private void initView() {
        adapter = new CommodityAdapter(this,allList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right://新增药物
                Intent intent = new Intent(this, AddCommodityMsgActivity.class);
                startActivityForResult(intent,5);

                break;
        }
    }

    private void getData(){
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest(pageNum, pageSize);
    }
    /**
     * Always asks for page 1 with 15 rows, whatever pageNum holds, and leaves isRefresh and
     * pageNum as they are. The request is asynchronous, so allList is emptied and the adapter
     * rebound before the response is handled.
     */
    private void initViews() {
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest(1, 15);
        allList.clear();
        adapter = new CommodityAdapter(this,allList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }
    private void setData(boolean isRefresh) {
        // The refresh branch is only reached with a non-empty page, because getpagest handles an
        // empty refresh response itself.
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        } else {
            if(size>0){
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }

    }
    /**
     * Both values are sent as strings, and the same map is signed by Common.getSignToken and sent
     * as the "Sign" header. Tagging the request with this activity lets OkGo find it by that tag.
     */
    private void getpagest(int pageindex, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageindex", "" + pageindex);
        params.put("pagesize", "" + pagesize);

        final String sign = Common.getSignToken(params);
        GetRequest<String> request = OkGo.<String>get(url.getpageproduct)
                .tag(this)
                .headers("Sign", sign)
                .params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String data = response.body();
                LogUtil.e("上传结果", data);
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("Code");
                    String msg = obj.optString("Msg");
                    // Code 2000 carries a page of products in the parsed bean; 1005 and every
                    // other code are handled below.
                    if (code == 2000) {
                        CommodityBean mCommodityBean = JSON.parseObject(data, CommodityBean.class);
                        dataList = mCommodityBean.getData();
                        // An empty first page leaves the already cleared list alone and shows the
                        // ll_l1 view instead of rows.
                        if (IsNull.isNullOrEmpty(dataList) && isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);
                        } else {
                            setData( isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        }


                    } else if (code == 1005) {//数据为空
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // With pageindex 1, a 1005 reply means there are no products at all, so
                        // ll_l1 is shown; with pageindex 3 it only means paging has run out, so
                        // the rows stay and the footer reports no more data.
                        if(pageindex>1){//如果是最后一页
                            ll_l1.setVisibility(View.GONE);
                        }else{
                            ll_l1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other code ends both spinners, shows ll_l1 and shows the server's
                        // Msg as a short toast.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        CommonProgressDialog.Close();
                        ll_l1.setVisibility(View.VISIBLE);
                        T.showShort(CommodityActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                // A failed page ends its spinner and is asked for again next time.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                if (!isRefresh) {
                    pageNum -= 1;
                }
                T.showShort(CommodityActivity.this, "网络请求失败！");
            }

        });

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finish();
        Intent intent= new Intent(this,CommodityMsgActivity.class);
        // The adapter is backed by allList, so the clicked position indexes the same row; its
        // product id is passed as the "id" extra.
        intent.putExtra("id",allList.get(position).getProductId());
        startActivityForResult(intent,8);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three request and result code pairs, from detail request 1, detail request 8
        // and add request 5, reloads the first page.
        if(requestCode ==1&& resultCode==3){
            initViews();
        }
        if (requestCode ==8&& resultCode==9){
            initViews();
        }
        if (requestCode ==5&& resultCode==6){
            initViews();
        }
    }
}
