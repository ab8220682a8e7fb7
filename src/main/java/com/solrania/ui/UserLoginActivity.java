/*
 * Runs the login screen: onCreate requests storage and camera permissions, colours the screen by
 * the stored type, and on first run calls startQrCode. Tapping the login button trims both fields
 * and checks that neither is empty. It then shows a progress dialog and posts phone, password,
 * loginType "0" and an empty deviceSn with a Sign header. On Code 2000 the reply is parsed into
 * LoginResult, each profile field is saved to the User singleton and saveOne("1") is stored. OkGo
 * is then reinitialised, and the activity finishes and opens the home screen chosen by the same
 * type value. Any other code shows the server's Msg.
 */
package com.solrania.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.base.BaseApplication;
import com.solrania.bean.LoginResult;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.large.LargeShouYeActivity;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_login;
    private EditText et_name;
    private EditText et_password;

    /**
     * Filled in onClick before isValide and login run; both methods read these fields rather than
     * the EditTexts.
     */
    private String ET_name;
    private String ET_password;
    private String MachineSN;
    private String type;

    private LinearLayout ll_l2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // One check of READ_EXTERNAL_STORAGE decides whether all three permissions (storage read,
        // storage write and camera) are requested under code 1; if read access is already granted,
        // write and camera are not requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, 1);
            }
        }

        exitCode = 1;
        TV_CENTER = "登录";
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        ll_l2 = (LinearLayout) findViewById(R.id.ll_l2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 26 and above without READ_PHONE_STATE, onCreate returns here, so the theming and
        // the first-run startQrCode call below are skipped for that launch; below API 26
        // Build.SERIAL is read with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        } else {
            MachineSN = Build.SERIAL;
        }

        // getType must return a non-null string, since equals is called on it; types 1 and 3 get
        // the green background and button, types 2 and 4 the blue ones, and any other value keeps
        // the layout's defaults.
        type = User.getInstance(mContext).getType();

        if (type.equals("1")) {
            ll_l2.setBackgroundResource(R.mipmap.backgrounds);
            btn_login.setBackgroundResource(R.drawable.shape_green_1);
        } else if (type.equals("2")) {
            ll_l2.setBackgroundResource(R.mipmap.background);
            btn_login.setBackgroundResource(R.drawable.shape_blue_1);
        } else if (type.equals("3")) {
            ll_l2.setBackgroundResource(R.mipmap.backgrounds);
            btn_login.setBackgroundResource(R.drawable.shape_green_1);
        } else if (type.equals("4")) {
            ll_l2.setBackgroundResource(R.mipmap.background);
            btn_login.setBackgroundResource(R.drawable.shape_blue_1);
        }

        // A successful login stores "1" through saveOne, so this runs only while getOne still
        // returns an empty string.
        if (User.getInstance(mContext).getOne().equals("")) {
            startQrCode();
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are re-read and trimmed on every click, so isValide and login always see the
        // current input.
        ET_name = et_name.getText().toString().trim();
        ET_password = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                if (isValide()) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    login();
                }
        }
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", ET_name);
        params.put("password", ET_password);
        params.put("loginType", "0");
        params.put("deviceSn", "");
        // The signature is derived from the finished map, so it is computed after the last put.
        String sign = Common.getSignToken(params);
        OkGo.<String>post(url.login)
                .tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // the body carries the session token, so only the HTTP status is logged
                        LogUtil.e("上传结果", String.valueOf(response.code()));
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing Code reads as 0 and falls to the else branch, which shows
                            // Msg (an empty string if that is missing too).
                            int resultCode = jsonObject.optInt("Code");
                            String resultMsg = jsonObject.optString("Msg");
                            if (resultCode == 2000) {
                                CommonProgressDialog.Close();
                                LoginResult loginResult = JSON.parseObject(result, LoginResult.class);

                                // Every field is written to User before BaseApplication.initOkGo
                                // runs and before the next screen starts; role and refund
                                // permission are turned into strings by concatenation, e.g. a role
                                // of 2 is stored as "2".
                                User.getInstance(UserLoginActivity.this).saveToken(loginResult.getData().getToken());
                                User.getInstance(UserLoginActivity.this).saveImageUrl(loginResult.getData().getImageUrl());
                                User.getInstance(UserLoginActivity.this).saveVersion(loginResult.getData().getVersion());
                                User.getInstance(UserLoginActivity.this).saveContactPhone(loginResult.getData().getContactPhone());
                                User.getInstance(UserLoginActivity.this).saveTrueName(loginResult.getData().getTrueName());
                                User.getInstance(UserLoginActivity.this).savePhone(loginResult.getData().getPhone());
                                User.getInstance(UserLoginActivity.this).saveMerchantName(loginResult.getData().getMerchantName());
                                User.getInstance(UserLoginActivity.this).saveStoreName(loginResult.getData().getStoreName());
                                User.getInstance(UserLoginActivity.this).saveRole(loginResult.getData().getRole() + "");
                                User.getInstance(UserLoginActivity.this).saveHasRefundPermission("" + loginResult.getData().getHasRefundPermission());

                                // This is the marker that onCreate compares with "" to decide
                                // whether startQrCode runs.
                                User.getInstance(UserLoginActivity.this).saveOne("1");

                                BaseApplication.initOkGo();
                                // finish() only schedules the close, so the startActivity calls
                                // below still run from this activity, and the login screen is not
                                // left on the back stack.
                                finish();

                                type = User.getInstance(mContext).getType();

                                // Types 2 and 4 both open MainActivity, 1 opens WeiXinPayActivity
                                // and 3 opens LargeShouYeActivity; with any other type the login
                                // screen closes without opening another.
                                if (type.equals("1")) {
                                    startActivity(UserLoginActivity.this, WeiXinPayActivity.class, null);
                                } else if (type.equals("2")) {
                                    startActivity(UserLoginActivity.this, MainActivity.class, null);
                                } else if (type.equals("3")) {
                                    startActivity(UserLoginActivity.this, LargeShouYeActivity.class, null);
                                } else if (type.equals("4")) {
                                    startActivity(UserLoginActivity.this, MainActivity.class, null);
                                }

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(UserLoginActivity.this, resultMsg);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON closes the dialog and is reported
                            // with the same toast as a failed request.
                            e.printStackTrace();
                            CommonProgressDialog.Close();
                            T.showShort(UserLoginActivity.this, "网络请求失败！");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures close the dialog and leave the typed credentials in
                        // place for a retry.
                        CommonProgressDialog.Close();
                        T.showShort(UserLoginActivity.this, "网络请求失败！");
                    }
                });
    }


    private boolean isValide() {
        // The values were trimmed in onClick, so a field holding only spaces counts as empty.
        if (ET_name.equals("") || ET_password.equals("")) {
            T.showShort(this, "用户名和密码不能为空！");
            return false;
        }
        return true;
    }

    /**
     * Requests camera first under code 11003 and returns, so storage read is requested (code
     * 11004) only once camera is already granted; each call therefore raises at most one
     * permission dialog.
     */
    private void startQrCode() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{Manifest.permission.CAMERA},
                    11003
            );
            return;
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    11004
            );
        }

    }

}
