/*
 * Lists the records returned by url.getpageuser in a paged, pull-to-refresh list and opens the add
 * and detail screens. The refresh listener resets pageNum to 1 with isRefresh true, and the
 * load-more listener moves to the next page with isRefresh false. Both then call getData, which
 * shows the progress dialog before getpagest sends the request. The callback either shows ll_l1
 * for an empty list or lets setData replace or extend allList, the adapter's backing list. Results
 * from the add and detail screens reset paging and reload from page one.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.ShopAssistantAdapter;
import com.solrania.bean.ShopAssistantBean;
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

public class ShopAssistantActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button btn_right;
    private ImageButton ib_left;
    private ListView lv_list;
    private ShopAssistantAdapter adapter;
    /**
     * Only the page from the latest response; setData copies it into allList.
     */
    private List<ShopAssistantBean.DataBean> dataList;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * Set by the listeners before each request and read later by the callback, setData and onError
     * to tell a refresh from a load-more.
     */
    boolean isRefresh = true;
    /**
     * One-based page index sent as pageindex, with pageSize rows per page.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Accumulates every loaded page; the adapter is built over this object, so it is cleared or
     * appended to in place rather than replaced.
     */
    private List<ShopAssistantBean.DataBean> allList = new ArrayList<>();
    /**
     * Shown when there are no rows to list.
     */
    private LinearLayout ll_l1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_shop, so it looks up the same view ids as the store list.
        setContentView(R.layout.activity_shop);
        exitCode = 2;
        TV_CENTER = "店员管理";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("添加店员");
        btn_right.setTextColor(Color.WHITE);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        btn_right.setOnClickListener(this);
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(
                new BezierRadarHeader(this)
                        .setEnableHorizontalDrag(true)
        );
        mSmartRefreshLayout.setRefreshFooter(
                new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // A refresh starts again at page 1 and replaces the list; a load-more requests pageNum
        // plus one and appends.
        mSmartRefreshLayout
                .setOnRefreshListener(refreshLayout -> {
                    isRefresh = true;
                    pageNum = 1;
                    getData();
                })
                .setOnLoadMoreListener(refreshLayout -> {
                    isRefresh = false;
                    pageNum += 1;
                    getData();
                });
        // The adapter must exist before the first response reaches setData, so initView comes
        // before getData.
        initView();
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_right://添加店员
                startActivityForResult(new Intent(this,
                        AddShopAssistantActivity.class), 1);
                break;
            case R.id.ib_left:
                finish();
                // Closes this screen and opens MainActivity through the BaseActivity helper.
                startActivity(mContext, MainActivity.class, null);
                break;
            default:
        }

    }

    private void initView() {
        adapter = new ShopAssistantAdapter(this, allList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }

    private void getData() {
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest(pageNum, pageSize);
    }

    /**
     * Refresh clears allList and refills it with the new page; load-more appends only when the
     * page has rows. Example: 30 rows shown, a load-more page of 4 leaves 34; an empty page leaves
     * 30 and just stops the footer.
     */
    private void setData(boolean isRefresh) {
        // Counting null as zero keeps addAll off a missing page on load-more; the refresh branch
        // only gets a non-empty page from the callback.
        int len = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (len > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 请求店员数据
     */
    private void getpagest(int pagenum, int pagesize) {
        Map<String, String> params = new HashMap<>();//请求参数
        params.put("pageindex", pagenum + "");
        params.put("pagesize", pagesize + "");
        //签名
        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getpageuser)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String json = response.body();
                        LogUtil.e("上传结果", json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                ShopAssistantBean shopAssistantBean = JSON.parseObject(json, ShopAssistantBean.class);
                                dataList = shopAssistantBean.getData();
                                // An empty page on refresh shows ll_l1 and stops the indicators
                                // without touching allList; an empty load-more page still goes
                                // through setData.
                                if (IsNull.isNullOrEmpty(dataList)&&isRefresh){
                                    ll_l1.setVisibility(View.VISIBLE);
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                }else{
                                    ll_l1.setVisibility(View.GONE);
                                    setData(isRefresh);
                                }
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                // Beyond page 1 earlier rows remain on screen, so ll_l1 stays
                                // hidden; on page 1 nothing was found, so it is shown.
                                if (pagenum > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Other codes show ll_l1, stop the indicators and pass the
                                // server's Msg on.
                                ll_l1.setVisibility(View.VISIBLE);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                T.showShort(ShopAssistantActivity.this, msg);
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
                        // Only a load-more moved pageNum forward, so only it is stepped back,
                        // letting the next load-more ask for the same page. Example: 4 becomes 5,
                        // the call fails, pageNum returns to 4.
                        if (!isRefresh) {
                            pageNum -= 1;
                        }
                        T.showShort(ShopAssistantActivity.this, "网络请求失败！");
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopAssistantMsgActivity.class);
        // The row is taken from allList by position, since the adapter shows allList.
        intent.putExtra("id", allList.get(position).getUserId());
        startActivityForResult(intent, 8);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5 from the add screen (request 1) or 9 from the detail screen (request 8)
        // triggers a full reload; other results leave the list alone.
        if (requestCode == 1 && resultCode == 5) {
            initView();
            isRefresh = true;
            pageNum = 1;
            // getData shows the progress dialog again before requesting page 1.
            getData();
        } else if (requestCode == 8 && resultCode == 9) {
            initView();
            isRefresh = true;
            pageNum = 1;
            getData();
        }
    }
}
