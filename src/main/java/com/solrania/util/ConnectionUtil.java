/*
 * Checks whether a network is connected and, when it isn't, can ask the user to open the wireless
 * settings.
 */
package com.solrania.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class ConnectionUtil {

    public static boolean isConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network gives false rather than an exception.
        return info != null && info.isConnected();
    }

    /** Offers to open the network settings. */
    public static void setNetworkMethod(final Context context) {
        // 设置 launches the system wireless settings screen; cancel has a null listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton("取消", null)
                .show();
    }
}
