/*
 * Stand-in for OkGo 3's HttpHeaders (not served by any registry): header name to value; a null
 * value is left out of the request.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
