/*
 * Shows one shop assistant's details and lets the user change the store, role and refund
 * permission. onCreate reads the assistant id from the intent and calls shopmsg, which fills the
 * views and stores StoreId and RoleId in fields. stores() and roles() fetch choice lists and open
 * bottom dialogs, and each pick overwrites StoreId or RoleId along with its label. addshopmsg
 * posts those fields with the trimmed name and phone, so StoreId and RoleId stay null until
 * shopmsg or a dialog pick has set them. Every request signs its own parameter map with
 * Common.getSignToken and treats Code 2000 as success.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cchao.switchbutton.SwitchButton;
import org.json.JSONException;
import org.json.JSONObject;

/*
*   店员信息页面
*/
public class ShopAssistantMsgActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Back button; onClick finishes this screen and opens the assistant list.
     */
    private ImageButton ib_left;        //返回
    private Button btn_login,btn_right;             //保存、编辑
    private ImageView img;      //头像
    /**
     * tv_3 and tv_4 are read back by addshopmsg as the name and phone it submits.
     */
    private TextView tv_1,tv_2,tv_3,tv_4;   //店铺、角色、姓名、手机号
    private View view4;
    private LinearLayout ll_l5;
    /**
     * Assistant id from the intent extra "id"; every request after loading sends it as userid or
     * UserId.
     */
    private String id;      //店员id
    private SwitchButton btn_1;     //开关

    /**
     * Trimmed copies of tv_3 and tv_4, taken each time addshopmsg runs.
     */
    private String TV_3,TV_4;
    /**
     * Last store and role lists fetched by stores() and roles(); each fetch replaces the old list
     * before its dialog is built.
     */
    private List<GetStoreBean.DataBean> list;
    private List<RolesBean.DataBean> lists;
    /**
     * Ids that addshopmsg submits. shopmsg sets them from the server record, and the store or role
     * dialog callbacks replace them with the user's pick.
     */
    private String StoreId,RoleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopassistant_msg_bian);
        // exitCode and TV_CENTER are fields of BaseActivity, set here before the views are wired.
        exitCode = 99;
        TV_CENTER = "店员信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        btn_login = (Button) findViewById(R.id.btn_login);
        // The save button starts hidden, and the editable copy of this screen is reached through
        // btn_right instead.
        btn_login.setVisibility(View.INVISIBLE);
        ll_l5 = (LinearLayout) findViewById(R.id.ll_l5);
        view4 = findViewById(R.id.view4);
        btn_1 = (SwitchButton) findViewById(R.id.btn_1);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("编辑");
        btn_right.setTextColor(Color.WHITE);
        // Name and phone are shown read-only here.
        tv_3.setEnabled(false);
        tv_4.setEnabled(false);
        //是否有退询单权限
        btn_1.setOnSwitchChangeListener(checked -> {
            if(btn_1.isChecked()){
                CommonProgressDialog.Show(this, "", "加载中");
                updaterefundpermission("1");
            }else {
                CommonProgressDialog.Show(this, "", "加载中");
                updaterefundpermission("0");
            }
        });

        //根据用户类型和角色显示或隐藏
        String type = User.getInstance(mContext).getType();
        // User type "4" always hides the refund-permission row (ll_l5 and its divider view4). Type
        // "2" shows the row only when the role is "0". Any other type leaves the layout's own
        // visibility.
        if(type.equals("4")){
            ll_l5.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }else if(type.equals("2")){
            if(User.getInstance(mContext).getRole().equals("0")) {
                ll_l5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            }else {
                ll_l5.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            }
        }

        // The progress dialog opened here is closed in shopmsg's success or error callback.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            CommonProgressDialog.Show(this, "", "加载中");
            shopmsg(id);
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the back, edit, save, store and role views. Only ib_left, img and btn_right get
        // this listener in onCreate.
        switch (view.getId()){
            case R.id.btn_login:           //保存
                addshopmsg();
                break;
            case R.id.ib_left:           //返回
                finish();
                // Finishes first, so going back opens a new list screen instead of returning to an
                // existing one.
                startActivity(mContext, ShopAssistantActivity.class, null);
                break;
            case R.id.btn_right:           //编辑
                // This screen finishes before the editor starts, so the editor gets the id through
                // the "id" extra and request code 8, not through state held here.
                finish();
                Intent intent = new Intent(mContext, BianJiShopAssistantMsgActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_1:         //店铺
                stores();
                break;
            case R.id.tv_2:         //角色
                roles();
                break;
        }
    }

    /*
        是否有退询单权限
        permission：0没有，1有
    */
    private void updaterefundpermission(String permission){
        // The signature is computed from exactly these two parameters, so any parameter added
        // after signing is not covered by it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",id);//用户id
        params.put("permission",permission);    //0没有，1有

        String sign = Common.getSignToken(params);
        // Tagging with the activity lets OkGo requests be cancelled by this tag.
        OkGo.<String>get(url.updaterefundpermission)
                .tag(this)
                .headers("Sign",sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        //上传结果
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            // Only a failure is reported. On success nothing is shown, and on
                            // failure the switch keeps the state the user set, with no rollback.
                            if (code != 2000) {
                                T.showShort(ShopAssistantMsgActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is only logged to the stack trace. The
                            // dialog is already closed, so the user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShopAssistantMsgActivity.this,"网络请求失败！");
                    }
                });
    }

    //店员信息
    private void shopmsg(String id){
        // Loads one assistant by userid and fills the avatar, store, role, name and phone views.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",id);    //用户id

        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getuser)
                .tag(this)
                .headers("Sign",sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        //上传结果
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                // Parses the same body again with fastjson, this time into the
                                // typed bean. The JSONObject above only reads Code and Msg.
                                ShopAssistantMsgBean bean = JSON.parseObject(body, ShopAssistantMsgBean.class);
                                Glide.with(ShopAssistantMsgActivity.this).load(bean.getData().getUserImage()).into(img);
                                tv_1.setText(bean.getData().getStoreName());
                                tv_2.setText(bean.getData().getRoleName());
                                tv_3.setText(bean.getData().getTrueName());
                                tv_4.setText(bean.getData().getPhone());
                                // Saved so that a later save without a dialog pick resends the
                                // current store and role.
                                StoreId = bean.getData().getStoreId();
                                RoleId = bean.getData().getRoleId();

                                // The switch is checked only when the server sends "1" exactly.
                                // Any other value unchecks it.
                                if(bean.getData().getHasRefundPermission().equals("1")){
                                    btn_1.setChecked(true);
                                }else {
                                    btn_1.setChecked(false);
                                }
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(ShopAssistantMsgActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShopAssistantMsgActivity.this,"网络请求失败！");
                    }
                });
    }

    //编辑店员信息
    private void addshopmsg(){
        // Name and phone are trimmed before sending, so leading or trailing spaces typed into the
        // views never reach the server.
        TV_3 = tv_3.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();

        // Keys here are capitalised (UserId, RoleId…), unlike the lowercase userid used by the GET
        // requests, and the signature is built over these exact keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId",id);
        params.put("RoleId",RoleId);
        params.put("StoreId",StoreId);
        params.put("TrueName",TV_3);
        params.put("Phone",TV_4);

        String sign = Common.getSignToken(params);
        // The only POST in this screen; the reads and the permission toggle use GET.
        OkGo.<String>post(url.updateuser)
                .tag(this)
                .headers("Sign",sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        //上传结果
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            // On success, result code 9 with the "payCodes" extra is set before
                            // finish so the caller's onActivityResult can see it. The toast uses
                            // mContext because the activity is already finishing.
                            if (code == 2000) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("payCodes", "payCodes");
                                setResult(9, intent1);
                                finish();
                                T.showShort(mContext,"修改成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }

    //公司门店
    private void stores(){
        // Fetches the store list with type "1" and opens a picker for it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type","1");

        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getstores)
                .tag(this)
                .headers("Sign",sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        //上传结果
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                GetStoreBean bean = JSON.parseObject(body, GetStoreBean.class);
                                list = bean.getData();
                                // 选择门店
                                StoresDialog storesDialog = new StoresDialog(ShopAssistantMsgActivity.this, R.style.dianfu_full_window_dialog, list, new StoresDialog.StoresListener() {
                                    @Override
                                    public void stores(String id, String name) {      // id=门店id，name=门店名称
                                        StoreId = id;
                                        tv_1.setText(name);
                                    }
                                });
                                // Gravity is set on the dialog window before show so the dialog
                                // appears anchored at the bottom.
                                Window win = storesDialog.getWindow();
                                win.setGravity(Gravity.BOTTOM);
                                storesDialog.show();
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(ShopAssistantMsgActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShopAssistantMsgActivity.this,"网络请求失败！");
                    }
                });
    }

    //角色
    private void roles(){
        // Fetches the role list with type "1", the same way stores() fetches stores.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type","1");

        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.getroles)
                .tag(this)
                .headers("Sign",sign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        //上传结果
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                RolesBean bean = JSON.parseObject(body, RolesBean.class);
                                lists = bean.getData();

                                // 选择角色
                                RolesDialog rolesDialog = new RolesDialog(ShopAssistantMsgActivity.this, R.style.dianfu_full_window_dialog, lists, new RolesDialog.RolesListener() {
                                    @Override
                                    public void roles(String id, String name) {
                                        RoleId = id;
                                        tv_2.setText(name);
                                    }
                                });
                                // Same bottom placement as the store picker.
                                Window win = rolesDialog.getWindow();
                                win.setGravity(Gravity.BOTTOM);
                                rolesDialog.show();
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(ShopAssistantMsgActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure closes the progress dialog and shows a toast. lists
                        // keeps its previous value, and no dialog opens.
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShopAssistantMsgActivity.this,"网络请求失败！");
                    }
                });
    }
}
