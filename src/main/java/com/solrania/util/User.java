/*
 * Reads and writes the signed-in user's string values in the private preferences file "user", with
 * one key for each getter and saver pair. Every object from getInstance wraps that same file, so a
 * value saved through one object is read back through any other.
 */
package com.solrania.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values, kept in SharedPreferences. Every getter returns "" when nothing
 * is saved.
 */
public class User {

    private SharedPreferences sp;

    private User(Context context) {
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call; any context works, since the preferences file is looked
     * up by name.
     */
    public static User getInstance(Context context) {
        return new User(context);
    }

    private String get(String key) {
        // With "" as the default, a saved empty string and a missing key read the same, so
        // getToken gives "" both before login and after logout.
        return sp.getString(key, "");
    }

    private void save(String key, String value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String getType() { return get("Type"); }
    public void saveType(String value) { save("Type", value); }

    public String getToken() { return get("Token"); }
    /**
     * WeiXinSetActivity logs out by saving "" here.
     */
    public void saveToken(String value) { save("Token", value); }

    public String getOne() { return get("One"); }
    public void saveOne(String value) { save("One", value); }

    public String getImageUrl() { return get("ImageUrl"); }
    public void saveImageUrl(String value) { save("ImageUrl", value); }

    public String getVersion() { return get("Version"); }
    public void saveVersion(String value) { save("Version", value); }

    public String getContactPhone() { return get("ContactPhone"); }
    public void saveContactPhone(String value) { save("ContactPhone", value); }

    public String getTrueName() { return get("TrueName"); }
    public void saveTrueName(String value) { save("TrueName", value); }

    public String getPhone() { return get("Phone"); }
    public void savePhone(String value) { save("Phone", value); }

    public String getMerchantName() { return get("MerchantName"); }
    public void saveMerchantName(String value) { save("MerchantName", value); }

    public String getStoreName() { return get("StoreName"); }
    public void saveStoreName(String value) { save("StoreName", value); }

    public String getRole() { return get("Role"); }
    public void saveRole(String value) { save("Role", value); }

    public String getHasRefundPermission() { return get("HasRefundPermission"); }
    public void saveHasRefundPermission(String value) { save("HasRefundPermission", value); }

    public void saveAmount(String value) { save("Amount", value); }

    public String getParentCatId() { return get("ParentCatId"); }
    public void saveParentCatId(String value) { save("ParentCatId", value); }

    public String getStoreId() { return get("StoreId"); }
    public void saveStoreId(String value) { save("StoreId", value); }
}
