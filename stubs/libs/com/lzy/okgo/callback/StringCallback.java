/*
 * Stand-in for OkGo 3's StringCallback (not served by any registry): receives the reply body as
 * text on the main thread; HTTP 404, 5xx and failed requests go to onError.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
