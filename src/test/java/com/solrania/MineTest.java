/*
 * Drives the mine tab of MainActivity and the screens it opens: profile texts, sign info,
 * feedback, the call dialog, avatar upload, logout and a new login. It also covers the password
 * change and its form checks. mine() taps the tab and finds the Fragment_mine view. answer() taps
 * a dialog button by its exact text. pickAvatar() writes a PNG to the cache and delivers it as the
 * gallery's result. Tests share state only through the backend and the User singleton, whose token
 * login fills and logout empties.
 */
package com.solrania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solrania.fragment.Fragment_mine;
import com.solrania.http.url;
import com.solrania.ui.AlterPasswordActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ProblemActivity;
import com.solrania.ui.SignActivity;
import com.solrania.ui.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab; and the rules of the password form. */
public class MineTest extends Host {

    /** Taps the mine tab and returns its view. */
    private static View mine(MainActivity main) {
        // Tabs switch on the main looper; idling it lets the fragment attach before its view is
        // looked up.
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type because the manager also holds the other tabs' fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_mine) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view with this text in the dialog showing last. */
    private static void answer(String button) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches on case-insensitive containment, so the list is narrowed to
        // exact matches before the first one is tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(button));
        found.get(0).performClick();
    }

    /** Taps the avatar and picks a new picture from the gallery. */
    private static void pickAvatar(MainActivity main, View mine) throws Exception {
        mine.findViewById(R.id.iv_paiming_head).performClick();
        answer("从相册中选取");
        // The picker was started for a result, and its intent is needed to deliver the answer
        // back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300×200 PNG written to the cache serves as the gallery picture.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI comes back with RESULT_OK, which makes the app upload the picture.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static void passwords(Activity a, String old, String pw, String again) {
        type(a, R.id.et_1, old);
        type(a, R.id.et_2, pw);
        type(a, R.id.et_3, again);
        click(a, R.id.btn_login);
    }

    @Test
    public void profileSignFeedbackCallAvatarAndLogout() throws Exception {
        MainActivity main = loginOwner();
        View mine = mine(main);
        assertEquals("店主", text(mine, R.id.tv_wode_name));
        assertEquals("13800138000", text(mine, R.id.tv_wode_phone));
        assertEquals("1.0.0", text(mine, R.id.tv_1));
        assertEquals("4008001234", text(mine, R.id.tv_2));

        mine.findViewById(R.id.rl_1).performClick();
        SignActivity sign = next(main, SignActivity.class);
        // The sign info loads from the server, so its fee line is awaited.
        waitFor(() -> text(sign, R.id.tv_2).equals("费率  0.38%"));
        assertEquals("费率按每笔交易金额计算，T+1 到账。", text(sign, R.id.tv_5));

        mine.findViewById(R.id.rl_7).performClick();
        ProblemActivity problem = next(main, ProblemActivity.class);
        type(problem, R.id.et_1, "希望能打印小票");
        click(problem, R.id.btn_login);
        // Once the success toast shows, the feedback screen has finished itself.
        waitForToast("提交成功");
        assertTrue(problem.isFinishing());

        mine.findViewById(R.id.tv_2).performClick();
        // The dialog states the same number as tv_2, and confirming starts ACTION_CALL, which
        // relies on CALL_PHONE being granted in Host.
        assertEquals("是否立即拨打电话 4008001234 联系我们？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
        answer("立即拨打");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        pickAvatar(main, mine);
        // The upload's success toast, before the new avatar is checked after the next login.
        waitForToast("修改成功");

        mine.findViewById(R.id.btn_ok).performClick();
        // Confirming logout finishes the main screen, empties the token and starts the login
        // screen.
        answer("确  定");
        assertTrue(main.isFinishing());
        assertEquals("", user().getToken());
        UserLoginActivity login = next(main, UserLoginActivity.class);
        type(login, R.id.et_name, "13800138000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // The next login returns the uploaded avatar as a .jpg URL under /files/, so the server
        // kept the new picture.
        waitFor(() -> user().getImageUrl().matches("http://.*/files/.*\\.jpg"));
    }

    /** The shift was handed over elsewhere, which ends this session: the server refuses the avatar. */
    @Test
    public void aRefusedAvatarIsNotKept() throws Exception {
        MainActivity main = loginOwner();
        View mine = mine(main);
        // Posted with the current token, this ends the session, so the upload below is refused.
        post(url.sureoff, "type", "1");
        pickAvatar(main, mine);
        waitForToast("登录已失效，请重新登录");
        // The refused picture is never written to User, and its URL stays empty.
        assertEquals("", user().getImageUrl());
    }

    @Test
    public void signInfoIsTheOwnersOnly() throws Exception {
        loginOwner();
        String store = post(url.addstore, "StoreName", "一店", "StoreNumber", "1", "Address", "一路1号", "ContactName", "王", "ContactPhone", "13900000000");
        // The new user joins this store and then logs in with 123456 below.
        post(url.addusers, "RoleId", "2", "StoreId", store, "TrueName", "小王", "Phone", "13900000001");
        View mine = mine(login("13900000001", "123456"));
        // The sign-info row that the owner can open is hidden for this user.
        assertFalse(shown(mine.findViewById(R.id.rl_1)));
    }

    @Test
    public void passwordChangeThenLoginWithTheNewOne() {
        MainActivity main = loginOwner();
        mine(main).findViewById(R.id.rl_4).performClick();
        AlterPasswordActivity a = next(main, AlterPasswordActivity.class);
        // The server checks the old password, so the toast is awaited.
        passwords(a, "654321", "abc_123", "abc_123");
        waitForToast("原密码错误");
        passwords(a, "123456", "abc_123", "abc_123");
        // Success finishes the form and starts the login screen, where only the new password is
        // then used.
        waitForToast("密码修改成功请重新登录！");
        assertTrue(a.isFinishing());
        next(a, UserLoginActivity.class);
        login("13800138000", "abc_123");
    }

    @Test
    public void passwordFormRules() {
        AlterPasswordActivity a = open(AlterPasswordActivity.class);
        String bad = "密码输入有误,请输入 6位以上16位以下的密码,只能是字母、数字或下划线！";
        String differ = "两次输入密码不一致,请重新输入！";
        // Each row gives the old password, the new one, its repeat and the expected toast. A blank
        // old password counts as empty. Five characters is too short and seventeen too long, and a
        // hyphen is refused. The last two rows differ, one by a single character.
        String[][] cases = {
                {" ", "abc_123", "abc_123", "原密码不能为空！"},
                {"123456", "abc12", "abc12", bad},
                {"123456", "abc_1234567890123", "abc_1234567890123", bad},
                {"123456", "abc-123", "abc-123", bad},
                {"123456", "abc_12", "abc_13", differ},
                {"123456", "abc_123456789012", "abc_12345678901", differ}};
        for (String[] c : cases) {
            // Resetting makes a case that raises no toast fail, instead of passing on the previous
            // case's toast.
            ShadowToast.reset();
            passwords(a, c[0], c[1], c[2]);
            // These checks are local, so the toast is read right after the click without waiting.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
