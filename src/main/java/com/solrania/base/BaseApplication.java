package com.solrania.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.solrania.util.User;

public class BaseApplication extends Application {

    private static BaseApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initOkGo();
    }

    /** Also called after login, so that every request carries the user's "Token" header. */
    public static void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", User.getInstance(app).getToken());
        OkGo.getInstance().init(app).addCommonHeaders(headers);
    }
}
