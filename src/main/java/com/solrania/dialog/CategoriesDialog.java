/*
 * Reads a category name from an edit field, checks that it is not blank, and sends it with the
 * parent id, signed, to the add call, or to the update call when catId is set. A progress
 * indicator covers the request. On server code 2000 the dialog closes and the listener gets btnOK;
 * otherwise the server's Msg is shown and the dialog stays open for another try. Cancel closes it
 * and calls btnNO.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.R;
import com.solrania.http.url;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that adds a category under parentCatId. Once the server accepts, it closes and passes
 * parentCatId to btnOK so the caller reloads that level. BianJiDialog sets catId to rename that
 * category instead.
 */
public class CategoriesDialog extends Dialog implements View.OnClickListener {

    private String parentCatId;
    private BtnClickListener listener;
    /**
     * Null means add; BianJiDialog fills it in its constructor, before the dialog is shown, to
     * switch save to editing.
     */
    String catId;
    /**
     * Assigned in onCreate, so onClick and subclasses may use it only after that has run.
     */
    EditText tv_msg;

    public CategoriesDialog(Context context, int theme, String parentCatId, BtnClickListener listener) {
        super(context, theme);
        this.parentCatId = parentCatId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_catergories);
        ((TextView) findViewById(R.id.tv_title)).setText("添加类别");
        tv_msg = (EditText) findViewById(R.id.tv_msg);
        tv_msg.setHint("请填写类别名称");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a name made only of spaces counts as empty.
        String stv_msg = tv_msg.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_ok:
                if (stv_msg.equals("")) {
                    T.showShort(getContext(), "请填写类别名称");
                } else {
                    save(stv_msg);
                }
                break;
            case R.id.btn_no:
                dismiss();
                listener.btnNO();
                break;
        }
    }

    private void save(String stv_msg) {
        Map<String, String> map = new HashMap<>();
        if (catId != null) {
            // CatId is sent only when editing; an add request carries just ParentCatId and Name.
            map.put("CatId", catId);
        }
        map.put("ParentCatId", parentCatId);
        map.put("Name", stv_msg);
        // The sign covers exactly the map sent below, so any new parameter must be put into the
        // map before this line.
        String sign_token = Common.getSignToken(map);
        CommonProgressDialog.Show(getContext(), "", "加载中");
        OkGo.<String>post(catId == null ? url.addproductcategory : url.updateproductcategory).tag(this)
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
                            // optInt gives 0 when Code is missing or not a number, and that falls
                            // to the error branch.
                            int code = jsonObject.optInt("Code");
                            if (code == 2000) {
                                dismiss();
                                // The argument is parentCatId even when editing, whatever the
                                // listener's parameter name.
                                listener.btnOK(parentCatId);
                                T.showShort(getContext(), catId == null ? "新增成功！" : "修改成功！");
                            } else {
                                T.showShort(getContext(), jsonObject.optString("Msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the indicator is already
                            // closed and the dialog stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(getContext(), "网络请求失败！");
                    }
                });
    }

    public interface BtnClickListener {
        void btnOK(String catId);

        void btnNO();
    }
}
