/*
 * Starts LaunchActivity with and without a saved token and checks which screen it starts next.
 * With a token, the main screen is also built from that intent to check its three tabs and three
 * pages.
 */
package com.solrania;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.solrania.ui.LaunchActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.UserLoginActivity;
import com.solrania.util.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the login screen without a stored token, the main screen with one. */
public class StartTest extends Host {

    private Intent launch() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 600 ms of looper time lets the launcher start its next screen before the started intent
        // is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withoutTokenOpensLogin() {
        assertEquals(UserLoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withTokenOpensMainWithThreeTabs() {
        // The token is saved through User before the launch, so the launcher finds it.
        User.getInstance(RuntimeEnvironment.getApplication()).saveToken("t1");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The three bottom radio buttons must match the three ViewPager pages.
        assertEquals(3, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getChildCount());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter().getCount());
    }
}
