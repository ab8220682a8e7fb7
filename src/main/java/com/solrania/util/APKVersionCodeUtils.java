/*
 * Returns the installed app's versionName from the package manager, or an empty string if its own
 * package cannot be looked up.
 */
package com.solrania.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
