/*
 * Stand-in for the part OkGo 3's GetRequest and PostRequest share (not served by any registry):
 * collects tag, headers and params, sends the request through OkGo's OkHttpClient with the common
 * headers and calls the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    final String url;
    final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    /** Sets the url and the method with its body; null params are left out. */
    abstract Request build(Request.Builder builder);

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        params.putAll(map);
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        Map<String, String> all = new LinkedHashMap<>(OkGo.getInstance().getCommonHeaders());
        all.putAll(headers);
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(build(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(-1, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    reply(response.code(), response.body().string());
                } catch (IOException e) {
                    reply(-1, null);
                }
            }

            private void reply(final int code, final String body) {
                main.post(() -> {
                    Response<String> r = new Response<>(code, body);
                    if (code < 0 || code == 404 || code >= 500) {
                        callback.onError(r);
                    } else {
                        callback.onSuccess(r);
                    }
                });
            }
        });
    }
}
