/*
 * Builds a cart from scanned product barcodes and then sells it. The scan button opens
 * CodeActivity with request 1; on result code 3 the barcode is looked up, a product already in the
 * cart gains one, a new one joins with count 1, and refresh redraws the list and the total. Pay
 * posts the cart, keeps the returned order number and opens CodeActivity with request 2 for the
 * customer's code, which codepay sends. When codepay succeeds, waitForPayment keeps asking for the
 * order status while MyContDialog runs, and the cart is cleared once the order reads as paid.
 */
package com.solrania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.ListViewAdapter;
import com.solrania.bean.ListViewBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.MyContDialog;
import com.solrania.http.FastJsonUtil;
import com.solrania.http.url;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier: scanned barcodes fill the cart, then the customer's pay code pays the order.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, ListViewAdapter.ModifyCountInterface {

    private ImageButton ib_left;
    private Button btn_right;
    private Button btn_login;
    private ListView lv_list;
    private TextView tv_1;
    /**
     * The cart. This same list object is given to ListViewAdapter, and every change to it is
     * followed by refresh.
     */
    private List<ListViewBean> allList = new ArrayList<>();
    private ListViewAdapter adapter;
    /**
     * Set when productorder succeeds and read by codepay; it keeps the last order's number until
     * the next order is created.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        exitCode = 2;
        TV_CENTER = "收银";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("扫一扫");
        btn_right.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // This activity is passed as the ModifyCountInterface whose doIncrease, doDecrease and
        // childDelete follow.
        adapter = new ListViewAdapter(mContext, allList, this);
        lv_list.setAdapter(adapter);
        // With the cart empty, the first total reads 合计￥0.0.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // request 1: a product barcode
                startActivityForResult(new Intent(mContext, CodeActivity.class), 1);
                break;
            case R.id.btn_login:
                // Ordering needs at least one product in the cart.
                if (allList.isEmpty()) {
                    T.showShort(mContext, "请先扫码添加商品");
                } else {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    productorder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with an Intent is acted on; any other result does nothing.
        if (resultCode == 3 && data != null) {
            // The scanned text arrives under "result"; request 1 treats it as a barcode and
            // request 2 as the customer's pay code.
            String result = data.getStringExtra("result");
            LogUtil.e("result=============" + result);
            // Shown for both requests; the callbacks of getproduct and codepay close it.
            CommonProgressDialog.Show(mContext, "", "加载中");
            if (requestCode == 1) {
                getproduct(result);
            } else if (requestCode == 2) {
                codepay(result);
            }
        }
    }

    @Override
    public void doIncrease(int position, ListViewBean listViewBean) {
        // No upper limit; refresh redraws the row and the total.
        listViewBean.setNumber(listViewBean.getNumber() + 1);
        refresh();
    }

    @Override
    public void doDecrease(int position, ListViewBean listViewBean) {
        // The count never drops below 1 here; taking a product out goes through childDelete.
        if (listViewBean.getNumber() > 1) {
            listViewBean.setNumber(listViewBean.getNumber() - 1);
            refresh();
        }
    }

    @Override
    public void childDelete(ListViewBean listViewBean) {
        // remove takes out the first element equal to this bean.
        allList.remove(listViewBean);
        refresh();
    }

    // OutPrice is in cents; the total is shown in yuan.
    private void refresh() {
        adapter.notifyDataSetChanged();
        double total = 0;
        for (ListViewBean bean : allList) {
            // Example: 150 x 2 and 99 x 1 sum to 399, shown as 合计￥3.99; 300 alone shows as 合计￥3.0,
            // because the double is printed as it is.
            total += bean.getOutPrice() * bean.getNumber();
        }
        tv_1.setText("合计￥" + total / 100.00);
    }

    private void getproduct(String barcode) {
        Map<String, String> params = new HashMap<>();
        params.put("barcode", barcode);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getproductbybarcode)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                JSONObject data = object.optJSONObject("Data");
                                // The cart is matched on ProductId, so scanning the same product
                                // twice raises its count instead of adding a row.
                                String id = data.optString("ProductId");
                                for (ListViewBean bean : allList) {
                                    if (id.equals(bean.getProductId())) {
                                        // doIncrease does not use the position from indexOf;
                                        // return stops the loop and skips the add below, since
                                        // doIncrease has already refreshed.
                                        doIncrease(allList.indexOf(bean), bean);
                                        return;
                                    }
                                }
                                ListViewBean bean = new ListViewBean();
                                bean.setProductId(id);
                                bean.setName(data.optString("Name"));
                                // optInt gives 0 when OutPrice is absent or not a number, and such
                                // a product adds nothing to the total.
                                bean.setOutPrice(data.optInt("OutPrice"));
                                bean.setImage(data.optString("Image"));
                                bean.setNumber(1);
                                allList.add(bean);
                                refresh();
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

    private void productorder() {
        Map<String, String> params = new HashMap<>();
        // The cart goes as one string built by FastJsonUtil.writeJsonByFilter with the names
        // ProductId and Number; it is put into params before the sign is computed, so the sign
        // covers it.
        params.put("Products", FastJsonUtil.writeJsonByFilter(allList, new String[]{"ProductId", "Number"}, null));
        String sign = Common.getSignToken(params);
        OkGo.<String>post(url.productorder)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                // Data holds the new order number as a string; codepay needs it
                                // after the scan.
                                orderNo = object.optString("Data");
                                // request 2: the customer's pay code
                                startActivityForResult(new Intent(mContext, CodeActivity.class), 2);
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

    private void codepay(String code) {
        Map<String, String> params = new HashMap<>();
        // Request 2 is started only after productorder succeeds, so orderNo is set by then.
        params.put("orderno", orderNo);
        params.put("code", code);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.productordercodepay)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            // Code 2000 does not finish the sale here; the cart is cleared only
                            // after waitForPayment sees the order as paid.
                            if (Code == 2000) {
                                // PayActivity.this is needed because this, inside the callback, is
                                // the StringCallback.
                                waitForPayment(PayActivity.this, orderNo, () -> {
                                    // Empties the cart and resets the total to 合计￥0.0 once the
                                    // payment is seen.
                                    allList.clear();
                                    refresh();
                                });
                            } else {
                                // On any other code the cart stays, and pressing pay again creates
                                // a new order.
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

    /**
     * Shows MyContDialog and asks getorderinfo on each of its ticks until the order is paid
     * (OrderStatu "1"): then closes it, says so and runs paid.
     */
    static void waitForPayment(final Activity activity, final String orderNo, final Runnable paid) {
        // A one-element array is used because an anonymous class cannot read a local variable in
        // that variable's own initializer; dialog[0] is assigned right after construction, before
        // show.
        final MyContDialog[] dialog = new MyContDialog[1];
        dialog[0] = new MyContDialog(activity, R.style.dianfu_full_window_dialog, new MyContDialog.ClossListener() {
            // diss has an empty body, so paid is never run from this path.
            @Override
            public void diss() {
            }

            @Override
            public void diaoyong() {
                // Each tick sends one status request, without waiting for earlier ones to answer.
                getorderinfo(activity, orderNo, dialog[0], paid);
            }
        });
        dialog[0].show();
    }

    /**
     * Static, so it touches no fields of PayActivity; everything it needs comes in as arguments,
     * and the request is tagged with the given activity.
     */
    private static void getorderinfo(final Activity activity, String orderNo, final MyContDialog dialog, final Runnable paid) {
        Map<String, String> params = new HashMap<>();
        params.put("orderno", orderNo);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getorderinfo)
                .tag(activity)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // No progress indicator is open during polling, so nothing is closed here.
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            // All three checks must hold: code 2000, the dialog still showing, and
                            // OrderStatu "1". The isShowing check lets only the first paid answer
                            // close the dialog and run paid, and any other status waits for the
                            // next tick.
                            if (object.optInt("Code") == 2000 && dialog.isShowing()
                                    && object.optJSONObject("Data").optString("OrderStatu").equals("1")) {
                                dialog.dismiss();
                                T.showShort(activity, "支付成功");
                                paid.run();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is skipped, and the next tick asks again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only shows a message; the dialog stays open, so each
                        // failed tick shows the message again.
                        T.showShort(activity, "网络请求失败！");
                    }
                });
    }
}
