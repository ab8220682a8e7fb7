/*
 * Collects free-text feedback and posts it to the feedback endpoint. onCreate wires the back
 * button and the submit button to onClick. onClick trims the text, refuses an empty result with a
 * toast, and otherwise shows the progress dialog before calling addfeedback. addfeedback signs the
 * single Content parameter, posts it, and closes the dialog in both the success and error
 * callbacks. A reply whose Code is 2000 closes the screen; any other Code shows the reply's Msg.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.http.url;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback form: the text is sent as Content.
 */
public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private EditText et_1;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        exitCode = 2;
        TV_CENTER = "意见反馈";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        et_1 = (EditText) findViewById(R.id.et_1);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_login:
                // Trimming first turns input made only of spaces or newlines, such as "   ", into
                // an empty string, which is refused below, so no blank feedback is posted.
                String content = et_1.getText().toString().trim();
                if (content.equals("")) {
                    T.showShort(mContext, "请输入反馈内容");
                } else {
                    // The dialog opened here is closed only inside addfeedback's callbacks, so
                    // each outcome of that request has to reach CommonProgressDialog.Close.
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    addfeedback(content);
                }
                break;
        }
    }

    private void addfeedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("Content", content);
        // The Sign header is computed from the same params map that is posted, so any new form
        // parameter goes into the map before this call.
        String sign = Common.getSignToken(params);
        OkGo.<String>post(url.addfeedback)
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
                            JSONObject object = new JSONObject(body);
                            // optInt gives 0 when Code is missing, so a reply without it falls to
                            // the else branch and shows whatever Msg holds.
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                T.showShort(mContext, "提交成功");
                                finish();
                            } else {
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON ends up here after the dialog was already
                            // closed, so the user sees no message and the screen stays open.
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
