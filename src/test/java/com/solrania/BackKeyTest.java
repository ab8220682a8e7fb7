/*
 * Checks the back key against BaseActivity's exitCode. On the main screen, two presses within two
 * seconds finish every open screen. Codes 66, 88, 99 and 101 finish the screen and open a given
 * one, 2 only finishes, and -1 is ignored.
 */
package com.solrania;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.solrania.ui.CommodityActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ProblemActivity;
import com.solrania.ui.ShopActivity;
import com.solrania.ui.ShopAssistantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the back key does, by the screen's exitCode. */
public class BackKeyTest extends Host {

    private static void back(Activity a) {
        // Each press must be consumed, including in the ignored -1 case.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** The exit window runs on the wall clock. */
    @Test
    public void mainExitsOnTheSecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = loginOwner();
        // A second open screen checks that exiting finishes more than the main one.
        Activity other = open(ProblemActivity.class);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the window has passed, so this press only toasts again, which makes two
        // toasts.
        Thread.sleep(2100);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // One second after the last press is inside the window, so both main and the other screen
        // finish.
        Thread.sleep(1000);
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void otherScreensFollowTheirExitCode() {
        Object[][] cases = {{66, MainActivity.class.getName()}, {88, ShopActivity.class.getName()},
                {99, ShopAssistantActivity.class.getName()}, {101, CommodityActivity.class.getName()}, {2, null}};
        for (Object[] c : cases) {
            ProblemActivity a = open(ProblemActivity.class);
            a.exitCode = (int) c[0];
            back(a);
            assertTrue(a.isFinishing());
            Intent next = shadowOf(a).getNextStartedActivity();
            // Code 2 starts nothing, so the expected class name is null.
            assertEquals(c[1], next == null ? null : next.getComponent().getClassName());
        }
        ProblemActivity a = open(ProblemActivity.class);
        a.exitCode = -1;
        back(a);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
