/*
 * Renames one product category. The category id, parent id and current name arrive in the
 * launching Intent, and the current name is shown as the input hint. Pressing the right-hand
 * button sends the trimmed input as the new name in a signed POST. On a success code the activity
 * returns result code 3 with the parent id and closes; on a server error it shows the message and
 * stays open.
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

//编辑分类
public class BianJiCategoriesActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private ClearEditText tv_1;
    private Button btn_right;
    private String TV_1;
    private TextView tv_111;
    /**
     * These three values are read from the launching Intent; id and fatherid are sent back
     * unchanged as CatId and ParentCatId.
     */
    private String name;
    private String id;
    private String fatherid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopunitmsg);

        exitCode = 2;
        TV_CENTER="编辑";

        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(Color.WHITE);
        btn_right.setText("确定");

        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = findViewById(R.id.tv_1);
        tv_111 = findViewById(R.id.tv_111);

        Intent intent = getIntent();
        if (intent != null){
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
            fatherid = intent.getStringExtra("fatherid");

            // The old name is only a hint, not text, so if the user types nothing, trim() later
            // yields "" and an empty Name is posted.
            tv_1.setHint(name);
            // An empty parent id marks a top-level category, and only then is the field label
            // replaced; otherwise the layout's own label stays.
            if (fatherid.equals("")){
                tv_111.setText("一级分类名称");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // The dialog is shown before the request starts and is closed in both callbacks,
                // including the malformed-body case.
                CommonProgressDialog.Show(this, "", "加载中");

                addshopmsg();

                break;
        }

    }

    /**
     * 编辑分类
     */
    private void addshopmsg() {
        TV_1 = tv_1.getText().toString().trim();
        Map<String, String> param = new HashMap<String, String>();
        param.put("CatId", id);
        param.put("ParentCatId", fatherid);
        // The text is trimmed, so input made only of spaces is also sent as an empty name.
        param.put("Name", TV_1);
        String sign = Common.getSignToken(param);
        OkGo.<String>post(url.updateproductcategory)
                .tag(this)
                .headers("Sign", sign)
                .params(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(body);
                            int Code = object.optInt("Code");
                            String msg = object.optString("Msg");
                            if (Code == 2000) {
                                Intent intent = new Intent();
                                intent.putExtra("id",fatherid);
                                // setResult runs before finish so the result and its "id" extra
                                // reach the caller when this activity closes.
                                setResult(3,intent);
                                finish();
                                T.showShort(mContext, "修改成功！");
                            } else
                            {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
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
