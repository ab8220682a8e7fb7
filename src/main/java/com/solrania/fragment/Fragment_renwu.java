/*
 * Shows a paged list of orders or of refunds in one ListView, switched by two tabs: tv_dishs
 * selects orders and tv_orders selects refunds. Each list keeps its own page counter, refresh
 * flag, last page and accumulated rows. The pull-to-refresh and load-more listeners are rebound on
 * each tab switch so they drive only the active list. A pull sends a signed GET through getpagest
 * or getpagerefundorder, and the reply's Code decides whether the page is merged by setData or
 * setDatas, paging ends, or an error shows. ll_l2 is shown for an empty first page and for error
 * codes, and hidden once rows arrive.
 */
package com.solrania.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.OrderAdapter;
import com.solrania.adapter.RefundAdapter;
import com.solrania.bean.PagerOrderBean;
import com.solrania.bean.RefundListBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.ui.OrderMsgActivity;
import com.solrania.ui.RefundMsgActivity;
import com.solrania.util.Common;
import com.solrania.util.IsNull;
import com.solrania.util.LogUtil;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_renwu extends BaseFragment implements View.OnClickListener {


    private LinearLayout ll_l1;
    private LinearLayout ll_l2;

    private TextView tv_dishs;
    private TextView tv_orders;
    private RefreshLayout mSmartRefreshLayout;
    private ListView lv_list;
    /**
     * Tells the order callbacks whether the pending reply replaces the list (true, on a pull or a
     * tab switch) or is appended (false, on load-more); the callbacks read this field when the
     * reply arrives, not when the request is sent.
     */
    boolean isRefresh = true;
    /**
     * Same role as isRefresh, but for the refund list; the two lists never share flags or
     * counters.
     */
    boolean isRefreshs = true;
    /**
     * 1-based page index of the order list, sent as pageindex. Load-more raises it by one and
     * onError steps it back, so after pages 1 and 2 succeed it holds 2 and the next load-more asks
     * for 3.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Page index of the refund list, kept apart from pageNum so that paging one list never moves
     * the other.
     */
    private int pageNums = 1;
    private int pageSizes = 15;
    /**
     * Rows of the last order reply only; setData copies them into allList.
     */
    private List<PagerOrderBean.DataBean> dataList;
    private List<RefundListBean.DataBean> dataLists;
    /**
     * Rows shown by OrderAdapter. The adapter is built over this same list object, so the list is
     * cleared and refilled in place and then notified, and is never reassigned.
     */
    private List<PagerOrderBean.DataBean> allList = new ArrayList<>();
    private List<RefundListBean.DataBean> allLists = new ArrayList<>();
    /**
     * Recreated by initView() on each switch to orders; setData and the callbacks notify whichever
     * instance is current.
     */
    private OrderAdapter adapter;
    private RefundAdapter adapters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renwu, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mSmartRefreshLayout =  view.findViewById(R.id.refreshLayout);
        lv_list =  view.findViewById(R.id.lv_list);

        ll_l1 =  view.findViewById(R.id.ll_l1);
        // The user type decides ll_l1: type 2 shows it only when the refund permission is not "0",
        // type 4 hides it, and any other type keeps the visibility set in the layout.
        String type = User.getInstance(mContext).getType();
        if (type.equals("2")) {
            //hasRefundPermission 有无退款权限是（1）或者（0）不是
            if (User.getInstance(mContext).getHasRefundPermission().equals("0")) {
                ll_l1.setVisibility(View.GONE);
            } else {
                ll_l1.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("4")) {
            ll_l1.setVisibility(View.GONE);
        }
        tv_dishs =  view.findViewById(R.id.tv_dishs);
        tv_orders =  view.findViewById(R.id.tv_orders);
        tv_dishs.setOnClickListener(this);
        tv_orders.setOnClickListener(this);

        // ll_l2 is only toggled, never filled: the callbacks show it for an empty first page or an
        // error code and hide it when rows arrive.
        ll_l2 =  view.findViewById(R.id.ll_l2);
        //默认选中左边的
        tv_orders.setTextColor(0xff2FB8EC);
        // Start in the order view: tv_dishs gets the selected-left drawable and white text, and
        // tv_orders gets the unselected look; the tv_orders case of onClick swaps these.
        tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_right);
        tv_dishs.setTextColor(0xffffffff);
        tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_left);

        // Header and footer are set once here; only the listeners change when the tab switches.
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(mContext).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh restarts orders at page 1; load-more asks for the next page, e.g.
        // pageNum 2 becomes 3 and the reply is appended.
        mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            isRefresh = true;
            pageNum = 1;
            getData();
        }).setOnLoadMoreListener(refreshlayout -> {
            isRefresh = false;
            pageNum += 1;
            getData();
        });

        //默认订单的数据
        initView();
        // The order adapter is bound just above, before this request, because setData notifies it
        // when the reply arrives. A view built again starts at page 1 and replaces the rows.
        isRefresh = true;
        pageNum = 1;
        getData();
    }

    /**
     * Binds a new OrderAdapter over allList, and a row tap opens OrderMsgActivity with that row's
     * order number under "id" and "tte" set to "1". Clearing the adapter first drops the refund
     * adapter when switching back from refunds.
     */
    private void initView() {
        adapter = new OrderAdapter(mContext, allList);
        lv_list.setAdapter(null);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // position indexes allList directly, as no header views are added to the list.
                bundle.putString("id", allList.get(position).getOrderNo());
                bundle.putString("tte", "1");
                BaseActivity.startActivity(mContext, OrderMsgActivity.class, bundle);
            }

        });
    }

    /**
     * 获取数据
     */
    private void getData() {


        // Uses the order paging fields; the caller sets isRefresh and pageNum before calling.
        getpagest(pageNum, pageSize);


    }

    /**
     * Refund counterpart of initView(): binds a new RefundAdapter over allLists and opens
     * RefundMsgActivity with the tapped row's refund number under the key "fundNo".
     */
    private void initViews() {
        lv_list.setAdapter(null);
        adapters = new RefundAdapter(mContext, allLists);
        lv_list.setAdapter(adapters);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("fundNo", allLists.get(position).getRefundNo());
                BaseActivity.startActivity(mContext, RefundMsgActivity.class, bundle);
            }

        });
    }


    /**
     * 获取数据
     */
    private void getDatas() {

        // Uses the refund paging fields, which the caller sets beforehand.
        getpagerefundorder(pageNums, pageSizes);

    }


    /**
     * Merges the last order page into allList; the parameter shadows the field. A refresh replaces
     * all rows and is reached only with a non-empty page, because the callback handles an empty
     * refresh itself. A load-more appends only when rows came, so with pages of 15 an empty page 3
     * leaves 30 rows and just stops the footer spinner.
     */
    private void setData(boolean isRefresh) {
        // size guards the load-more branch, where dataList may be null or empty.
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            // addAll depends on the caller having passed a non-empty dataList on refresh.
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Refund counterpart of setData, following the same rules for dataLists, allLists and
     * adapters.
     */
    private void setDatas(boolean isRefresh) {
        int size = dataLists == null ? 0 : dataLists.size();
        if (isRefresh) {
            allLists.clear();
            allLists.addAll(dataLists);
            adapters.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                allLists.addAll(dataLists);
                adapters.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取服务器的消息
     */
    private void getpagest(int pageNum, int pageSize) {
        // Requests one page of orders. The parameters shadow the fields, so pageNum inside the
        // callbacks is the page that was asked for, while isRefresh is read from the field when
        // the reply arrives.
        Map<String, String> params = new HashMap<>();
        // Values are sent as strings; the date and paytype filters go out empty and orderstatu is
        // fixed at "1".
        params.put("pageindex", pageNum + "");
        params.put("pagesize", pageSize + "");
        params.put("startdate", "");
        params.put("enddate", "");
        params.put("orderstatu", "1");
        params.put("paytype", "");
        // The signature is computed over this exact map and sent in the Sign header, so a
        // parameter put into the map after this line would be left out of the signature.
        String sign = Common.getSignToken(params);
        // tag(this) groups the request under this fragment for OkGo's tag-based cancelling; the
        // callbacks run on the main thread, so they can touch views.
        OkGo.<String>get(url.getpageorder).tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 // Each reply closes the progress dialog from onClick first,
                                 // whether or not its body parses.
                                 CommonProgressDialog.Close();
                                 String data = response.body();
                                 LogUtil.e("上传结果", data);
                                 try {
                                     JSONObject jsonObject = new JSONObject(data);
                                     //服务器返回具体编码
                                     int code = jsonObject.optInt("Code");
                                     // optInt and optString give 0 and an empty string when Code
                                     // or Msg is missing, so such a reply falls through to the
                                     // last branch.
                                     String Msg = jsonObject.optString("Msg");
                                     //将得到的jsonobject转换为bean
                                     PagerOrderBean pagerOrderBean = JSON.parseObject(data, PagerOrderBean.class);
                                     // 2000 is the success code. An empty page on a refresh
                                     // empties the list, ends both spinners and shows ll_l2. Any
                                     // other page goes through setData.
                                     if (code == 2000) {
                                         dataList = pagerOrderBean.getData();
                                         if (IsNull.isNullOrEmpty(dataList) && isRefresh) {
                                             allList.clear();
                                             adapter.notifyDataSetChanged();
                                             mSmartRefreshLayout.finishRefresh();
                                             mSmartRefreshLayout.finishLoadMore();
                                             ll_l2.setVisibility(View.VISIBLE);
                                         } else {
                                             // Non-empty pages, and empty pages on load-more,
                                             // reach setData; an empty one only stops the footer.
                                             setData(isRefresh);
                                             ll_l2.setVisibility(View.GONE);
                                         }

                                     } else if (code == 1005) {
                                         // 1005 ends paging: the footer switches to no-more-data.
                                         // ll_l2 is shown only for page 1, which empties the
                                         // list, so a later page keeps the rows already listed.
                                         CommonProgressDialog.Close();
                                         mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                         mSmartRefreshLayout.finishRefresh();
                                         mSmartRefreshLayout.finishLoadMore();
                                         // pageNum here is the method parameter, the page that was
                                         // requested, not the field.
                                         if (pageNum > 1) {
                                             ll_l2.setVisibility(View.GONE);
                                         } else {
                                             allList.clear();
                                             adapter.notifyDataSetChanged();
                                             ll_l2.setVisibility(View.VISIBLE);
                                         }
                                     } else {
                                         // Any other code keeps the current rows but still shows
                                         // ll_l2 and the server's Msg.
                                         ll_l2.setVisibility(View.VISIBLE);
                                         mSmartRefreshLayout.finishRefresh();
                                         mSmartRefreshLayout.finishLoadMore();
                                         CommonProgressDialog.Close();
                                         com.solrania.util.T.showShort(mContext, Msg);
                                     }
                                 } catch (JSONException e) {
                                     // A body that is not JSON ends both spinners; the dialog was
                                     // already closed above.
                                     e.printStackTrace();
                                     mSmartRefreshLayout.finishRefresh();
                                     mSmartRefreshLayout.finishLoadMore();
                                     com.solrania.util.T.showShort(mContext, "网络请求失败！");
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
                                     // The qualified name reaches the field, because pageNum alone
                                     // means the parameter here. A failed load of page 4 sets the
                                     // field back to 3, so the next load-more asks for page 4
                                     // again.
                                     Fragment_renwu.this.pageNum -= 1;
                                 }
                                 com.solrania.util.T.showShort(mContext, "网络请求失败！");
                             }
                         }
                );
    }

    /**
     * 获取服务器的消息
     */
    private void getpagerefundorder(int pageNums, int pageSizes) {
        // Refund counterpart of getpagest with the same Code handling; its filters are starttime,
        // endtime and refundStatu, and the pageNums parameter likewise shadows the field.
        Map<String, String> params = new HashMap<>();
        params.put("pageindex", pageNums + "");
        params.put("pagesize", pageSizes + "");
        params.put("starttime", "");
        params.put("endtime", "");
        params.put("refundStatu", "1");
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getpagerefundorder).tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 CommonProgressDialog.Close();
                                 String data = response.body();
                                 LogUtil.e("上传结果", data);
                                 try {
                                     JSONObject jsonObject = new JSONObject(data);
                                     //服务器返回具体编码
                                     int code = jsonObject.optInt("Code");
                                     String Msg = jsonObject.optString("Msg");
                                     //将得到的jsonobject转换为bean
                                     RefundListBean refundListBean = JSON.parseObject(data, RefundListBean.class);
                                     if (code == 2000) {
                                         dataLists = refundListBean.getData();
                                         // isRefreshs is the field, read when the reply arrives;
                                         // an empty refresh empties the refund list and shows
                                         // ll_l2.
                                         if (IsNull.isNullOrEmpty(dataLists) && isRefreshs) {
                                             allLists.clear();
                                             adapters.notifyDataSetChanged();
                                             mSmartRefreshLayout.finishRefresh();
                                             mSmartRefreshLayout.finishLoadMore();
                                             ll_l2.setVisibility(View.VISIBLE);
                                         } else {
                                             setDatas(isRefreshs);
                                             ll_l2.setVisibility(View.GONE);
                                         }

                                     } else if (code == 1005) {
                                         CommonProgressDialog.Close();
                                         mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                         mSmartRefreshLayout.finishRefresh();
                                         mSmartRefreshLayout.finishLoadMore();
                                         // pageNums is the parameter here, so only a first page
                                         // ending with 1005 empties allLists.
                                         if (pageNums > 1) {
                                             ll_l2.setVisibility(View.GONE);
                                         } else {
                                             allLists.clear();
                                             adapters.notifyDataSetChanged();
                                             ll_l2.setVisibility(View.VISIBLE);
                                         }
                                     } else {
                                         ll_l2.setVisibility(View.VISIBLE);
                                         mSmartRefreshLayout.finishRefresh();
                                         mSmartRefreshLayout.finishLoadMore();
                                         CommonProgressDialog.Close();
                                         com.solrania.util.T.showShort(mContext, Msg);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     mSmartRefreshLayout.finishRefresh();
                                     mSmartRefreshLayout.finishLoadMore();
                                     com.solrania.util.T.showShort(mContext, "网络请求失败！");
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 CommonProgressDialog.Close();
                                 mSmartRefreshLayout.finishRefresh();
                                 mSmartRefreshLayout.finishLoadMore();
                                 if (!isRefreshs) {
                                     // Steps the refund counter back after a failed load-more,
                                     // just as the order callback does.
                                     Fragment_renwu.this.pageNums -= 1;
                                 }
                                 com.solrania.util.T.showShort(mContext, "网络请求失败！");
                             }
                         }
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dishs:
                // Loads page 1 of orders afresh, then rebinds the adapter and refresh listeners
                // so later pulls page the orders again.
                isRefresh = true;
                pageNum = 1;
                // Page 1 and size 15 are passed directly rather than through getData, matching the
                // values just set.
                getpagest(1, 15);
                initView();
                mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@Nullable RefreshLayout refreshlayout) {
                        isRefresh = true;
                        pageNum = 1;
                        getData();
                    }
                }).setOnLoadMoreListener(refreshlayout -> {
                    isRefresh = false;
                    pageNum += 1;
                    getData();
                });
                //选中左边的
                tv_orders.setTextColor(0xff2FB8EC);
                tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_right);
                tv_dishs.setTextColor(0xffffffff);
                tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_left);
                // The dialog is shown after the request is sent, but the reply is delivered later
                // on the main thread, so its Close still runs after this Show.
                CommonProgressDialog.Show(mContext, "", "加载中");
                break;
            case R.id.tv_orders:
                // Loads page 1 of refunds afresh, then points the list and the refresh listeners at
                // the refund state.
                isRefreshs = true;
                pageNums = 1;
                // The refund list restarts at page 1 on every switch, replacing any rows kept from
                // an earlier visit.
                getpagerefundorder(1, 15);
                initViews();
                mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
                    isRefreshs = true;
                    pageNums = 1;
                    getDatas();
                }).setOnLoadMoreListener(refreshlayout -> {
                    isRefreshs = false;
                    pageNums += 1;
                    getDatas();
                });
                //选中右边的
                tv_orders.setTextColor(0xffffffff);
                // Swaps the tab styles: tv_orders now gets the selected look and white text, and
                // tv_dishs the unselected one.
                tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_right);
                tv_dishs.setTextColor(0xff2FB8EC);
                tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_left);
                CommonProgressDialog.Show(mContext, "", "加载中");
                break;

        }
    }


}
