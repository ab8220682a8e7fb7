/*
 * Presents a form for adding a staff member. A store and a role are each picked from a list
 * fetched from the server and shown in a bottom-aligned dialog, a name and a phone number are
 * typed in, and a switch sets a refund-permission flag. Every click first copies the four fields'
 * trimmed text into TV_1..TV_4. The submit button then validates those copies and posts the
 * selected ids, name, phone and flag, signed with a header computed from the same parameter map.
 * On response code 2000 the activity returns result code 5 and closes.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.GetStoreBean;
import com.solrania.bean.RolesBean;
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

public class AddShopAssistantActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private TextView tv_1,tv_2;
    private ClearEditText tv_3,tv_4;
    private Button btn_login;
    private LinearLayout ll_l5;
    private View view4;
    /**
     * Trimmed copies of tv_1..tv_4, refreshed at the start of every onClick; isValide and addshop
     * read these rather than the views.
     */
    private String TV_1,TV_2,TV_3,TV_4;
    private List<GetStoreBean.DataBean> list;
    private List<RolesBean.DataBean> lists;
    /**
     * Ids chosen in the store and role dialogs. They stay null until the user picks an entry, and
     * only the dialog callbacks in stores() and roles() set them.
     */
    private String StoreId,RoleId;
    private SwitchButton btn_1;
    /**
     * Holds "1" or "0" and is sent as HasRefundPermission; it is mirrored from btn_1 by the switch
     * listener.
     */
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shopassistant);
        exitCode = 2;

        TV_CENTER="添加店员";

        ib_left= (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1= (TextView) findViewById(R.id.tv_1);
        tv_2= (TextView) findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);

        tv_3= (ClearEditText) findViewById(R.id.tv_3);
        tv_4= (ClearEditText) findViewById(R.id.tv_4);

        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        ll_l5= (LinearLayout) findViewById(R.id.ll_l5);
        view4=findViewById(R.id.view4);

        btn_1= (SwitchButton) findViewById(R.id.btn_1);
        // Set before the listener is attached, so a form submitted without touching the switch
        // sends "0".
        permission="0";
        btn_1.setOnSwitchChangeListener(isChecked -> {
            // The flag follows btn_1.isChecked() rather than the lambda's isChecked argument.
            if(btn_1.isChecked()){
                permission="1";
            }else{
                permission="0";
            }
        });

        // The refund-permission row (ll_l5 and its divider view4) is hidden for user type "4". For
        // type "2" it is shown only when the role is "0". For any other type it keeps its layout
        // visibility.
        String type = User.getInstance(mContext).getType();
        if(type.equals("4")){
            ll_l5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }else  if(type.equals("2")){
            if(User.getInstance(mContext).getRole().equals("0")){
                ll_l5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            }else{
                ll_l5.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, rereads all four fields first, so the validation below
        // always sees the current text.
        TV_1=tv_1.getText().toString().trim();
        TV_2=tv_2.getText().toString().trim();
        TV_3=tv_3.getText().toString().trim();
        TV_4=tv_4.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_1:
                stores();
                break;
            case R.id.tv_2:
                roles();
                break;
            case R.id.btn_login:
                if(isValide()){
                    addshop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches stores with a GET carrying type=1 and a Sign header derived from that map. On code
     * 2000 the body is parsed into GetStoreBean and StoresDialog opens; its callback stores the id
     * in StoreId and shows the name in tv_1, which is the text isValide later checks as TV_1.
     */
    private void stores() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getstores)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes the shared progress dialog at the top of every success, before
                        // the code is inspected; stores() itself does not open one.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {

                                // The body is parsed twice: once as JSONObject to read Code and
                                // Msg, then by fastjson into the bean for the list.
                                GetStoreBean getStoreBean = JSON.parseObject(body, GetStoreBean.class);
                                list = getStoreBean.getData();
                                StoresDialog storesDialog = new StoresDialog(AddShopAssistantActivity.this, R.style.dianfu_full_window_dialog, list, new StoresDialog.StoresListener() {
                                    @Override
                                    public void stores(String id,String name) {
                                        StoreId=id;
                                        tv_1.setText(name);

                                    }
                                });
                                storesDialog.getWindow().setGravity(Gravity.BOTTOM);
                                storesDialog.show();
                            } else {
                                CommonProgressDialog.Close();
                                // Any non-2000 code shows the server's Msg and no dialog opens.
                                T.showShort(AddShopAssistantActivity.this, Msg + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported with the same toast as a
                            // transport error.
                            T.showShort(AddShopAssistantActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AddShopAssistantActivity.this, "网络请求失败！");
                    }
                });

    }

    /**
     * Mirrors stores() for roles: GET with type=1 and a Sign header, then RolesDialog on code
     * 2000. Its callback sets RoleId and writes the role name into tv_2, the text validated as
     * TV_2. Unlike stores(), a JSONException here only prints the stack trace and shows no toast.
     */
    private void roles() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getroles)
                .tag(this)
                .headers("Sign", token)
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

                                RolesBean rolesBean = JSON.parseObject(body, RolesBean.class);
                                lists = rolesBean.getData();
                                RolesDialog rolesDialog = new RolesDialog(AddShopAssistantActivity.this, R.style.dianfu_full_window_dialog, lists, new RolesDialog.RolesListener() {
                                    @Override
                                    public void roles(String id,String name) {
                                        RoleId=id;
                                        tv_2.setText(name);

                                    }
                                });
                                rolesDialog.getWindow().setGravity(Gravity.BOTTOM);
                                rolesDialog.show();
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(AddShopAssistantActivity.this, Msg + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AddShopAssistantActivity.this, "网络请求失败！");
                    }
                });

    }

    /**
     * Posts RoleId, StoreId, the name (TV_3), the phone (TV_4) and the permission flag. The Sign
     * header is computed from this same map, so any parameter added to the request has to be put
     * into params before getSignToken runs.
     */
    private void addshop() {
        Map<String, String> params = new HashMap<>();

        params.put("RoleId", RoleId);
        params.put("StoreId", StoreId);
        params.put("TrueName", TV_3);
        params.put("Phone", TV_4);
        params.put("HasRefundPermission", permission);

        String token = Common.getSignToken(params);
        OkGo.<String>post(url.addusers)
                .tag(this)
                .headers("Sign", token)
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
                                Intent data = new Intent();
                                data.putExtra("payCode", "payCode");
                                // Result code 5 with the payCode extra tells the launching
                                // activity that a staff member was added. finish() only schedules
                                // the close, so the success toast after it still shows.
                                setResult(5, data);
                                finish();
                                T.showShort(AddShopAssistantActivity.this, "添加店员成功！");

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(AddShopAssistantActivity.this, Msg + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(AddShopAssistantActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AddShopAssistantActivity.this, "网络请求失败！");
                    }
                });

    }

    /**
     * Checks the copies in form order and stops at the first failure with a toast: store, account
     * type, name, login account, then the phone format via StringUtils.isChinaPhoneLegal. For
     * example, a full form with phone "123" passes the four emptiness checks and fails only at the
     * format check.
     */
    private boolean isValide() {
        if (TV_1 == null || "".equals(TV_1)) {
            T.showShort(this, "所属门店不能为空！");
            return false;
        }
        if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(this, "账号类型不能为空！");
            return false;
        }
        if (TV_3 == null || "".equals(TV_3)) {
            T.showLong(this, "店员姓名不能为空！");
            return false;
        }
        if (TV_4 == null || "".equals(TV_4)) {
            T.showLong(this, "登录账号不能为空！");
            return false;
        }
        if (!StringUtils.isChinaPhoneLegal(TV_4)) {
            T.showLong(this, "登录账号不符合规则！");
            return false;
        }

        return true;
    }




}
