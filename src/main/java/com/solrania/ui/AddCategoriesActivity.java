/*
 * Adds a product category under a parent category. onCreate reads the parent id from the launching
 * intent's "id" extra. When onClick sees the btn_right id with a non-blank name, it shows a
 * progress dialog and calls addshopmsg. addshopmsg posts the name and parent id with a Sign
 * header. Its callback closes the dialog, then either returns the id to the caller and finishes,
 * or shows an error toast.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCategoriesActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;

    private Button btn_right;

    private ClearEditText tv_1;

    private TextView tv_111;

    /**
     * Trimmed category name, refreshed at the start of every click and again inside addshopmsg.
     */
    private String TV_1;

    /**
     * Parent category id from the "id" extra; it is sent as ParentCatId and returned unchanged in
     * the success result.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopunitmsg);
        exitCode=2;
        TV_CENTER="添加分类";
        btn_right= (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(Color.WHITE);
        btn_right.setText("确定");
        ib_left= (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1= (ClearEditText) findViewById(R.id.tv_1);
        tv_111= (TextView) findViewById(R.id.tv_111);
        tv_111.setText("分类名称");
        Intent intent=getIntent();
        if (intent!=null){
            id=intent.getStringExtra("id");
            tv_1.setHint("请填写分类名称");
            // An empty parent id relabels the field as a first-level category name; any other id
            // keeps the plain "分类名称" label.
            if (id.equals("")){
                tv_111.setText("一级分类名称");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so the value is current whichever view was clicked.
        TV_1=tv_1.getText().toString().trim();
        switch (v.getId()){
            case R.id.btn_right:
                //确定
                if (TV_1.equals("")){
                    T.showShort(mContext,"请填写分类名称！");
                }else {
                    CommonProgressDialog.Show(this,"","加载中");
                    addshopmsg();
                }
                break;
            case R.id.ib_left:
                //左侧返回按钮
                finish();
                break;
        }
    }

    private void addshopmsg() {
        TV_1=tv_1.getText().toString().trim();


        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Name",TV_1);
        bodyParams.put("ParentCatId",id);

        // The signature is computed over the same map later sent as params, so every field must be
        // in the map before this line for the Sign header to cover it.
        String token=Common.getSignToken(bodyParams);
        PostRequest request = OkGo.post(url.addproductcategory)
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
                    // Only Code 2000 counts as success: the activity finishes with result code 7
                    // and the same id in the "id" extra. Any other code shows the server's Msg
                    // instead.
                    if (code==2000){
                        Intent intent=new Intent();
                        intent.putExtra("id",id);
                        setResult(7,intent);
                        finish();
                        T.showShort(mContext,"添加成功！");
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(mContext,"网络请求失败！");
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
}
