/*
 * Stand-in for OkGo 3's HttpParams (not served by any registry): parameter name to value, passed
 * to a request's params(...); a null value is left out of the request.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
