/*
 * Shows one level of a category tree in a list, lets the user step down into a row or back up a
 * level, and hands a leaf category back to the caller. getpagest loads the children of a parent
 * id, and onItemClick calls it with the tapped row's catId. When the server answers 1005 with no
 * rows, the tapped id and name are returned with result code 5. The id of the level on screen is
 * stored through User: saveParentCatId runs after a non-empty load, and getParentCatId is read
 * before each back action. Both the back button and the hardware back key pass that id to
 * getfatherpagest, which fetches the category and reloads its parent's level; an empty stored id
 * makes the back action finish the screen.
 */
package com.solrania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.R;
import com.solrania.adapter.ShangPinFenLeiAdapter;
import com.solrania.bean.CategoriesBean;
import com.solrania.bean.GetFatherBean;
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

public class ShangPinFenLeiActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_center;
    private ImageButton ib_left;
    private ListView lv_list;
    /**
     * Rows of the most recently loaded level; onItemClick reads it by position, so it has to line
     * up with the rows the adapter shows.
     */
    private List<CategoriesBean.DataBean> dataList;
    private ShangPinFenLeiAdapter adapter;
    /**
     * Copy of the stored level id, re-read before each back action; inside getpagest the parameter
     * of the same name hides this field.
     */
    private String parentcatid;
    /**
     * Made visible in place of the list when a level loads with code 2000 but has no rows.
     */
    private TextView tv_11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpinfenlei);
        // The title text and back button come from the layout's tv_center and ib_left, so the
        // support action bar is hidden when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Window window = getWindow();
        window.setStatusBarColor(0xff4a87bd);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("商品分类");
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(this);
        parentcatid = User.getInstance(this).getParentCatId();
        tv_11 = (TextView) findViewById(R.id.tv_11);
        getData();
    }

    @Override
    public void onClick(View v) {
        // Read again on every click because getpagest may have saved a newer level id since
        // onCreate.
        parentcatid = User.getInstance(this).getParentCatId();
        int id = v.getId();
        if (id == R.id.ib_left) {
            LogUtil.e("parentcatid=========" + parentcatid);
            // An empty id means no deeper level has been saved, so back leaves the screen instead
            // of requesting a parent.
            if (parentcatid.equals("")) {
                finish();
            } else {
                // The list is blanked while the parent lookup runs; the next successful getpagest
                // sets a new adapter.
                lv_list.setAdapter(null);
                getfatherpagest(parentcatid);
            }

        }

    }

    /**
     * The first load asks for the root level by sending an empty parent id and an empty name.
     */
    private void getData() {
        CommonProgressDialog.Show(this, "", "加载中");
        getpagest("","");
    }

    /**
     * 请求数据
     */
    public void getpagest(String parentcatid,String rname) {
        Map<String, String> params = new HashMap<>();//请求参数
        params.put("parentcatid", parentcatid);

        //签名
        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getsonproductcategory)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String json = response.body();
                        LogUtil.e("上传结果", json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            // optInt yields 0 when Code is absent, which falls through to the
                            // message branch.
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                CategoriesBean categoriesBean = JSON.parseObject(json, CategoriesBean.class);
                                dataList = categoriesBean.getData();
                                    if (IsNull.isNullOrEmpty(dataList)) {
                                        LogUtil.e("222222222222222");
                                        tv_11.setVisibility(View.VISIBLE);
                                        lv_list.setVisibility(View.GONE);
                                    } else {
                                        tv_11.setVisibility(View.GONE);
                                        lv_list.setVisibility(View.VISIBLE);
                                        // Saves the parent id this level was requested with, not a
                                        // row id. Example: the root loads with "" and saves "";
                                        // tapping a row with catId A loads A's children and saves
                                        // A; back then calls getfatherpagest(A).
                                        User.getInstance(ShangPinFenLeiActivity.this).saveParentCatId(parentcatid);
                                        adapter = new ShangPinFenLeiAdapter(ShangPinFenLeiActivity.this, dataList);
                                        lv_list.setAdapter(adapter);
                                    }
                            } else if (code == 1005) {//数据为空
                                CategoriesBean categoriesBean = JSON.parseObject(json, CategoriesBean.class);
                                dataList = categoriesBean.getData();
                                if (IsNull.isNullOrEmpty(dataList)) {
                                    Intent data = new Intent();
                                    data.putExtra("id", parentcatid);
                                    data.putExtra("name", rname);
                                    setResult(5, data);
                                    finish();
                                }
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(ShangPinFenLeiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On transport failure the dialog closes and the list stays as it was, or
                        // blank if the caller cleared the adapter.
                        CommonProgressDialog.Close();
                        T.showShort(ShangPinFenLeiActivity.this, "网络请求失败！");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the adapter first blanks the list during the request; dataList still holds the
        // old rows until a response replaces it.
        lv_list.setAdapter(null);
        getpagest(dataList.get(position).getCatId(), dataList.get(position).getName());
    }

    /**
     * Given the level id saved by getpagest, asks for that category by catid and then loads the
     * children of its parentCatId, which is the level above. Continuing the example: with A
     * stored, the server reports A's parent as "", so getpagest("") reloads the root and saves "",
     * and another back then finishes.
     */
    public void getfatherpagest(String parentcatid) {
        Map<String, String> params = new HashMap<>();//请求参数
        params.put("catid", parentcatid);
        //签名
        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getproductcategory)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String json = response.body();
                        LogUtil.e("上传结果", json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if (code == 2000) {
                                GetFatherBean bean = JSON.parseObject(json, GetFatherBean.class);
                                if (!IsNull.isNullOrEmpty(bean.getData())) {
                                    lv_list.setAdapter(null);
                                    // The name is passed empty because getpagest only uses it when
                                    // the reloaded level turns out to be a leaf.
                                    getpagest(bean.getData().getParentCatId(),"");
                                }
                            } else if (code == 1005) {//数据为空
                                // Here 1005 means the category lookup found nothing, and the
                                // screen closes without setting a result.
                                finish();
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(ShangPinFenLeiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShangPinFenLeiActivity.this, "网络请求失败！");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same handling as ib_left; returning true consumes it so
        // the system does not finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            parentcatid = User.getInstance(this).getParentCatId();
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
