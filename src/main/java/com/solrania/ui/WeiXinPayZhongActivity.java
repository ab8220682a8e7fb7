/*
 * Shows the amount passed under "Amount", then posts it, signed, to the face-pay endpoint while a
 * progress dialog is up. On reply code 2000 the "Data" text goes to PayActivity.waitForPayment,
 * with a callback that finishes this screen. Any other code shows the server's Msg as a toast.
 * Either reply, or a network error, closes the dialog first.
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
 * Face payment of the amount passed under "Amount"; waits for the order to be paid.
 */
public class WeiXinPayZhongActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixinpayzhong);
        // With exitCode 2 the back key just finishes this screen without opening another, as
        // BackKeyTest checks.
        exitCode = 2;
        TV_CENTER = "刷脸支付";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        // A missing extra gives null, which the label then shows as the text "null".
        String amount = getIntent().getStringExtra("Amount");
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setText("请支付 " + amount + " 元");
        CommonProgressDialog.Show(mContext, "", "加载中");
        wxfacepay(amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }

    private void wxfacepay(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("Amount", amount);
        // The sign is computed over the same map that is posted, so the header and the body
        // describe one parameter set.
        String sign = Common.getSignToken(params);
        OkGo.<String>post(url.wxfacepays)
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
                            // Only 2000 counts as success; a body without Code reads as 0 through
                            // optInt and takes the toast branch.
                            if (Code == 2000) {
                                PayActivity.waitForPayment(WeiXinPayZhongActivity.this, object.optString("Data"), () -> finish());
                            } else {
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged; the dialog is already closed
                            // and the screen stays open.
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
