/*
 * Shows the image for one code and lets the user save it to the gallery. onCreate reads the code
 * from the "id" extra and passes it to geturl, which sends a signed GET. On Code 2000 the Data
 * string is stored in imageUrl and loaded into img with Glide. The button loads that same URL
 * again as a bitmap and hands it to ImageUtil, which stores it under a timestamp file name.
 * Without an "id" extra no request is made and imageUrl stays null.
 */
package com.solrania.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.Common;
import com.solrania.util.GlideCacheUtil;
import com.solrania.util.ImageUtil;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeMsgActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_login;
    private static ImageView img;
    private String id;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codemsg);
        exitCode=2;
        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        img=findViewById(R.id.img);
        // These cache calls come before geturl in onCreate, so they run ahead of any image load by
        // this screen.
        GlideCacheUtil.getInstance().clearImageDiskCache(mContext);//清理Glide 本地缓存
        GlideCacheUtil.getInstance().clearImageMemoryCache(mContext);//清理内存缓存
        GlideCacheUtil.getInstance().clearImageAllCache(mContext);//清除当前应用中Glide加载的所有图片缓存，包括内存的和本地的
        GlideCacheUtil.getInstance().getCacheSize(mContext);//获取Glide在当前应用中缓存大小
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null) {
            // The value is the code of the list row clicked in GetCodeActivity.
            id = bundle.getString("id");
            geturl(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // imageUrl comes from the last successful getimageurl response. Before
                // that response it is null.
                Glide.with(mContext)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The file name is the current time in milliseconds plus ".jpg",
                                // so saves made in different milliseconds get distinct names.
                                ImageUtil.saveBmp2Gallery(mContext, resource, System.currentTimeMillis() + ".jpg");
                            }
                        });
                break;
        }
    }
    private void geturl(String code) {
        Map<String, String> map = new HashMap<>();
        // The code is the only query parameter and the only input to the Sign header.
        map.put ("code",code);
        String sign = Common.getSignToken(map);
        OkGo.<String>get(url.getimageurl)
                .tag(this)
                .headers("Sign",sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close(); //关闭加载
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object=new JSONObject(body);
                            int Code=object.optInt("Code");
                            String Msg=object.optString("Msg");
                            if(Code==2000){
                                // optString yields "" when Data is absent, so imageUrl is never null
                                // after a 2000 response.
                                imageUrl = object.optString("Data");
                                LogUtil.e("date=========" + imageUrl);
                                Glide.with(mContext)
                                        .load(imageUrl)
                                        .into(img);
                            }else {
                                CommonProgressDialog.Close(); //关闭加载
                                // Any code other than 2000 shows the server's Msg as a toast and
                                // leaves img and imageUrl unchanged.
                                T.showShort(mContext, Msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged: no toast is shown, and
                            // imageUrl keeps its old value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close(); //关闭加载
                        // A network failure leaves imageUrl as it was, so the save button keeps
                        // using the earlier URL, or null.
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }

}
