/*
 * Lets the user browse product categories one level at a time, add them and edit them, with each
 * level loaded from the server. onCreate loads the top level through getpagest with an empty
 * parent id. Tapping a row loads that row's children, and each non-empty level saves the requested
 * id through User as the current parent. The back button and the back key read that saved id: an
 * empty id finishes the activity, and any other id goes through getfatherpagest, which looks up
 * that category and reloads the level under its parent. Every request sends a Sign header built
 * from its own parameters.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.R;
import com.solrania.adapter.CategoriesAdapter;
import com.solrania.bean.CategoriesBean;
import com.solrania.bean.GetFatherBean;
import com.solrania.dialog.BianJiDialog;
import com.solrania.dialog.CategoriesDialog;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.Common;
import com.solrania.util.IsNull;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_center;
    private ImageButton ib_left;
    ListView lv_list;
    private Button btn_right;
    CategoriesAdapter adapter;
    private CategoriesDialog mCategoriesDialog;
    BianJiDialog mBianJiDialog;

    //获取子产品分类
    List<CategoriesBean.DataBean> dataList;
    /**
     * Local copy of the parent id kept by User; onClick and onKeyDown re-read it from User because
     * getpagest saves new ids asynchronously.
     */
    private String parentcatid;
    /**
     * Empty-state view, shown in place of the list when a level has no rows or the server reports
     * an error.
     */
    LinearLayout tv_11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //修改状态栏颜色
        Window window = getWindow();
        window.setStatusBarColor(0xff4a87bd);

        tv_center = findViewById(R.id.tv_center);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("药品分类");
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        lv_list = findViewById(R.id.lv_list);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("添加分类");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        lv_list.setOnItemClickListener(this);

        parentcatid = User.getInstance(this).getParentCatId();
        tv_11=findViewById(R.id.tv_11);

        // getData opens the progress dialog that the first response callback closes.
        getData();
    }

    public void onClick(View v) {
        // Re-read, since any successful load since the last click may have saved a different
        // parent id.
        parentcatid = User.getInstance(this).getParentCatId();
        switch (v.getId()) {
            case R.id.btn_right:
                // The dialog gets the current parent id. On OK it only reloads the level for the
                // id the dialog hands back; this listener dismisses the dialog only on btnNO.
                mCategoriesDialog = new CategoriesDialog(this, R.style.dianfu_full_window_dialog, parentcatid, new CategoriesDialog.BtnClickListener() {
                    @Override
                    public void btnOK(String catId) {
                        getpagest(catId);
                    }

                    @Override
                    public void btnNO() {
                        mCategoriesDialog.dismiss();
                    }
                });
                mCategoriesDialog.getWindow().setGravity(Gravity.CENTER);
                mCategoriesDialog.show();
                break;
            case R.id.ib_left:
                LogUtil.e("parentcatid========="+parentcatid);
                // An empty saved id means the top level is showing, so going back leaves the
                // activity.
                if (parentcatid.equals("")) {
                    finish();
                } else {
                    // The old rows are detached so they can't be tapped while the lookup runs,
                    // because onItemClick indexes dataList, which the next response replaces.
                    lv_list.setAdapter(null);
                    getfatherpagest(parentcatid);
                }
                break;
            default:
                break;
        }
    }

    private void getData() {
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest("");
    }

    /**
     * Loads the children of catId and shows them or the empty view. Only a non-empty Code 2000
     * reply, or an empty Code 1005 reply, saves catId as the current parent. For example, after an
     * empty Code 2000 reply for leaf B under A, the saved id stays A, so back looks up A and
     * reloads the level under A's parent.
     */
    public void getpagest(final String catId) {
        Map<String, String> map = new HashMap<>();
        map.put("parentcatid", catId);
        // The signature is computed over the same map that is sent as query parameters, so both
        // must come from this one map.
        String mSign = Common.getSignToken(map);
        OkGo.<String>get(url.getsonproductcategory)
                .tag(this)
                .headers("Sign", mSign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes the progress dialog on every successful response, even when no
                        // dialog was opened for this request.
                        CommonProgressDialog.Close();
                        String str = response.body();
                        LogUtil.e("上传结果", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            // Code 2000 with rows shows the list, saves catId and builds a new
                            // adapter. With no rows it only shows the empty view, leaving the
                            // saved id unchanged.
                            if (code == 2000) {
                                CategoriesBean bean = JSON.parseObject(str, CategoriesBean.class);
                                dataList = bean.getData();
                                if (IsNull.isNullOrEmpty(dataList)){
                                    tv_11.setVisibility(View.VISIBLE);
                                    lv_list.setVisibility(View.GONE);
                                }else{
                                    tv_11.setVisibility(View.GONE);
                                    lv_list.setVisibility(View.VISIBLE);

                                    User.getInstance(CategoriesActivity.this).saveParentCatId(catId);

                                    // The row callback opens BianJiDialog prefilled with that
                                    // row's name, id and parent id; its OK reloads the level for
                                    // the id the dialog returns.
                                    adapter = new CategoriesAdapter(CategoriesActivity.this, dataList, (position, id, name,parentCatId) -> {
                                        mBianJiDialog = new BianJiDialog(CategoriesActivity.this, R.style.dianfu_full_window_dialog,name, id,parentCatId, new BianJiDialog.BtnClickListener() {
                                            @Override
                                            public void btnOK(String catId) {
                                                getpagest(catId);
                                            }

                                            @Override
                                            public void btnNO() {

                                                mBianJiDialog.dismiss();
                                            }
                                        });
                                        mBianJiDialog.getWindow().setGravity(Gravity.CENTER);
                                        mBianJiDialog.show();
                                    });
                                    lv_list.setAdapter(adapter);
                                }
                            } else if (code == 1005) {
                                // 1005 shows no toast and builds no adapter; the id is stored only
                                // when Data is empty.
                                CategoriesBean bean = JSON.parseObject(str, CategoriesBean.class);
                                dataList = bean.getData();
                                if (IsNull.isNullOrEmpty(dataList)){
                                    tv_11.setVisibility(View.VISIBLE);
                                    lv_list.setVisibility(View.GONE);

                                    User.getInstance(CategoriesActivity.this).saveParentCatId(catId);
                                }
                            } else {
                                // Any other code hides the list and shows the server's Msg as a
                                // toast.
                                tv_11.setVisibility(View.VISIBLE);
                                lv_list.setVisibility(View.GONE);
                                CommonProgressDialog.Close();
                                T.showShort(CategoriesActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(CategoriesActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(CategoriesActivity.this, "网络请求失败！");
                    }
                });
    }

    /**
     * dataList is always the most recently loaded level, so the position maps to the row the user
     * sees. The adapter is cleared before the child request.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        lv_list.setAdapter(null);
        getpagest(dataList.get(position).getCatId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        // Only request code 1 with result code 3 reloads. The category id comes from the returned
        // data's "id" extra.
        if (requestCode == 1 && resultCode == 3) {
            if (intent != null) {
                String catId = data.getStringExtra("id");
                lv_list.setAdapter(null);
                getpagest(catId);
            }
        }
    }


    /**
     * Fetches the category catid and, on Code 2000 with data, reloads the list of its parent's
     * children, which moves the view up one level. Code 1005 is ignored silently; other codes show
     * Msg; a JSON parse failure is only printed.
     */
    public void getfatherpagest(String catid) {
        Map<String, String> map = new HashMap<>();
        map.put("catid", catid);
        String mSign = Common.getSignToken(map);
        OkGo.<String>get(url.getproductcategory)
                .tag(this)
                .headers("Sign", mSign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String str = response.body();
                        LogUtil.e("上传结果", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                GetFatherBean getFatherBean = JSON.parseObject(str, GetFatherBean.class);
                                if (!IsNull.isNullOrEmpty(getFatherBean.getData())) {
                                    lv_list.setAdapter(null);
                                    // The adapter is cleared again before getpagest replaces
                                    // dataList.
                                    getpagest(getFatherBean.getData().getParentCatId());
                                }
                            } else if (code != 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(CategoriesActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(CategoriesActivity.this, "网络请求失败！");
                    }
                });
    }

    /**
     * The back key follows the same rule as the ib_left button, and returns true so the system
     * does not also finish the activity. Any other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            parentcatid = User.getInstance(CategoriesActivity.this).getParentCatId();
            if (parentcatid.equals("")) {
                finish();
            } else {
                lv_list.setAdapter(null);
                getfatherpagest(parentcatid);
            }
            return true;
        }
        return false;
    }


}
