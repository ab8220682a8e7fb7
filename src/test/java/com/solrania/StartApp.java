/*
 * Each screen is built from the intent the previous one started, while looper time and real time
 * are advanced so that server replies can arrive. The final screen's visible texts are printed
 * depth first. Its view tree is then laid out at 480×800 and drawn into a bitmap.
 */
package com.solrania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example (README): plays the host's part only. It launches the launcher activity as Android
 * would, follows the activity that opens, prints the texts on that screen and saves it as a PNG
 * (-Dpng=..., default target/start.png). With -Dlogin=phone:password it logs in on the login form
 * and does the same with the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solrania");
        // The package manager's intent names the launcher activity, which is taken through create,
        // start and resume with that intent.
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // One second of looper time lets the launcher start its next screen before that intent is
        // read; if nothing was started, next is null and follow fails.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = follow(next);
        String login = System.getProperty("login");
        // The value must contain a colon: the part before it is the phone, and the part after it,
        // up to any further colon, is the password.
        if (login != null) {
            // -Dlogin=phone:password types them into the login form and presses 登录
            ((TextView) screen.findViewById(R.id.et_name)).setText(login.split(":")[0]);
            ((TextView) screen.findViewById(R.id.et_password)).setText(login.split(":")[1]);
            screen.findViewById(R.id.btn_login).performClick();
            // The login reply arrives asynchronously, so time is advanced before the next started
            // activity is looked up.
            idle();
            screen = follow(shadowOf(screen).getNextStartedActivity());
        }
        System.out.println("== " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // The decor view is not laid out for drawing on its own here, so it is measured and placed
        // at exactly 480×800 to match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
    }

    /**
     * Builds and resumes the activity the intent names, then waits for its first server replies.
     */
    private static Activity follow(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return screen;
    }

    /** Gives the network two seconds; replies arrive on the main looper. */
    private static void idle() throws InterruptedException {
        // Each round sleeps 100 ms of real time for background threads and then runs 100 ms of
        // looper time; twenty rounds add up to the two seconds.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit, since the component's class name is loaded by reflection.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so a blank form still shows its labels.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
