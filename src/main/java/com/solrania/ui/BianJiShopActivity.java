/*
 * Lets the user view and edit one store's details. On creation it reads a store id from the
 * launching intent, fetches that store with a signed GET and fills the image and the five text
 * fields from the reply. Tapping the image opens a crop picker; the result is shown at once and
 * uploaded as multipart with the store id and the user token. The save button checks the five
 * trimmed fields and posts them with the same id. Each reply counts as success only when its Code
 * is 2000, otherwise the server's Msg is shown.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.ShopMsgBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BianJiShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img;

    /**
     * The five editable fields stand, in order, for store name, store number, address, contact
     * name and contact phone, as shopmsg fills them.
     */
    private ClearEditText tv_1,tv_2,tv_3,tv_4,tv_5;
    /**
     * Trimmed copies of the five fields, refreshed at the start of every click; isValide and
     * addshopmsg read these rather than the views.
     */
    private String TV_1,TV_2,TV_3,TV_4,TV_5;
    private Button btn_login;
    private ImageButton ib_left;
    private String token;
    /**
     * Store id from the intent extra "id", reused by the load, save and image upload requests; it
     * stays null if the activity was started without that extra.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmsg);
        exitCode = 88;
        TV_CENTER = "编辑门店信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_1 = (ClearEditText) findViewById(R.id.tv_1);
        tv_2 = (ClearEditText) findViewById(R.id.tv_2);
        tv_3 = (ClearEditText) findViewById(R.id.tv_3);
        tv_4 = (ClearEditText) findViewById(R.id.tv_4);
        tv_5 = (ClearEditText) findViewById(R.id.tv_5);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        Intent intent = getIntent();
        // Read once here; only uploadFile sends it, as a Token header.
        token = User.getInstance(mContext).getToken();
        if(intent!= null){
             id = intent.getStringExtra("id");
            // Either callback of shopmsg closes this dialog.
            CommonProgressDialog.Show(this, "", "加载中");
             shopmsg(id);
        }
    }
    @Override
    public void onClick(final View view) {
        // The copies are taken before the switch, so back and image taps refresh them too.
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_3 = tv_3.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                // Closes this screen and opens ShopActivity in its place; a successful save does
                // the same.
                BaseActivity.startActivity(mContext, ShopActivity.class, null);
                break;
            case R.id.img:
                // The picker crops to a square 200 by 200 output and passes the cropped image path
                // to the callback.
                new AvatarStudio.Builder(this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true).setAspect(1, 1).setOutput(200, 200)
                        .setText("打开相机", "从相册中选取", "取消")
                        .show(new AvatarStudio.CallBack() {
                            @Override
                            public void callback(String uri) {
                                // The preview is shown before the upload runs, so it stays on
                                // screen even when the upload fails.
                                Glide.with(mContext).load(new File(uri)).into(img);
                                uploadFile(new File(uri), id, token, uri);//上传图片
                            }
                        });
                break;
            case R.id.btn_login:
                // Saves only when all five fields pass; a failing field shows its own message and
                // nothing is sent.
                if (isValide()) {
                    addshopmsg();
                }
                break;
        }
    }

    /**
     * 门店信息
     */
    private void shopmsg(String storeId) {
        Map<String, String> params = new HashMap<String, String>();
        // The lookup sends the id under the lowercase key "storeid", while the update sends it as
        // "StoreId".
        params.put("storeid", storeId);
        // The Sign header is computed over this same map, which is then passed as the request
        // params.
        String fixHeaderSign = Common.getSignToken(params);
        OkGo.<String>get(url.getstore)
                .tag(this)
                .headers("Sign", fixHeaderSign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject json = new JSONObject(data);
                            int Code = json.optInt("Code");
                            String Msg = json.optString("Msg");
                            // optInt gives 0 when Code is missing, so a reply without Code falls
                            // into the else branch and shows whatever Msg holds.
                            if (Code == 2000) {
                                // The body is parsed a second time with fastjson into ShopMsgBean,
                                // and the views are filled from its data object.
                                ShopMsgBean bean = JSON.parseObject(data, ShopMsgBean.class);
                                Glide.with(BianJiShopActivity.this).load(bean.getData().getStoreImage()).into(img);
                                tv_1.setText(bean.getData().getStoreName());
                                // Puts the cursor after the loaded name, so editing starts at its
                                // end.
                                tv_1.setSelection(bean.getData().getStoreName().length());
                                tv_2.setText(bean.getData().getStoreNumber());
                                tv_3.setText(bean.getData().getAddress());
                                tv_4.setText(bean.getData().getContactName());
                                tv_5.setText(bean.getData().getContactPhone());
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(BianJiShopActivity.this, Msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog is closed here as well, so it also goes away after a failed
                        // load.
                        CommonProgressDialog.Close();
                        T.showShort(BianJiShopActivity.this, "网络请求失败！");
                    }
                });
    }

    /**
     * 修改门店信息
     */
    private void addshopmsg() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("StoreId",id);
        // StoreNumber takes the second field and StoreName the first, matching the order in which
        // shopmsg fills them.
        params.put("StoreNumber", TV_2);
        params.put("StoreName", TV_1);
        params.put("Address", TV_3);
        params.put("ContactName", TV_4);
        params.put("ContactPhone", TV_5);
        // Signed over these six entries, in the same way as the lookup.
        String fixHeaderSign = Common.getSignToken(params);
        OkGo.<String>post(url.updatestore)
                .tag(this)
                .headers("Sign", fixHeaderSign)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject json = new JSONObject(data);
                            int Code = json.optInt("Code");
                            String Msg = json.optString("Msg");
                            // On 2000 the screen closes and ShopActivity starts, just as with the
                            // back button.
                            if (Code == 2000) {
                                finish();
                                T.showShort(mContext, "修改成功！");
                                BaseActivity.startActivity(mContext, ShopActivity.class, null);
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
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

    /**
     * 上传图片
     */
    public void uploadFile(File file, String storeId, String token, String uri) {
        //设置文件类型
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
        //将文件转换成上传的类型
        RequestBody requestBody = RequestBody.create(mediaType, file);
        //取出图片名字，如xxx.jpg 如果命名为中文可以编码
        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
        try {
            // URLEncoder encodes a space as a plus, so a path ending in "/a b.jpg" sends
            // "a+b.jpg"; if encoding fails, the raw name is kept.
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        //设置上传文件类型
        RequestBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .addFormDataPart("storeid", storeId)//携带其他数据
                .build();
        //添加请求头部
        Request request = new Request.Builder()
                .url(url.uploadstoreimage)
                .header("Token", token)
                .post(multipartBody)
                .build();
        // This upload builds its own OkHttpClient instead of going through OkGo, so it carries the
        // Token header but no Sign header, unlike the other two requests.
        OkHttpClient okHttpClient = new OkHttpClient();

        try {
            // enqueue runs these callbacks on an OkHttp background thread, which is why every
            // toast and dialog call below is wrapped in runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("上传失败");
                    runOnUiThread(() -> T.showShort(mContext, "网络请求失败！"));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    //请求完成：Code为2000才是修改成功，否则提示返回的Msg
                    String data = response.body().string();
                    // The body is read to a string on the background thread before posting,
                    // because a response body can be read only once.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CommonProgressDialog.Close();
                            try {
                                JSONObject json = new JSONObject(data);
                                // Success shows fixed text and any other Code shows the server
                                // Msg; a body that is not JSON goes to the catch below and shows
                                // the general failure message.
                                Toast.makeText(mContext, json.optInt("Code") == 2000 ? "修改成功" : json.optString("Msg"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                T.showShort(mContext, "网络请求失败！");
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {

        }
    }

    /**
     * Uploads only the file, as forced multipart form data, with no store id, Sign or Token. Any
     * successful HTTP reply shows the success toast without looking at Code.
     */
    private void saveToInternet(File file, String token) {
        OkGo.<String>post(url.uploadstoreimage)
                .tag(this)
                .params("file", file)
                .isMultipart(true)       //强制使用multipart/form-data表单传递文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        T.showShort(mContext, "修改成功");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // An error is only logged, and the user sees no message.
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败！");
                    }
                });
    }

    /**
     * 简单的验证
     */
    private boolean isValide() {
        // The checks run in field order and stop at the first empty one, so one tap shows at most
        // one message. Because the values were trimmed, input made only of spaces counts as empty.
        if (TV_1 == null || "".equals(TV_1)) {
            T.showLong(mContext, "门店名称不能为空！");
            return false;
        }
        if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(mContext, "门店编号不能为空！");
            return false;
        }
        if (TV_3 == null || "".equals(TV_3)) {
            T.showLong(mContext, "详细地址不能为空！");
            return false;
        }
        if (TV_4 == null || "".equals(TV_4)) {
            T.showLong(mContext, "联系人不能为空！");
            return false;
        }
        if (TV_5 == null || "".equals(TV_5)) {
            T.showLong(mContext, "联系电话不能为空！");
            return false;
        }
        // Reached only when all five fields hold text.
        return true;
    }
}
