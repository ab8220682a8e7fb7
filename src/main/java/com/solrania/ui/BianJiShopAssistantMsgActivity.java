/*
 * Lets the user view and edit one shop assistant's record. On creation it reads the assistant id
 * from the launching intent, fetches the record and fills the photo, store, role, name and account
 * views, and keeps the store and role ids. Tapping the store or role label fetches a list and
 * opens a bottom dialog whose pick overwrites the matching id and label. Submit validates name and
 * account, then posts all five values. The refund switch sends its new state at once. Every
 * request signs its parameter map with Common.getSignToken, sends it as the "Sign" header, and
 * treats Code 2000 as success; any other code shows the returned Msg.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.GetStoreBean;
import com.solrania.bean.RolesBean;
import com.solrania.bean.ShopAssistantMsgBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.RolesDialog;
import com.solrania.dialog.StoresDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cchao.switchbutton.SwitchButton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all clicks itself through onClick, and keeps the ids and field text it needs for later
 * requests in instance fields, because each network callback runs after the method that started it
 * has returned.
 */
public class BianJiShopAssistantMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    /**
     * Set once in onCreate from the intent extra. It is sent as "userid" by the refund and load
     * requests and as "UserId" by the update request, so all three act on the same assistant.
     */
    private String id;//id
    private TextView tv_1,tv_2;//店铺  角色
    private ClearEditText tv_3,tv_4;//店员姓名  登录账号
    private Button btn_login;//提交
    private ImageView img;//图片
    private LinearLayout ll_l5;
    private View view4;
    private SwitchButton btn_1;
    /**
     * StoreId and RoleId start as the ids loaded by shopmsg and are replaced whenever a store or
     * role is picked in a dialog. Submit sends whichever value was set last. phone and trueName
     * are refreshed from the edit fields on every click.
     */
    private String phone,trueName,StoreId,RoleId;
    /**
     * Holds the last store list fetched by stores(). It is replaced on each fetch and passed
     * straight to the dialog.
     */
    private List<GetStoreBean.DataBean> list;
    private List<RolesBean.DataBean> lists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopassistant_msg);
        // exitCode and TV_CENTER are fields inherited from BaseActivity. They are set before any
        // request starts.
        exitCode = 99;
        TV_CENTER = "编辑店员信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = (ClearEditText) findViewById(R.id.tv_3);
        tv_4 = (ClearEditText) findViewById(R.id.tv_4);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        ll_l5 = (LinearLayout) findViewById(R.id.ll_l5);
        view4 = (View) findViewById(R.id.view4);
        btn_1 = (SwitchButton) findViewById(R.id.btn_1);
        // Each toggle shows the loading dialog and sends the new permission at once, with no
        // submit step. The request's callbacks close the dialog again.
        btn_1.setOnSwitchChangeListener(checked -> {
            // The callback's checked argument is not used. The value comes from reading
            // isChecked() on the switch, giving "1" for on and "0" for off.
            if (btn_1.isChecked()){
                CommonProgressDialog.Show(this,"","加载中");
                updaterefundpermission("1");
            }else {
                CommonProgressDialog.Show(this,"","加载中");
                updaterefundpermission("0");
            }
        });
        //用户类型
        String type = User.getInstance(mContext).getType();
        // Only user types "4" and "2" are handled here. For type "4" the refund row and its
        // divider are always hidden. For any other type the layout's own visibility stays as it
        // is.
        if (type.equals("4")){
            ll_l5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }else if (type.equals("2")){
            if (User.getInstance(mContext).getRole().equals("0")){
                ll_l5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            }else {
                ll_l5.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
        }
        // The record is loaded only when there is an intent. Without one, id stays null and no
        // views are filled.
        Intent intent = getIntent();
        if (intent != null){
            // A missing "id" extra leaves id null. That null is then sent as the userid parameter
            // of every request.
            id = intent.getStringExtra("id");//id
            CommonProgressDialog.Show(this,"","加载中");
            shopmsg(id);
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch on every click, not only for submit. This ensures
        // isValide sees the current trimmed text. Because of the trim, a field that holds only
        // spaces counts as empty.
        trueName = tv_3.getText().toString().trim();
        phone = tv_4.getText().toString().trim();
        switch (v.getId()){
            case R.id.ib_left://返回
                finish();
                // The current screen is finished first, and then the list screen is started fresh
                // rather than returned to.
                BaseActivity.startActivity(mContext,ShopAssistantActivity.class,null);
                break;
            case R.id.tv_1://店铺
                stores();
                break;
            case R.id.tv_2://角色
                roles();
                break;
            case R.id.btn_login://提交
                // Nothing is sent unless all three checks in isValide pass. isValide has already
                // shown the reason for the failure.
                if (isValide()){
                    addshopmsg();
                }
                break;
        }
    }

    /**
     * 修改退款权限——Switch
     */
    private void updaterefundpermission(String permission) {
        // The same map is both signed and sent as the query parameters. This keeps the signed
        // values identical to the transmitted ones.
        Map<String, String> params = new HashMap<>();
        params.put("userid", id);
        params.put("permission", permission);
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.updaterefundpermission)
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
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    // Code 2000 needs no action because the switch already shows the new state.
                    // For any other code only the server's Msg is shown. If the body cannot be
                    // parsed as JSON, the exception is only printed; the dialog has already been
                    // closed above.
                    switch (code) {
                        case 2000:
                            break;
                        default://失败逻辑
                            T.showShort(BianJiShopAssistantMsgActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(BianJiShopAssistantMsgActivity.this, "网络请求失败！");
            }
        });
    }
    /**
     * 获取店员信息
     */
    private void shopmsg(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", uid);
        String sign = Common.getSignToken(params);
        // Tagged with the activity, like every request here. The success callback fills every
        // editable field and both ids, so opening a picker or submitting before it finishes would
        // work from empty values.
        OkGo.<String>get(url.getuser)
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
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    switch (code) {
                        case 2000:
                            // The body is parsed a second time, with fastjson into the typed bean,
                            // only after the plain JSONObject pass has confirmed Code 2000.
                            ShopAssistantMsgBean bean = JSON.parseObject(body, ShopAssistantMsgBean.class);
                            //图片
                            Glide.with(BianJiShopAssistantMsgActivity.this).load(bean.getData().getUserImage()).into(img);
                            tv_1.setText(bean.getData().getStoreName());//店铺
                            tv_2.setText(bean.getData().getRoleName());//角色
                            tv_3.setText(bean.getData().getTrueName());//店员姓名
                            tv_4.setText(bean.getData().getPhone());//登录账号
                            // These ids are not shown anywhere. They are kept so that an unchanged
                            // store or role can still be sent on submit.
                            StoreId = bean.getData().getStoreId();//店铺id
                            RoleId = bean.getData().getRoleId();//角色id
                            // Only the exact string "1" turns the switch on. "0" and any other
                            // value leave it off.
                            if (bean.getData().getHasRefundPermission().equals("1")){//退款管理权限 0无 1有
                                btn_1.setChecked(true);
                            }else {
                                btn_1.setChecked(false);
                            }
                            break;
                        default://失败逻辑
                            CommonProgressDialog.Close();
                            T.showShort(BianJiShopAssistantMsgActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(BianJiShopAssistantMsgActivity.this, "网络请求失败！");
            }
        });
    }
    /**修改店员信息*/
    private void addshopmsg() {
        // The keys use capitalised names ("UserId", "RoleId", …), unlike the lower-case "userid"
        // used by the GET requests. The signature is computed over these exact keys.
        Map<String, String> params = new HashMap<>();
        params.put("UserId", id);//id
        params.put("RoleId", RoleId);//角色id
        params.put("StoreId", StoreId);//店铺id
        params.put("TrueName", trueName);//店员姓名
        params.put("Phone", phone);//登录账号
        String sign = Common.getSignToken(params);
        OkGo.<String>post(url.updateuser)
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
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    switch (code) {
                        case 2000:
                            // On success the activity finishes and reopens the assistant list, the
                            // same path the back button takes, with a toast before the list
                            // starts.
                            finish();
                            T.showShort(mContext, "修改成功！");
                            BaseActivity.startActivity(mContext,ShopAssistantActivity.class,null);
                            break;
                        default://失败逻辑
                            CommonProgressDialog.Close();
                            T.showShort(mContext, msg);
                            break;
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
     * 店铺
     */
    private void stores() {
        // The fixed parameter "type" = "1" is sent on every call. Each tap on the store label
        // fetches the list again instead of reusing the list field.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getstores)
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
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    switch (code) {
                        case 2000:
                            GetStoreBean bean = JSON.parseObject(body, GetStoreBean.class);
                            list = bean.getData();
                            // The dialog's callback is the only place where StoreId changes after
                            // loading. It sets the id and the visible name together, so the label
                            // and the value that is submitted stay in step.
                            StoresDialog myDialog = new StoresDialog(BianJiShopAssistantMsgActivity.this, R.style.dianfu_full_window_dialog, list, new StoresDialog.StoresListener() {
                                @Override
                                public void stores(String id, String name) {
                                    StoreId = id;
                                    tv_1.setText(name);
                                }
                            });
                            // getWindow() is called before show() so that the dialog appears
                            // anchored to the bottom of the screen.
                            myDialog.getWindow().setGravity(Gravity.BOTTOM);
                            myDialog.show();
                            break;
                        default://失败逻辑
                            CommonProgressDialog.Close();
                            T.showShort(BianJiShopAssistantMsgActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(BianJiShopAssistantMsgActivity.this, "网络请求失败！");
            }
        });
    }
    /**
     * 角色
     */
    private void roles() {
        // Works the same way as stores(), but uses the roles endpoint and dialog. A pick updates
        // RoleId and tv_2 together.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getroles)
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
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    switch (code) {
                        case 2000:
                            RolesBean bean = JSON.parseObject(body, RolesBean.class);
                            lists = bean.getData();
                            RolesDialog myDialog = new RolesDialog(BianJiShopAssistantMsgActivity.this, R.style.dianfu_full_window_dialog, lists, new RolesDialog.RolesListener() {
                                @Override
                                public void roles(String id, String name) {
                                    RoleId = id;
                                    tv_2.setText(name);
                                }
                            });
                            myDialog.getWindow().setGravity(Gravity.BOTTOM);
                            myDialog.show();
                            break;
                        default://失败逻辑
                            CommonProgressDialog.Close();
                            T.showShort(BianJiShopAssistantMsgActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(BianJiShopAssistantMsgActivity.this, "网络请求失败！");
            }
        });
    }
    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown. For
     * example, an empty name together with a malformed account shows only the name message.
     */
    private boolean isValide() {
        // The null checks cover a call made before onClick has read the fields. After that read,
        // the values are trimmed strings and never null.
        if (trueName == null || "".equals(trueName)) {
            T.showLong(mContext, "店员姓名不能为空！");
            return false;
        } else if (phone == null || "".equals(phone)) {
            T.showLong(mContext, "登录账号不能为空！");
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(phone)) {
            T.showLong(mContext, "登录账号不符合规则！");
            return false;
        }
        return true;
    }
}
