/*
 * Lets the user add a store from a five-field form: name, number, address, contact name and
 * contact phone. Every click first copies the trimmed field texts into the TV_ strings. The submit
 * button then runs isValide, which checks the fields in order, and if it passes, addshop posts
 * them with a Sign header computed from the same parameter map. On server Code 2000 the screen
 * returns result code 3 to its caller and finishes; otherwise it shows the server's message.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * content ：添加门店
 */

public class AddShopActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private ClearEditText tv_1;  //门店名称
    private ClearEditText tv_2;  //门店编号
    private ClearEditText tv_3;  //门店详细地址
    private ClearEditText tv_4;  //联系人姓名
    private ClearEditText tv_5;  //联系人电话
    private String TV_1;
    private String TV_2;
    private String TV_3;
    private String TV_4;
    private String TV_5;
    private Button btn_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop);
        exitCode = 2;
        TV_CENTER = "添加门店";
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are read before the switch on every click, including back, so isValide and
        // addshop both see the text present at the moment of the tap.
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_3 = tv_3.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_login:
                // The request is sent only when every check passes.
                if (isValide()) {
                    addshop();
                }
                break;
        }
    }

    //添加门店
    private void addshop() {
        // The map keys are the server's field names, and the same map is both signed and posted.
        Map<String, String> params = new HashMap<>();
        params.put("StoreName", TV_1);
        params.put("StoreNumber", TV_2);
        params.put("Address", TV_3);
        params.put("ContactName", TV_4);
        params.put("ContactPhone", TV_5);

        String token = Common.getSignToken(params);
        OkGo.<String>post(url.addstore)
                .tag(this)
                .headers("Sign",token)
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
                            // On success, result code 3 with a "payCode" extra goes back to the
                            // caller, the screen finishes, and a toast confirms the addition.
                            if (Code == 2000) {
                                Intent intent = new Intent();
                                intent.putExtra("payCode","payCode");
                                setResult(3,intent);
                                finish();
                                T.showShort(AddShopActivity.this,"添加门店成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(AddShopActivity.this,Msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(AddShopActivity.this,"网络请求失败！");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AddShopActivity.this,"网络请求失败！");
                    }
                });
    }

    // 判断导入表单项是否有空
    private boolean isValide() {
        // Only the first failing check is reported. Name uses a short toast and the others long
        // ones. The phone format check runs only after the phone is known to be non-empty, and
        // passing every check returns true.
        if (TV_1 == null || "".equals(TV_1)) {
            T.showShort(this, "门店名称不能为空！");
            return false;
        } else if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(this, "门店编号不能为空！");
            return false;
        } else if (TV_3 == null || "".equals(TV_3)) {
            T.showLong(this, "门店详细地址不能为空！");
            return false;
        } else if (TV_4 == null || "".equals(TV_4)) {
            T.showLong(this, "联系人姓名不能为空！");
            return false;
        } else if (TV_5 == null || "".equals(TV_5)) {
            T.showLong(this, "联系人电话不能为空！");
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(TV_5)) {
            T.showLong(mContext, "联系人电话不符合规则！");
            return false;
        } else {
            return true;
        }
    }
}
