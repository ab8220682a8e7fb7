/*
 * Binds a payment-code number to a store and a cashier. Tapping tv_1 fetches the store list and
 * opens StoresDialog; a pick sets StoreId, persists it through User, and clears the cashier field.
 * Tapping tv_2 works only once a store name is shown: it fetches that store's users, using the id
 * read back from User, and opens ShouyinDialog, which sets UserId. Submitting requires non-empty
 * cashier text. It then sends storeid, userid and the code in a signed GET. On Code 2000 it
 * returns result code 3 and clears the persisted store id.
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
import com.lzy.okgo.request.GetRequest;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.GetStoreBean;
import com.solrania.bean.ShouYinBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.ShouyinDialog;
import com.solrania.dialog.StoresDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;

    private Button btn_login;

    private TextView tv_1;
    private ClearEditText tv_3;
    private TextView tv_2;
    private ClearEditText tv_4;

    private TextView tv_55;
    private TextView tv_44;

    /**
     * TV_1 to TV_4 are trimmed copies of the four fields, refreshed at the top of every onClick;
     * TV_3 is the code number that addshop sends.
     */
    private String TV_1;
    private String TV_2;
    private String TV_3;
    private String TV_4;

    private LinearLayout ll_l4;

    private View view1;

    private View view2;

    private LinearLayout ll_l5;

    private TextView tv_shouyinyuan;

    private View view4;

    private List<GetStoreBean.DataBean> list;

    private List<ShouYinBean.DataBean> lists;

    /**
     * Set only by the store dialog callback, at the same moment it is saved through User.
     */
    private String StoreId;

    /**
     * Set only by the cashier dialog callback, and sent as userid.
     */
    private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shopassistant);
        exitCode=2;
        TV_CENTER="添加收款码";
        ib_left= (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1= (TextView) findViewById(R.id.tv_1);
        tv_2= (TextView) findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_2.setHint("请选择收银员");
        tv_3= (ClearEditText) findViewById(R.id.tv_3);
        tv_4= (ClearEditText) findViewById(R.id.tv_4);

        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        ll_l4= (LinearLayout) findViewById(R.id.ll_l4);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        // Rows ll_l4 and ll_l5 and dividers view1 and view4 of the layout are hidden on this
        // screen.
        ll_l4.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);

        tv_shouyinyuan= (TextView) findViewById(R.id.tv_shouyinyuan);
        tv_shouyinyuan.setText("收银员");

        ll_l5= (LinearLayout) findViewById(R.id.ll_l5);
        ll_l5.setVisibility(View.GONE);
        view4=findViewById(R.id.view4);
        view4.setVisibility(View.GONE);

        tv_44= (TextView) findViewById(R.id.tv_44);
        tv_44.setText("收款码编号");
        tv_3.setHint("请填写收款码编号");
        tv_55= (TextView) findViewById(R.id.tv_55);
        tv_55.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Copying all four fields on each click means isValide and addshop see the text as it is
        // at the moment of the tap.
        TV_1=tv_1.getText().toString().trim();
        TV_2=tv_2.getText().toString().trim();
        TV_3=tv_3.getText().toString().trim();
        TV_4=tv_4.getText().toString().trim();
        switch (v.getId()){
            case R.id.btn_login:
                //提交
                if (isValide()) {
                    addshop();
                }

                break;
            case R.id.ib_left:
                //左侧返回按钮
                finish();
                break;
            case R.id.tv_1:
                //选择门店
                stores();
                break;
            case R.id.tv_2:
                //选择角色
                if (TV_1!=null&&!"".equals(TV_1)){
                    roles();
                }else {
                    T.showShort(AddCodeActivity.this,"所属门店不能为空！");

                }
                break;
        }
    }

    private void stores() {
        Map<String, String> bodyParams = new HashMap<>();
        // type "1" is sent as a query parameter to getstores and is covered by the signature.
        bodyParams.put("type","1");

        String token=Common.getSignToken(bodyParams);
        GetRequest request = OkGo.get(url.getstores)
                .tag(this).headers("Sign",token);
        request.params(bodyParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String json = response.body();
                LogUtil.e("上传结果", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("Code");
                    String msg = object.optString("Msg");
                    if (code==2000){
                        GetStoreBean bean = JSON.parseObject(json, GetStoreBean.class);
                        list = bean.getData();
                        StoresDialog dialog = new StoresDialog(AddCodeActivity.this, R.style.dianfu_full_window_dialog,list, new StoresDialog.StoresListener(){

                            @Override
                            public void stores(String id,String name) {
                                //处理事件
                                StoreId=id;
                                // Persisting the id lets roles() read it back through User.
                                // Clearing tv_2 makes isValide fail until a cashier is picked
                                // again, after the store changes.
                                User.getInstance(mContext).saveStoreId(StoreId);
                                tv_1.setText(name);
                                tv_2.setText("");
                                tv_2.setHint("请选择收银员");
                            }
                        });
                        // Both pickers are shown anchored to the bottom of the window.
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AddCodeActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AddCodeActivity.this,"网络请求失败！");
            }
        });
    }

    private void roles() {
        // This local variable shadows the field and reads the persisted value instead. After a
        // store pick both hold the same id.
        String StoreId= User.getInstance(mContext).getStoreId();
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("storeid",StoreId);
        String token=Common.getSignToken(bodyParams);
        GetRequest request = OkGo.get(url.getusers)
                .tag(this).headers("Sign",token);
        request.params(bodyParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String json = response.body();
                LogUtil.e("上传结果", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("Code");
                    String msg = object.optString("Msg");
                    if (code==2000){
                        ShouYinBean bean = JSON.parseObject(json, ShouYinBean.class);
                        lists = bean.getData();
                        ShouyinDialog shoudialog = new ShouyinDialog(mContext, R.style.dianfu_full_window_dialog,lists, new ShouyinDialog.ShouyinListener(){

                            @Override
                            public void shouyin(String id,String name) {
                                //处理事件
                                UserId=id;
                                tv_2.setText(name);
                            }
                        });
                        shoudialog.getWindow().setGravity(Gravity.BOTTOM);
                        shoudialog.show();
                    }else if (code==1005){
                        CommonProgressDialog.Close();
                        T.showShort(AddCodeActivity.this,"请先添加店员");
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AddCodeActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AddCodeActivity.this,"网络请求失败！");
            }
        });
    }

    private void addshop() {
        Map<String, String> bodyParams = new HashMap<>();
        // storeid and userid come from the dialog picks, and code comes from the TV_3 copy. All
        // three are signed together and sent as GET query parameters.
        bodyParams.put("storeid",StoreId);
        bodyParams.put("userid",UserId);
        bodyParams.put("code",TV_3);
        String token=Common.getSignToken(bodyParams);
        GetRequest request = OkGo.get(url.addcodetomerchant)
                .tag(this).headers("Sign",token);
        request.params(bodyParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String json = response.body();
                LogUtil.e("上传结果", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("Code");
                    String msg = object.optString("Msg");
                    // On success the activity finishes with result code 3 and a payCode extra. It
                    // then saves an empty store id, so a later roles() call does not reuse this
                    // store.
                    if (code==2000){
                        Intent intent=new Intent();
                        intent.putExtra("payCode","payCode");
                        setResult(3,intent);
                        finish();
                        User.getInstance(mContext).saveStoreId("");
                        T.showShort(AddCodeActivity.this,"新增聚合码成功！");
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AddCodeActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(AddCodeActivity.this,"网络请求失败！");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AddCodeActivity.this,"网络请求失败！");
            }
        });
    }

    /**
     * Returns true when the cashier text is non-empty; otherwise it shows a long toast and returns
     * false.
     */
    private boolean isValide() {
        if (TV_2!=null&&!"".equals(TV_2)){
            return true;
        }else {
            T.showLong(this,"收银员不能为空！");
        }
        return false;
    }
}
