/*
 * Lets the user rename an existing unit. The dialog opens with the current name filled in, and on
 * confirm it posts the new name with the unit id to url.updateunitname. Only a response whose Code
 * is 2000 closes the dialog and passes the id to btnOK. Any other code shows the server's Msg and
 * leaves the dialog open for another try. Cancel closes the dialog and calls btnNO without sending
 * a request.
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

public class ShopUnitBianJiDialog extends Dialog implements View.OnClickListener {

    private EditText tv_msg;
    private BtnClickListener listener;
    private TextView tv_title;
    /**
     * Comes from the constructor's sid, is sent as UnitNameId and is handed back unchanged to
     * btnOK.
     */
    private String id;
    private String name;
    private Button no;
    private Button ok;

    public ShopUnitBianJiDialog(Context context, int theme, String sname, String sid, BtnClickListener listener) {
        super(context, theme);
        this.id = sid;
        this.name = sname;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_catergories);
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑");
        tv_msg = (EditText) findViewById(R.id.tv_msg);
        ok = (Button) findViewById(R.id.btn_ok);
        ok.setText("修改");
        no = (Button) findViewById(R.id.btn_no);
        ok.setOnClickListener(this);
        no.setOnClickListener(this);
        tv_msg.setText(name);
        // Puts the cursor after the prefilled name. name must not be null, because length() is
        // called on it.
        tv_msg.setSelection(name.length());
    }


    //显示dialog的方法
    public static ShopUnitBianJiDialog show(Context context, int theme, String name, String id, BtnClickListener btnClickListener) {
        ShopUnitBianJiDialog dialog = new ShopUnitBianJiDialog(context, theme, name, id, btnClickListener);
        dialog.setCancelable(true);
        return dialog;

    }


    @Override
    public void onClick(View v) {
        // The text is trimmed before the empty check, so input of only spaces counts as empty and
        // sends nothing; "  box " is sent as "box".
        String stv_msg = tv_msg.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_ok:
                if (stv_msg.equals("")) {
                    T.showShort(getContext(), "请添加您所修改单位的名称");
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
        map.put("UnitNameId", id);
        map.put("Name", stv_msg);
        // The Sign header is computed from the same map that is sent as form parameters, so both
        // carry identical keys and values.
        String sign_token = Common.getSignToken(map);
        // tag(this) attaches this dialog as the request's OkGo tag.
        OkGo.<String>post(url.updateunitname).tag(this)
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
                            // optInt returns 0 when Code is missing or not numeric, which sends
                            // the response to the else branch; optString then yields an empty
                            // string for a missing Msg.
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                // The dismiss is requested before btnOK runs, so the listener sees
                                // the dialog already closing.
                                dismiss();
                                listener.btnOK(id);
                                T.showShort(getContext(), "修改成功！");

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(getContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // After a network failure the dialog stays open, so the user can press the
                        // button again.
                        T.showShort(getContext(), "网络请求失败！");

                    }

                });
    }


    public interface BtnClickListener {
        public void btnOK(String id);

        public void btnNO();
    }
}
