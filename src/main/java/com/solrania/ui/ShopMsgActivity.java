/*
 * Shows one store's details and lets the store image be replaced. onCreate reads the store id from
 * the launching Intent and calls shopmsg, which fetches the store with an OkGo GET signed by
 * Common.getSignToken. On Code 2000 it fills the five read-only fields and the image. The
 * right-hand button closes this screen and opens BianJiShopActivity for the same id. An image
 * picked through AvatarStudio is shown locally and passed to uploadFile, a multipart OkHttp upload
 * sent with the user's Token header, while addshopmsg posts the trimmed field texts as a signed
 * update.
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
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店信息
 */

public class ShopMsgActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private Button btn_right;

    /**
     * Store id taken from the Intent extra "id". It is sent as storeid on load, StoreId on update
     * and the storeid form part on image upload, so all three calls target the same store.
     */
    private String id;
    /**
     * User token read in onCreate. Only uploadFile sends it, as the Token header; the other
     * requests carry a Sign header instead.
     */
    private String token;

    private Button btn_login;
    private ImageView img;
    private ClearEditText tv_1;
    private ClearEditText tv_2;
    private ClearEditText tv_3;
    private ClearEditText tv_4;
    private ClearEditText tv_5;
    /**
     * Trimmed copies of the five field texts, refreshed by addshopmsg each time it runs, just
     * before they are put in the request map.
     */
    private String TV_1;
    private String TV_2;
    private String TV_3;
    private String TV_4;
    private String TV_5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmsg);

        // exitCode and TV_CENTER are BaseActivity fields; TV_CENTER gets the title text meaning
        // store information.
        exitCode = 88;

        TV_CENTER = "门店信息";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);

        tv_1 = (ClearEditText) findViewById(R.id.tv_1);
        tv_2 = (ClearEditText) findViewById(R.id.tv_2);
        tv_3 = (ClearEditText) findViewById(R.id.tv_3);
        tv_4 = (ClearEditText) findViewById(R.id.tv_4);
        tv_5 = (ClearEditText) findViewById(R.id.tv_5);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("编辑");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // The save button starts invisible and nothing in this class makes it visible again, and
        // the five fields are disabled below, so this screen shows the data without letting it be
        // edited in place.
        btn_login.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // The token is read whether or not there is an Intent; id stays null if the "id" extra is
        // absent.
        token = User.getInstance(mContext).getToken();
        if (null != intent) {
            id = intent.getStringExtra("id");
            // The progress dialog opened here is closed by shopmsg's onSuccess or onError.
            CommonProgressDialog.Show(ShopMsgActivity.this, "", "加载中");
            shopmsg(id);

        }
        tv_1.setEnabled(false);
        tv_2.setEnabled(false);
        tv_3.setEnabled(false);
        tv_4.setEnabled(false);
        tv_5.setEnabled(false);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_right:
                // finish() runs before startActivityForResult, so this screen is already closing
                // when BianJiShopActivity opens with request code 8 and the store id.
                finish();
                Intent intent1 = new Intent(this, BianJiShopActivity.class);
                intent1.putExtra("id",id);
                startActivityForResult(intent1, 8);
                break;
            case R.id.img:
                // Builds an AvatarStudio picker that crops to a 1:1 aspect with a 200 by 200
                // output; the lambda receives the resulting file path as uri.
                new AvatarStudio.Builder(this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true) //当弹出选择框时背景是否需要变黑
                        .setAspect(1,1)
                        .setOutput(200,200)//切割后的图片在200*200大小范围内
                        .setText("打开相机", "从相册中选取", "取消")
                        .show(uri -> {
                            // The picked file is shown in img at once, before the upload finishes,
                            // so the view shows the new image even if the server later rejects it.
                            Glide.with(mContext).load(new File(uri)).into(img);
                            File file = new File(uri);
                            uploadFile(file, id, token, uri);
                        });
                break;
            case R.id.btn_login:
                addshopmsg();
                break;
        }
    }

    //门店信息
    private void shopmsg(String id) {
        // The map is both the query parameters and the input to Common.getSignToken, so it must be
        // complete before the Sign header is computed; a key added after signing would be sent but
        // not covered by the Sign value.
        Map<String, String> map = new HashMap<>();
        map.put("storeid", id);
        String token = Common.getSignToken(map);
        OkGo.<String>get(url.getstore)
                .tag(this)
                .headers("Sign",token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closing first means the dialog goes away for every body; a JSONException
                        // is only printed, so the user then gets no message.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果",body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            // Code 2000 means success: the whole body is parsed again with
                            // fastjson into ShopMsgBean, whose data object supplies the image URL
                            // and the five field texts.
                            if(code==2000){
                                ShopMsgBean shopMsgBean = JSON.parseObject(body, ShopMsgBean.class);
                                Glide.with(ShopMsgActivity.this).load(shopMsgBean.getData().getStoreImage()).into(img);

                                tv_1.setText(shopMsgBean.getData().getStoreName());
                                // Moves the cursor to the end of the store name; for example, a
                                // 6-character name puts the selection at index 6.
                                tv_1.setSelection(shopMsgBean.getData().getStoreName().length());
                                tv_2.setText(shopMsgBean.getData().getStoreNumber());
                                tv_3.setText(shopMsgBean.getData().getAddress());
                                tv_4.setText(shopMsgBean.getData().getContactName());
                                tv_5.setText(shopMsgBean.getData().getContactPhone());
                            }else{
                                // Any other Code shows the server's Msg text; this Close repeats
                                // the one at the top of onSuccess.
                                CommonProgressDialog.Close();
                                T.showShort(ShopMsgActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(ShopMsgActivity.this,"网络请求失败！");
                    }
                });
    }

    //修改门店信息
    private void addshopmsg() {
        // Every field is read with surrounding whitespace trimmed, so "  Main St " is sent as
        // "Main St".
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_3 = tv_3.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        // Keys here are capitalised (StoreId, StoreName and so on), unlike the lowercase storeid
        // used by shopmsg. They are sent as POST form parameters and signed the same way.
        Map<String, String> map = new HashMap<>();
        map.put("StoreId", id);
        map.put("StoreNumber",TV_2);
        map.put("StoreName", TV_1);
        map.put("Address", TV_3);
        map.put("ContactName", TV_4);
        map.put("ContactPhone", TV_5);
        String token = Common.getSignToken(map);
        OkGo.<String>post(url.updatestore)
                .tag(this)
                .headers("Sign",token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On Code 2000 nothing is shown and the screen stays as it is; only a
                        // different Code produces a toast with Msg.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果",body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");
                            if(code!=2000){
                                CommonProgressDialog.Close();
                                T.showShort(mContext,msg);
                            }
                        } catch (JSONException e) {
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

    //上传图片
    public void uploadFile(File file, String id, String token,String uri) {
        // The raw file bytes become the body of the file part, and the media type given here is
        // that part's Content-Type.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), file);
        // Takes the last path segment as the upload filename. For uri "/data/cache/my photo.jpg"
        // it yields "my photo.jpg", which URLEncoder turns into "my+photo.jpg".
        String filenameTemp = uri.substring(uri.lastIndexOf("/") + 1);
        String filename=filenameTemp;
        // Every Java platform must support UTF-8, so the empty catch leaves the unencoded name in
        // place only as a formal fallback.
        try {
            filename = URLEncoder.encode(filenameTemp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The form carries two parts: the image under file and the store id under storeid.
        RequestBody uploadBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, body).addFormDataPart("storeid",id).build();
        // This request authenticates with the user's Token header rather than a Sign header
        // computed from parameters.
        Request request = new Request.Builder().url(url.uploadstoreimage).header("Token", token).post(uploadBody).build();
        try {
            // A new OkHttpClient is built for each upload. enqueue runs the call off the main
            // thread and invokes the callback on a background thread.
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("上传失败");
                    // OkHttp callbacks do not run on the main thread, so the toast is posted with
                    // runOnUiThread.
                    runOnUiThread(() -> T.showShort(mContext, "网络请求失败！"));
                }

                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                    // The body is read into a string on the background thread before switching
                    // threads, because reading it consumes the response stream.
                    String body = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonProgressDialog.Close();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // Code 2000 shows the text meaning modified successfully, any
                                // other Code shows the server's Msg, and a body that is not JSON
                                // shows the network-failure text.
                                Toast.makeText(mContext, jsonObject.optInt("Code") == 2000 ? "修改成功" : jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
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
     * A second upload path through OkGo, sending the file as a multipart parameter named file to
     * the same endpoint. The success toast appears for any response OkGo reports as successful,
     * because the body is only logged.
     */
    private void saveToInternet(File file,String token) {
        OkGo.<String>post(url.uploadstoreimage)
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        LogUtil.e("上传结果",response.body());
                        T.showShort(mContext,"修改成功");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败！");
                    }
                });
    }
}
