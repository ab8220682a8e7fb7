/*
 * Opens the face-pay terminal screens and the large-screen home directly after an owner login. The
 * tests cover paying a typed amount, the settings screen reached by a key and its logout, and the
 * large home's tabs and today's totals.
 */
package com.solrania;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.solrania.large.LargeShouYeActivity;
import com.solrania.ui.UserLoginActivity;
import com.solrania.ui.WeiXinPayActivity;
import com.solrania.ui.WeiXinPayZhongActivity;
import com.solrania.ui.WeiXinSetActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The face-pay terminal and the large screen: their first screens, started directly. */
public class TerminalTest extends Host {

    @Test
    public void facePayPaysTheTypedAmount() {
        loginOwner();
        WeiXinPayActivity pay = open(WeiXinPayActivity.class);
        type(pay, R.id.et_1, "12.5");
        // Enter, sent as a down and an up event on the amount field, starts the paying screen; the
        // amount is shown as typed.
        pay.findViewById(R.id.et_1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        pay.findViewById(R.id.et_1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        WeiXinPayZhongActivity paying = next(pay, WeiXinPayZhongActivity.class);
        assertEquals("请支付 12.5 元", text(paying, R.id.tv_1));
        // Payment completes without further input: the success toast appears and the paying screen
        // finishes.
        waitForToast("支付成功");
        assertTrue(paying.isFinishing());
    }

    @Test
    public void settingsKeyShowsWhoIsSignedInAndLogsOut() {
        loginOwner();
        WeiXinPayActivity pay = open(WeiXinPayActivity.class);
        // A TAB key-down with scan code 15 is what opens the settings screen.
        pay.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, 0, 0, 15));
        WeiXinSetActivity set = next(pay, WeiXinSetActivity.class);
        assertEquals("商户：示例药房", text(set, R.id.tv_1));
        assertEquals("收银员：店主", text(set, R.id.tv_3));
        assertEquals("版本：1.0.0", text(set, R.id.tv_4));
        click(set, R.id.btn_ok);
        // Logout clears the stored token, finishes settings and opens login.
        assertEquals("", user().getToken());
        assertTrue(set.isFinishing());
        next(set, UserLoginActivity.class);
    }

    @Test
    public void largeScreenShowsTheTabbedHome() throws Exception {
        loginOwner();
        // One sale of 12.50×2 gives one receipt of 25.00 on the large home.
        StatisticsTest.sell(1250, 2);
        LargeShouYeActivity large = open(LargeShouYeActivity.class);
        assertEquals(3, ((RadioGroup) large.findViewById(R.id.rg_bottom)).getChildCount());
        waitFor(() -> text(large, R.id.tv_55).equals("今日收款1笔，合计（元）"));
        assertEquals("25.00", text(large, R.id.tv_66));
        assertEquals(3, ((ViewPager) large.findViewById(R.id.vp_main)).getAdapter().getCount());
    }
}
