/*
 * Loads one order by its number with a signed GET and writes its fields into eight text views:
 * number, pay time, amount, pay type, status, cashier, store and a product list built line by
 * line. The progress indicator is shown in onCreate and closed by whichever callback answers. A
 * server code other than 2000 shows the server's Msg and leaves the views empty, and a network
 * failure shows a fixed message. The back button only finishes the activity.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order and its products, for the order number passed under "id".
 */
public class OrderMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermsg);
        exitCode = 2;
        TV_CENTER = "订单详情";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        tv_8 = (TextView) findViewById(R.id.tv_8);
        // Shown before the request starts and closed in both callbacks of getorderinfo.
        CommonProgressDialog.Show(mContext, "", "加载中");
        // The extra "id" is taken as the order number and sent as orderno.
        getorderinfo(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }

    /**
     * Pay type names as OrderAdapter's icons: 1/4 WeChat, 2/5 Alipay, 3 cash, 6 medical card.
     */
    static String payType(String code) {
        // Codes outside the list come back unchanged, so "7" shows as 7; a missing PayTypeCode
        // arrives as the empty string from optString and shows nothing.
        switch (code) {
            case "1":
            case "4":
                return "微信";
            case "2":
            case "5":
                return "支付宝";
            case "3":
                return "现金";
            case "6":
                return "医保卡";
            default:
                return code;
        }
    }

    private void getorderinfo(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderno", orderNo);
        // The sign is computed over the same params map that is sent below.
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
                            // optInt yields 0 when Code is absent, which is handled as a failure.
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                JSONObject data = object.optJSONObject("Data");
                                tv_1.setText("订单编号：" + data.optString("OrderNo"));
                                tv_2.setText("支付时间：" + data.optString("PayTime"));
                                tv_3.setText("订单金额：￥" + data.optString("Amount"));
                                tv_4.setText("支付方式：" + payType(data.optString("PayTypeCode")));
                                String statu = data.optString("OrderStatu");
                                // Only "1" reads as paid and "2" as refunded; any other value,
                                // including a missing field read as "", shows as unpaid.
                                tv_5.setText("订单状态：" + (statu.equals("1") ? "已支付" : statu.equals("2") ? "已退款" : "未支付"));
                                tv_6.setText("收银员：" + data.optString("TrueName"));
                                tv_7.setText("门店：" + data.optString("StoreName"));
                                JSONArray products = data.optJSONArray("Products");
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject p = products.optJSONObject(i);
                                    // Each product becomes one line; for example, Name A, Number 2
                                    // and OutPrice 150 give "A x 2 ￥150", with the values shown as
                                    // the server sends them.
                                    sb.append(p.optString("Name")).append(" x ").append(p.optString("Number"))
                                            .append(" ￥").append(p.optString("OutPrice")).append("\n");
                                }
                                // trim drops the newline left after the last product; with no
                                // products the view is left empty.
                                tv_8.setText(sb.toString().trim());
                            } else {
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the indicator is already
                            // closed and the views stay empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The indicator is closed here too, because onSuccess does not run on a
                        // failed request.
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }
}
