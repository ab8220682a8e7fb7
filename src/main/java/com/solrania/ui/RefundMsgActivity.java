/*
 * Shows the details of one refund, looked up by the refund number that the starting Intent carries
 * under "fundNo". onCreate binds the five text views, shows the progress dialog and calls
 * getrefundorder at once; nothing else on the screen triggers a load. getrefundorder signs and
 * sends that number as refundno. On a Code of 2000 it fills the five views from the Data object,
 * turning the payment type code into display text through OrderMsgActivity.payType. Both callbacks
 * close the progress dialog, and failures show either the reply's Msg or a network error toast.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One refund, for the refund number passed under "fundNo".
 */
public class RefundMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundmsg);
        exitCode = 2;
        TV_CENTER = "退款详情";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        CommonProgressDialog.Show(mContext, "", "加载中");
        // getStringExtra returns null when the extra is absent, and that value is passed on as is
        // into the params map.
        getrefundorder(getIntent().getStringExtra("fundNo"));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so the switch needs a single case.
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }

    private void getrefundorder(String refundNo) {
        Map<String, String> params = new HashMap<>();
        // The request key is refundno while the Intent key is fundNo; these are separate names,
        // and each is used only in its own place.
        params.put("refundno", refundNo);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getrefundorder)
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
                                tv_1.setText("退款编号：" + data.optString("RefundNo"));
                                tv_2.setText("订单编号：" + data.optString("OrderNo"));
                                tv_3.setText("退款金额：￥" + data.optString("RefundAmount"));
                                tv_4.setText("退款时间：" + data.optString("RefundTime"));
                                // The text shown for the payment type comes from the shared
                                // OrderMsgActivity.payType method, not from this screen.
                                tv_5.setText("支付方式：" + OrderMsgActivity.payType(data.optString("PayTypeCode")));
                            } else {
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON ends up here after the dialog has closed,
                            // leaving the labels unchanged and showing no message.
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
