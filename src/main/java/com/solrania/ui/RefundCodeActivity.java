/*
 * Refunds one order that is found by scanning. The scanner opens as soon as the screen is created,
 * and its result is used as the order number to look up. onActivityResult hides the refund button,
 * shows the progress dialog and calls getorderinfo. On a Code of 2000, getorderinfo fills the
 * three text views, stores the number in orderNo and shows the button again. Pressing that button
 * calls refundorder, which sends the stored orderNo and, on success, shows a RefundDialog whose
 * callback finishes the activity. Each request closes the progress dialog in both its success and
 * error callbacks.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.RefundDialog;
import com.solrania.http.url;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refund by scanning an order's number. The refund button shows once the order is loaded.
 */
public class RefundCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private Button btn_login;
    private TextView tv_1, tv_2, tv_3;
    /**
     * Set only by a successful getorderinfo reply and read by refundorder; it holds the scanned
     * string rather than the OrderNo field the server returned.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundcode);
        exitCode = 2;
        TV_CENTER = "退款";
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
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        // Calling the handler directly opens CodeActivity on entry, so the user starts at the
        // scanner instead of at an empty form.
        onClick(btn_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // Request code 1 is the value onActivityResult checks, so the two places have to
                // change together.
                startActivityForResult(new Intent(mContext, CodeActivity.class), 1);
                break;
            case R.id.btn_login:
                // refundorder sends whatever orderNo holds at this moment, so it relies on an
                // earlier successful lookup having set it.
                CommonProgressDialog.Show(mContext, "", "加载中");
                refundorder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a different result code, or a missing Intent is ignored, which
        // leaves the earlier order, labels and button as they were.
        if (requestCode == 1 && resultCode == 3 && data != null) {
            String result = data.getStringExtra("result");
            LogUtil.e("result=============" + result);
            // the refund button waits for this order's reply
            btn_login.setVisibility(View.GONE);
            CommonProgressDialog.Show(mContext, "", "加载中");
            // The scanned text is sent to the server unchanged as the orderno parameter.
            getorderinfo(result);
        }
    }

    private void getorderinfo(final String no) {
        Map<String, String> params = new HashMap<>();
        params.put("orderno", no);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getorderinfo)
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
                            // On any Code other than 2000 the button stays hidden from
                            // onActivityResult, so after a failed lookup the earlier order can no
                            // longer be refunded from this screen until a scan succeeds.
                            if (Code == 2000) {
                                JSONObject data = object.optJSONObject("Data");
                                // orderNo takes the scanned value before the views are filled, so
                                // refundorder later sends exactly the number that was looked up.
                                orderNo = no;
                                tv_1.setText("订单编号：" + data.optString("OrderNo"));
                                tv_2.setText("订单金额：￥" + data.optString("Amount"));
                                tv_3.setText("支付时间：" + data.optString("PayTime"));
                                btn_login.setVisibility(View.VISIBLE);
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

    private void refundorder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderno", orderNo);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.refundorder)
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
                                // The first show builds the dialog and the second displays it;
                                // finish is passed to the dialog as its callback, so the screen
                                // closes from the dialog and not right after the reply.
                                RefundDialog.show(mContext, R.style.dianfu_full_window_dialog, Msg, () -> finish()).show();
                            } else {
                                // On failure the screen and orderNo stay unchanged, so pressing
                                // the button again retries the same order.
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
}
