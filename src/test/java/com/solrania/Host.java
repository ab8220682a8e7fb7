package com.solrania;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.http.url;
import com.solrania.ui.MainActivity;
import com.solrania.ui.UserLoginActivity;
import com.solrania.util.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: plays the host's part for the job tests. Each test gets the stand-in server fresh on
 * a free loopback port, reached through the proxy setting as a device's Wi-Fi proxy would be.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** The user has allowed what the app asks for. */
    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Backend.start(0)));
    }

    /** The loading dialog is one object for the whole app: a test leaves none open for the next. */
    @After
    public void closeLoading() {
        CommonProgressDialog.Close();
    }

    private static String proxyPort;

    /** The network drops: the app's requests fail until online(). */
    public static void offline() throws IOException {
        proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    public static void online() {
        System.setProperty("http.proxyPort", proxyPort);
    }

    /** Sets up what a job lists but does not make, as the app would: a POST with the user's Token; returns Data. */
    public static String post(String to, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(to).header("Token", user().getToken()).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("Data");
        }
    }

    /** A new product at this price in cents; returns its ProductId. */
    public static String product(String name, String barcode, int cents) throws IOException {
        return post(url.addproduct, "Name", name, "BarCode", barcode, "InPrice", "1", "OutPrice", cents + "");
    }

    /** A paid order: products as [{ProductId, Number}], paid with this pay code; returns its number. */
    public static String sell(String payCode, String products) throws IOException {
        String no = post(url.productorder, "Products", products);
        post(url.productordercodepay, "orderno", no, "code", payCode);
        return no;
    }

    public static String line(String id, int n) {
        return "{\"ProductId\":\"" + id + "\",\"Number\":" + n + "}";
    }

    /** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Builds the activity that this one started last, as Android would, and checks its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<T>) cls, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in through the login form and returns the main screen that opens. */
    public static MainActivity login(String phone, String password) {
        UserLoginActivity login = open(UserLoginActivity.class);
        type(login, R.id.et_name, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    public static MainActivity loginOwner() {
        return login("13800138000", "123456");
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static User user() {
        return User.getInstance(RuntimeEnvironment.getApplication());
    }
}
