/*
 * Logs at error level, under the tag "LogUtil" when no tag is given.
 */
package com.solrania.util;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
