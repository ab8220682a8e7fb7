/*
 * Collects a unit name in one field. When the title bar's confirm button is handled with non-empty
 * text, it shows a progress dialog and posts the name with a Sign header computed from the
 * parameters. Response code 2000 returns result code 3 to the caller and closes the screen. Other
 * codes and transport errors close the dialog and show a toast.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShopUnitActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_right;
    private ImageButton ib_left;
    private ClearEditText tv_1;
    private String TV_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopunitmsg);
        exitCode = 2;
        TV_CENTER="添加单位";

        btn_right= (Button) findViewById(R.id.btn_right);
        // The title bar's right button is reused as the confirm action, made visible here with
        // white text.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(Color.parseColor("#ffffff"));
        btn_right.setText("确定");

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1= (ClearEditText) findViewById(R.id.tv_1);
        tv_1.setHint("请填写单位名称");

    }

    @Override
    public void onClick(View v) {
        // The field is trimmed before the check below, so a name of only spaces counts as empty.
        TV_1=tv_1.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                if(TV_1.equals("")){
                    T.showShort(mContext,"请填写单位名称！");
                }else{
                    // The progress dialog opened here is closed by every callback path in
                    // addshopmsg, including the JSON-error path, because onSuccess closes it
                    // before parsing.
                    CommonProgressDialog.Show(this, "", "加载中");
                    addshopmsg();
                }
                break;
            default:
                break;
        }
    }


    private void addshopmsg() {
        TV_1=tv_1.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        // Name is the only parameter, and getSignToken below signs exactly this map, so the header
        // and the posted params stay in step.
        params.put("Name",TV_1);

        String token = Common.getSignToken(params);
        OkGo.<String>post(url.addunit)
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
                                Intent data=new Intent();
                                data.putExtra("payCodes","payCodes");
                                // Result code 3 with the payCodes extra signals the caller that a
                                // unit was added.
                                setResult(3,data);
                                finish();
                                T.showShort(mContext, "新增成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,Msg+"");
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace; the user sees no
                            // message, though the progress dialog is already closed.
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
