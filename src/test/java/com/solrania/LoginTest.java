/*
 * Logs in through UserLoginActivity against the per-test backend and checks what follows. One test
 * checks the stored phone and token and the home tab's totals, another the server's message
 * toasted on a wrong password. A third points the HTTP proxy at a bare socket, so the app's login
 * request is read raw rather than answered, to check where the password goes.
 */
package com.solrania;

import com.solrania.ui.MainActivity;
import com.solrania.ui.UserLoginActivity;

import com.lzy.okgo.OkGo;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in and today's totals on the home tab, through the stand-in server. */
public class LoginTest extends Host {

    @Test
    public void ownerLogsInToHomeWithTodaysTotals() {
        MainActivity main = loginOwner();
        assertEquals("13800138000", user().getPhone());
        assertFalse(user().getToken().isEmpty());
        // A fresh owner has no payments today, so the count reads 0.
        waitFor(() -> text(main, R.id.tv_55).equals("今日收款0笔，合计（元）"));
        // The total is compared as a number rather than as text, so both "0" and "0.00" pass.
        assertEquals(0, new java.math.BigDecimal(text(main, R.id.tv_66)).signum());
    }

    @Test
    public void wrongPasswordShowsTheServersMsg() {
        UserLoginActivity login = open(UserLoginActivity.class);
        type(login, R.id.et_name, "13800138000");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // The message comes from the server's reply, so it is awaited instead of read at once.
        waitForToast("账号或密码错误");
    }

    /** What a proxy on the way logs of the login: its request line holds no password. */
    @Test
    public void thePasswordTravelsInTheBodyNotTheAddress() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            // Bounds accept() to 10 s, so a login that never reaches the socket fails the test
            // instead of hanging it.
            proxy.setSoTimeout(10000);
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            // Pooled connections to the old proxy port would otherwise be reused; evicting them
            // forces the login through this socket.
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            UserLoginActivity login = open(UserLoginActivity.class);
            type(login, R.id.et_name, "13800138000");
            type(login, R.id.et_password, "123456");
            click(login, R.id.btn_login);
            // Nothing answers, so only the first line is read. Through a proxy the request line
            // carries the full URL, so a password sent in the query would show here.
            try (Socket seen = proxy.accept()) {
                String requestLine = new BufferedReader(new InputStreamReader(seen.getInputStream())).readLine();
                assertTrue(requestLine, requestLine.contains("/user/login"));
                assertFalse(requestLine, requestLine.contains("123456"));
            }
        }
    }
}
