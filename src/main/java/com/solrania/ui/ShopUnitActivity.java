/*
 * Shows medicine units in a paged ListView with pull-to-refresh and load-more. A refresh clears
 * allList, resets pageNum to 1 and rebuilds the adapter before getData; load-more increments
 * pageNum and calls getData. getData opens a progress dialog and requests that page through
 * getpagest. The response either merges the page into allList through setData, marks the end of
 * data on Code 1005, or shows the server message, and a failed load-more steps pageNum back.
 * Adding a unit uses ShopUnitDialog and editing one uses ShopUnitBianJiDialog from the adapter's
 * item callback; both ask for a fresh first page when confirmed.
 */
package com.solrania.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.ShopUnitAdapter;
import com.solrania.bean.ShopUnitBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.ShopUnitBianJiDialog;
import com.solrania.dialog.ShopUnitDialog;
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
 * 药品单位
 */

public class ShopUnitActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private Button btn_right;
    ListView lv_list;
    private ShopUnitAdapter adapter;
    /**
     * True while the current request is a refresh and false for load-more. getpagest's callback
     * reads this field when the response arrives, not when the request was sent.
     */
    boolean isRefresh = true;
    /**
     * 1-based page index sent as pageindex. It is incremented before each load-more and
     * decremented again if that request fails.
     */
    int pageNum = 1;
    private int pageSize = 15;
    private RefreshLayout mSmartRefreshLayout;

    /**
     * Items of the most recent page response, replaced on each Code 2000 reply.
     */
    private List<ShopUnitBean.DataBean> dataList;
    /**
     * Backing list handed to the adapter; setData and the refresh paths change it in place and
     * then notify the adapter.
     */
    List<ShopUnitBean.DataBean> allList = new ArrayList<ShopUnitBean.DataBean>();
    /**
     * Empty-state view, made visible only when the first page returns Code 1005 or the server
     * returns a Code other than 2000 or 1005.
     */
    private LinearLayout ll_l1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        exitCode=2;

        TV_CENTER = "药品单位";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("添加单位");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        mSmartRefreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));//贝塞尔雷达 设置水平拖动
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // Pull-to-refresh example: after pages 1 to 3 are loaded, pageNum is 3. A refresh empties
        // allList, sets pageNum back to 1 and requests only page 1.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            allList.clear();
            lv_list.setAdapter(null);
            isRefresh = true;
            pageNum = 1;
            initView();
            getData();
        }).setOnLoadMoreListener(refreshLayout -> {
            // Load-more example: pageNum goes from 2 to 3 before the request, so getpagest asks
            // for page 3 with pagesize 15.
            isRefresh = false;
            pageNum++;
            getData();
        });

        initView();
        getData();
        // ll_l1 is looked up after getData starts. The response callback uses it, and OkGo
        // delivers StringCallback results on the main thread, so they cannot run before onCreate
        // returns.
        ll_l1 = (LinearLayout)findViewById(R.id.ll_l1);

    }

    /**
     * Detaches any existing adapter and builds a new one over allList. Its item callback opens the
     * edit dialog with the unit's name and id.
     */
    final void initView() {
        lv_list.setAdapter(null);
        adapter = new ShopUnitAdapter(this, allList, (position, unitNameId, unitName) -> {
            ShopUnitBianJiDialog dialog = new ShopUnitBianJiDialog(mContext, R.style.dianfu_full_window_dialog, unitName,unitNameId,
                    new ShopUnitBianJiDialog.BtnClickListener() {
                        @Override
                        public void btnOK(String idCode) {
                            allList.clear();
                            lv_list.setAdapter(null);
                            isRefresh = true;
                            pageNum = 1;
                            initView();
                            getData();
                        }
                        @Override
                        public void btnNO() {
                        }
                    });
            Window windowi = dialog.getWindow();
            windowi.setGravity(Gravity.CENTER);
            dialog.show();
        });
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_left:
                finish();
                // Back closes this screen and opens MainActivity explicitly through
                // BaseActivity.startActivity.
                BaseActivity.startActivity(mContext, MainActivity.class, null);
                break;
            case R.id.btn_right:
                ShopUnitDialog dialog = new ShopUnitDialog(mContext, R.style.dianfu_full_window_dialog,
                        new ShopUnitDialog.BtnClickListener() {
                            @Override
                            public void btnOK() {
                                // Unlike the refresh listener, this does not clear allList first;
                                // setData's refresh branch clears it when the new first page
                                // arrives.
                                isRefresh = true;
                                pageNum = 1;
                                getData();
                            }
                            @Override
                            public void btnNO() {
                            }
                        });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                dialog.show();
                break;
        }
    }
    final void getData() {
        CommonProgressDialog.Show(ShopUnitActivity.this, "", "加载中");
        getpagest(pageNum, pageSize);
    }
    /**
     * curSize treats a null dataList as 0. For a refresh, getpagest calls this only when
     * IsNull.isNullOrEmpty(dataList) is false, and allList is replaced by the page. For load-more,
     * a non-empty page is appended; for example, 15 existing items plus 7 new ones gives 22.
     */
    private void setData(boolean isRefresh) {
        int curSize = 0;
        if(dataList!=null){
            curSize =dataList.size();
        }

        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (curSize > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            // The footer's load-more state is ended whether or not anything was appended.
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    //药品单位列表
    private void getpagest(int pageNum, int pageSize) {
        Map<String,String> map = new HashMap<>();
        // Paging values are sent as strings and signed together as one map.
        map.put("pageindex", pageNum+"");
        map.put("pagesize", pageSize+"");
        String token = Common.getSignToken(map);
        OkGo.<String>get(url.getpageunits)
                .tag(this)
                .headers("Sign",token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果",body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                ShopUnitBean shopUnitBean = JSON.parseObject(body, ShopUnitBean.class);
                                dataList = shopUnitBean.getData();
                                // An empty first page only stops the spinners. An empty load-more
                                // page still goes to setData, which appends nothing and ends
                                // load-more.
                                if (IsNull.isNullOrEmpty(dataList) && isRefresh) {
                                    ll_l1.setVisibility(View.GONE);
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                } else {
                                    ll_l1.setVisibility(View.GONE);
                                    setData(isRefresh);
                                }
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                if (pageNum > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            }else {
                                ll_l1.setVisibility(View.VISIBLE);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                T.showShort(ShopUnitActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // Only a failed load-more undoes its increment. It uses
                        // ShopUnitActivity.this.pageNum because the bare name refers to the
                        // parameter; for example, a failed request for page 3 leaves pageNum at 2,
                        // so the next load-more asks for page 3 again.
                        if (!isRefresh) {
                            ShopUnitActivity.this.pageNum -= 1;
                        }
                        T.showShort(mContext,"网络请求失败");
                    }
                });
    }
}
