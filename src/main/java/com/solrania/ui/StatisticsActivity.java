/*
 * Shows order and refund totals plus a per-day list for a period picked by three tabs: today, the
 * current week from Monday, or the current month. onClick works out the start date from the tab,
 * colours the chosen tab, and sends the same startdate/enddate map to two requests. gettotal fills
 * the four summary views, and getanalysis rebuilds allList, which the SimpleAdapter shows in
 * lv_list. onCreate calls onClick(tv_day), so the screen opens on today. The progress dialog is
 * closed only by gettotal's callbacks; getanalysis never touches it.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.http.url;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Totals and per-day rows for today, this week (from Monday) or this month.
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_day, tv_week, tv_month;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private ListView lv_list;
    /**
     * The adapter keeps this list object, so rows are replaced by clearing and refilling it and
     * then notifying the adapter; assigning a new list to the field would leave the ListView
     * showing the old one.
     */
    private List<Map<String, String>> allList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        exitCode = 2;
        TV_CENTER = "统计";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // Each row map's Date, OrderCount and Amounts values go to tv_1, tv_2 and tv_3 of
        // adapter_statistics in that order, so the keys put in getanalysis must match these names.
        adapter = new SimpleAdapter(mContext, allList, R.layout.adapter_statistics,
                new String[]{"Date", "OrderCount", "Amounts"}, new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3});
        lv_list.setAdapter(adapter);
        // Opening on the day tab runs the whole load path once, so the first view already shows
        // today's figures.
        onClick(tv_day);
    }

    @Override
    public void onClick(View v) {
        // The calendar starts at the current moment; the week and month cases only move its date
        // back, and the day case leaves it at today.
        Calendar calendar = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                // Returning here skips the requests, as the default case does for any other view.
                return;
            case R.id.tv_week:
                // The first day is set before DAY_OF_WEEK so the week counts from Monday; on a
                // Sunday the start moves six days back and on a Wednesday two days back, not
                // forward to the next Monday.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case R.id.tv_month:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case R.id.tv_day:
                break;
            default:
                return;
        }
        // Comparing the clicked view with each tab gives the selected tab one colour and the other
        // two another.
        tv_day.setTextColor(v == tv_day ? 0xff4a87bd : 0xff999999);
        tv_week.setTextColor(v == tv_week ? 0xff4a87bd : 0xff999999);
        tv_month.setTextColor(v == tv_month ? 0xff4a87bd : 0xff999999);
        // Only the date part is sent, so the time of day in calendar is dropped; the formatter
        // uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> params = new HashMap<>();
        params.put("startdate", format.format(calendar.getTime()));
        // enddate comes from a fresh Calendar, so it is always today however calendar was moved;
        // for the day tab the start and end are the same day.
        params.put("enddate", format.format(Calendar.getInstance().getTime()));
        CommonProgressDialog.Show(mContext, "", "加载中");
        // Both requests start without waiting for each other; they share the same params map and
        // each signs it separately.
        gettotal(params);
        getanalysis(params);
    }

    private void gettotal(Map<String, String> params) {
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.gettotalanalysis)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closing here covers both requests because getanalysis never closes the
                        // dialog; if the list reply arrives first, the dialog stays open until
                        // this one arrives.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                JSONObject data = object.optJSONObject("Data");
                                tv_1.setText("收款笔数：" + data.optString("OrderCount"));
                                tv_2.setText("收款金额（元）：" + data.optString("Amounts"));
                                tv_3.setText("退款笔数：" + data.optString("RefundOrderCount"));
                                tv_4.setText("退款金额（元）：" + data.optString("RefundAmounts"));
                            } else {
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }

    private void getanalysis(Map<String, String> params) {
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getanalysis)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            // The list is cleared before Code is checked, so any parsed reply
                            // removes the previous period's rows, even one that fails.
                            allList.clear();
                            if (Code == 2000) {
                                JSONArray data = object.optJSONArray("Data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject day = data.optJSONObject(i);
                                    Map<String, String> row = new HashMap<>();
                                    row.put("Date", day.optString("Date"));
                                    // The suffix and prefix are added as text, so a count of 3
                                    // shows as "3笔" and an amount of 12.50 as "￥12.50".
                                    row.put("OrderCount", day.optString("OrderCount") + "笔");
                                    row.put("Amounts", "￥" + day.optString("Amounts"));
                                    allList.add(row);
                                }
                            } else if (Code != 1005) {
                                T.showShort(mContext, object.optString("Msg"));
                            }
                            // Notifying after either branch makes the cleared or refilled list
                            // visible.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure leaves allList and the list view showing the previous
                        // period's rows.
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }
}
