/*
 * Edits the name of one medicine unit. onCreate takes the unit id and current name from the
 * launching Intent and shows the name as the hint of the empty input field. The right-hand button
 * opens a progress dialog and calls addshopmsg, which posts the trimmed input with a Sign header.
 * On Code 2000 the screen returns result code 9 and finishes; otherwise the server's Msg is shown.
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

/**
 * 药品单位
 */

public class ShopUnitMsgActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private Button btn_right;

    private String name;
    /**
     * Unit id from the Intent extra id, sent unchanged as UnitNameId.
     */
    private String id;
    private ClearEditText tv_1;

    private String TV_1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopunitmsg);

        exitCode = 2;

        TV_CENTER = "编辑单位";

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(Color.WHITE);
        btn_right.setText("确定");
        btn_right.setOnClickListener(this);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = (ClearEditText) findViewById(R.id.tv_1);

        Intent intent = getIntent();
        if (null != intent) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            // The old name is set as a hint, not as text, so if nothing is typed the request sends
            // an empty Name.
            tv_1.setHint(name);
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // The dialog opened here is closed by whichever callback addshopmsg's request ends
                // in.
                CommonProgressDialog.Show(ShopUnitMsgActivity.this, "", "加载中");
                addshopmsg();
                break;
        }
    }

    //修改单位
    private void addshopmsg() {
        TV_1 = tv_1.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("UnitNameId", id);
        map.put("Name",TV_1);
        // The signature is computed from the same map that is posted, after both entries are in
        // place.
        String token = Common.getSignToken(map);
        OkGo.<String>post(url.updateunitname)
                .tag(this)
                .headers("Sign",token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果",body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                // The result carries code 9 and a payCodes extra, which a caller
                                // that used startActivityForResult receives in onActivityResult.
                                Intent backIntent = new Intent();
                                backIntent.putExtra("payCodes","payCodes");
                                setResult(9, backIntent);
                                finish();
                                T.showShort(mContext,"修改成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the dialog is already
                            // closed and the screen stays open with no message.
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
}
