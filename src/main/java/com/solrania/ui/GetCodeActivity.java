/*
 * Shows a paged list of codes fetched from the server, with pull-to-refresh and load-more. The
 * first load, both gestures and a return from the add screen set isRefresh and pageNum and then
 * call getData, which opens a progress dialog and calls getpagest. getpagest sends a signed GET.
 * Its callback either shows the empty view ll_l1 or hands the page to setData, which replaces or
 * appends rows in allList, the list the adapter displays. The callback reads isRefresh and pageNum
 * when the response arrives, so both must be set before each request.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.CodeAdapter;
import com.solrania.bean.CodeBean;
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

public class GetCodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private ListView lv_list;
    /**
     * Holds only the page from the latest successful response; setData copies it into allList.
     */
    private List<CodeBean.DataBean> dataList;
    private CodeAdapter adapter;
    private LinearLayout ll_l1;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * Chooses how the next response is used: true replaces allList with page 1, false appends a
     * load-more page.
     */
    boolean isRefresh = true;//是否刷新
    /**
     * 1-based page index sent as pageindex; load-more advances it before the request, and onError
     * steps it back.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    /**
     * Backing list the adapter is built over. Rows change only by mutating this list in place and
     * then calling notifyDataSetChanged, so the adapter keeps seeing them.
     */
    private List<CodeBean.DataBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        exitCode = 2;
        TV_CENTER = "收款码";
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        ll_l1 = findViewById(R.id.ll_l1);

        lv_list = findViewById(R.id.lv_list);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-down restarts at page 1 and replaces the rows.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // For example, pageNum 2 becomes 3, so the request carries pageindex=3 and
                // pagesize=15, and the returned rows are appended.
                pageNum++;
                getData();
            }
        });
        initView();
        // First load: isRefresh starts true and pageNum starts at 1, so page 1 fills the list.
        getData();
    }

    private void initView() {
        adapter = new CodeAdapter(this, allList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:// 返回
                finish();
                // Back both finishes this screen and starts MainActivity.
                BaseActivity.startActivity(mContext, MainActivity.class, null);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(mContext, AddCodeActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading after an add.
                startActivityForResult(intent, 1);
                break;
        }
    }


    private void getData() {
        // Both callbacks of the request close this dialog.
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest(pageNum, pageSize);

    }

    private void setData(boolean update) {
        // A null page counts as empty, so a load-more with no rows appends nothing but still ends
        // the footer spinner.
        int size = dataList == null ? 0 : dataList.size();
        // update true (a refresh) swaps the whole list for the new page; false appends to it.
        if (update) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();// 刷新成功
        } else {
            if (size > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();// 加载完成
        }
    }


    /**
     * @param page_index 当前页
     * @param page_size  当前页的个数
     */
    private void getpagest(int page_index, int page_size) {
        // The same map is signed and sent as the query, so the Sign header is computed from
        // exactly the parameters sent.
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", page_index + "");
        map.put("pagesize", page_size + "");
        String sign = Common.getSignToken(map);
        // tag(this) marks the request with this activity inside OkGo.
        OkGo.<String>get(url.getpagecode)//
                .tag(this)//
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("Code");
                            // 2000 is the success code; the same body is then parsed a second
                            // time, into CodeBean, to get the rows.
                            if (code == 2000) {
                                CodeBean bean = JSON.parseObject(body, CodeBean.class);

                                dataList = bean.getData();

                                // An empty first page shows the empty view. An empty load-more
                                // page falls through to setData, which ends the footer without
                                // touching the rows.
                                if (IsNull.isNullOrEmpty(dataList) && isRefresh) {
                                    mSmartRefreshLayout.finishRefresh();// 刷新成功
                                    ll_l1.setVisibility(View.VISIBLE);
                                    mSmartRefreshLayout.finishLoadMore();
                                } else {
                                    ll_l1.setVisibility(View.GONE);
                                    setData(isRefresh);
                                }
                            } else if (code == 1005) {
                                mSmartRefreshLayout.finishRefresh();// 刷新成功
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                if (page_index > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other code shows the empty view and ends both spinners,
                                // leaving allList as it was.
                                ll_l1.setVisibility(View.VISIBLE);
                                mSmartRefreshLayout.finishRefresh();// 刷新成功
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON ends both spinners and is reported to the
                            // user as a failed request.
                            e.printStackTrace();
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            T.showShort(GetCodeActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // A failed page ends its spinner and is asked for again next time.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // Only a load-more advanced pageNum, so only a load-more steps it back: a
                        // failed request for page 3 leaves pageNum at 2, and the next load-more
                        // asks for page 3 again.
                        if (!isRefresh) {
                            pageNum -= 1;
                        }
                        T.showShort(GetCodeActivity.this, "网络请求失败！");
                    }
                });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes allList, the list the adapter shows. The row's code travels as the "id"
        // extra, which GetCodeMsgActivity reads.
        bundle.putString("id", allList.get(position).getCode());
        BaseActivity.startActivity(this, GetCodeMsgActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 3 comes back after a code is added. The reload starts again at page 1 and
        // replaces the rows, so the new code shows first.
        if (requestCode == 1 && resultCode == 3) {//添加码返回 重新请求数据
            isRefresh = true;
            pageNum = 1;
            // initView builds a new adapter over the same allList before the reload.
            initView();
            getData();
        }
    }

}
