/*
 * Changes the user's password. The old password and the new one typed twice are checked locally,
 * then posted as oldpassword and newpassword while a progress dialog shows. On response code 2000
 * this screen closes and UserLoginActivity is started so the user signs in again. Other codes,
 * unparsable bodies and transport errors close the dialog and show a toast.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.LogUtil;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.http.url;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ClearEditText et_1,et_2,et_3;
    private Button btn_login;
    private String ET_1,ET_2,ET_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterpassword);
        exitCode = 2;

        TV_CENTER="修改密码";

        ib_left= (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        et_1= (ClearEditText) findViewById(R.id.et_1);
        et_2= (ClearEditText) findViewById(R.id.et_2);
        et_3= (ClearEditText) findViewById(R.id.et_3);

        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are trimmed, so surrounding spaces are neither validated nor sent.
        ET_1=et_1.getText().toString().trim();
        ET_2=et_2.getText().toString().trim();
        ET_3=et_3.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                if (isValide()) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    alterpassword();
                }
                break;
            case R.id.ib_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The old password only has to be non-empty. The new one must pass StringUtils.isPwd, and its
     * toast describes the expected length and character set. The confirmation must match it
     * exactly, so "abc123" against "abc124" fails at the last check.
     */
    private boolean isValide() {
        if (ET_1 == null || "".equals(ET_1)) {
            T.showShort(this, "原密码不能为空！");
            return false;
        }
        if (!StringUtils.isPwd(ET_2)) {
            T.showLong(this, "密码输入有误,请输入 6位以上16位以下的密码,只能是字母、数字或下划线！");
            return false;
        }
        if (!ET_2.equals(ET_3)) {
            T.showLong(this, "两次输入密码不一致,请重新输入！");
            return false;
        }
        return true;
    }

    private void alterpassword(){
        // Unlike the other forms, this request uses HttpParams and carries no Sign header.
        HttpParams params = new HttpParams();

        params.put("oldpassword",ET_1);
        // ET_3 is sent as the new password; isValide has already required it to equal ET_2.
        params.put("newpassword", ET_3);

        OkGo.<String>post(url.updatepassword)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtil.e("上传结果",body);
                        try {
                            JSONObject object=new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if(Code==2000){
                                CommonProgressDialog.Close();
                                T.showShort(AlterPasswordActivity.this, "密码修改成功请重新登录！");
                                finish();
                                // The login screen is started after finish(), so after a
                                // successful change the user is taken to log in again rather than
                                // back to the previous screen.
                                BaseActivity.startActivity(AlterPasswordActivity.this, UserLoginActivity.class, null);
                            }else{
                                CommonProgressDialog.Close();
                                T.showShort(AlterPasswordActivity.this, Msg + "");
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed is treated like a network failure, and
                            // the dialog is closed here because this path skips both branches
                            // above.
                            CommonProgressDialog.Close();
                            T.showShort(AlterPasswordActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AlterPasswordActivity.this, "网络请求失败！");
                    }
                });
    }


}
