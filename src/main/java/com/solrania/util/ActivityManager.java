/*
 * Keeps one shared list of activities that callers register and unregister; exitApp finishes each
 * registered one and empties the list.
 */
package com.solrania.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, so that exitApp can finish them all. */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        // Iterating a copy keeps the loop valid if finishing an activity leads to a remove call on
        // this list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
