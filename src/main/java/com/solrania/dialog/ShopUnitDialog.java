/*
 * Lets the user add a new unit by name. The dialog opens with an empty field and a hint, and on
 * confirm it posts the trimmed name to url.addunit. Only a response whose Code is 2000 calls btnOK
 * and closes the dialog. Other codes show the server's Msg and keep the input so the user can edit
 * it and retry. Cancel closes the dialog and calls btnNO without any request.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.R;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopUnitDialog extends Dialog implements View.OnClickListener {

    private EditText tv_msg;
    private BtnClickListener listener;
    private TextView tv_title;
    private Button ok;
    private Button no;

    public ShopUnitDialog(Context context, int theme, BtnClickListener btnClickListener) {
        super(context, theme);
        this.listener = btnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_catergories);
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (EditText) findViewById(R.id.tv_msg);
        ok = (Button) findViewById(R.id.btn_ok);
        no = (Button) findViewById(R.id.btn_no);
        ok.setOnClickListener(this);
        no.setOnClickListener(this);
        tv_msg.setHint("请填写单位名称");
    }

    //显示dialog的方法
    public static ShopUnitDialog show(Context context, int theme, BtnClickListener btnClickListener) {
        ShopUnitDialog dialog = new ShopUnitDialog(context, theme, btnClickListener);
        dialog.setCancelable(true);
        return dialog;

    }

    @Override
    public void onClick(View v) {
        // The text is read and trimmed on every click, cancel included; input of only spaces
        // becomes "" and is rejected before any request.
        String stv_msg = tv_msg.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_ok:
                if (stv_msg.equals("")) {
                    T.showShort(getContext(), "请添加您所新增单位名称");
                } else {
                    addshopmsg(stv_msg);
                }
                break;
            case R.id.btn_no:
                dismiss();
                listener.btnNO();
                break;
        }
    }

    private void addshopmsg(String stv_msg) {
        Map<String, String> map = new HashMap<>();
        map.put("Name", stv_msg);
        // The signature covers exactly the map that is posted, which here holds only Name.
        String sign_token = Common.getSignToken(map);
        OkGo.<String>post(url.addunit).tag(this)
                .headers("Sign", sign_token)
                .params(map)
                .execute(new StringCallback() {
                    @Override

                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or non-numeric Code reads as 0 through optInt and falls
                            // into the else branch.
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                // Here the listener runs before dismiss, the reverse of the order
                                // in ShopUnitBianJiDialog; btnOK carries no id because the new
                                // unit's id is not read from the response.
                                listener.btnOK();
                                dismiss();
                                T.showShort(getContext(), "新增成功！");

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(getContext(), msg);
                            }
                        } catch (JSONException e) {
                            // An unparsable body is only logged, and the dialog remains open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // On a failed request the dialog is not closed, so the entered name is
                        // kept for a retry.
                        T.showShort(getContext(), "网络请求失败！");

                    }

                });
    }

    public interface BtnClickListener {
        public void btnOK();

        public void btnNO();
    }
}
