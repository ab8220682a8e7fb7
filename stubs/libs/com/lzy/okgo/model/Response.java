/*
 * Stand-in for OkGo 3's Response (not served by any registry): the HTTP status (-1 when the
 * request failed) and the body text.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
