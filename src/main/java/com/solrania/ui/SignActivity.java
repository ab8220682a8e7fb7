/*
 * Shows a signing-information screen: onCreate binds five text views, opens a progress dialog and
 * starts one GET request whose JSON reply fills those views. The request carries a "type" of "1"
 * and a Sign header computed by Common.getSignToken over the same parameter map. The reply is
 * first read with org.json to check its Code, and only when that is 2000 is it parsed again with
 * fastjson into SignBean; any other code shows the server's Msg as a toast. The title-bar back
 * button finishes the activity.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.SignBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        exitCode = 2;
        TV_CENTER = "签约信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);

        // Every callback path closes this dialog: onSuccess closes it before parsing anything, and
        // onError closes it after calling super.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getsigninfo();
    }


    @Override
    public void onClick(View v) {
        // ib_left is the only view registered with this listener, so this is the only case that
        // can arrive.
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
        }
    }

    private void getsigninfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        String sign = Common.getSignToken(params);
        // tag(this) files the request under this activity, so it can be cancelled by that tag.
        OkGo.<String>get(url.getsigninfo)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 and optString yields an empty string when a key is
                            // absent, so a reply without Code goes to the else branch.
                            int resultCode = jsonObject.optInt("Code");
                            String resultMsg = jsonObject.optString("Msg");
                            if (resultCode == 2000) {
                                CommonProgressDialog.Close();
                                SignBean signBean = JSON.parseObject(result, SignBean.class);

                                // The rate pair is Alipay then WeChat (tv_1, tv_2), while the time
                                // pair is WeChat then Alipay (tv_3, tv_4), so the layout's view
                                // order must match this crossing.
                                tv_1.setText("费率  " + signBean.getData().getAlipayRate());
                                tv_2.setText("费率  " + signBean.getData().getWxRate());
                                tv_3.setText(signBean.getData().getWxTime());
                                tv_4.setText(signBean.getData().getAlipayTime());
                                // Only the first entry of the descriptions list is shown.
                                tv_5.setText(signBean.getData().getDescriptions().get(0));
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, resultMsg);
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
