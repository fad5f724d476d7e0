/*
 * Checks login from a cold start. toLogin runs the splash and the guide to reach LoginActivity,
 * and login fills the phone and password fields and taps the submit button. Each test then looks
 * at where the app lands: success, local validation that sends nothing, a token lost while on the
 * main screen, and recovery after the test server stops, either before the app's first fetch or
 * during the login request itself.
 */
package com.velnemex.user;

import com.velnemex.all.MainActivity2;
import com.velnemex.all.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    static Host toLogin() {
        Host host = new Host(SplashActivity.class);
        // App time must pass here so the splash screen's delayed work runs and the guide's finish
        // button exists to be tapped.
        host.waitFor(2500);
        host.tap("guide_finish");
        assertEquals(LoginActivity.class, host.top().getClass());
        return host;
    }

    static void login(Host host, String phone, String password) {
        host.type("phone", phone);
        host.type("password", password);
        host.tap("btn");
    }

    @Test
    public void logInReachesMainScreen() {
        Host host = toLogin();
        login(host, "13800000001", "123456");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeAnyRequest() {
        Host host = toLogin();
        // A ten-digit phone and then a five-character password each put an error on their own
        // field, marked by '!' in the screen dump; the empty token set proves no login request
        // went out.
        login(host, "1380000000", "123456");
        assertTrue(host.screen(), host.screen().contains("phone AutoCompleteTextView \"1380000000\" !"));
        login(host, "13800000001", "12345");
        assertTrue(host.screen(), host.screen().contains("password EditText \"12345\" !"));
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(server.api.tokens.isEmpty());
    }

    @Test
    public void lostLoginOnMainScreenLeadsBackToLogin() {
        Host host = toLogin();
        login(host, "13800000001", "123456");
        // Clearing the server's tokens makes the next request from the main screen find the login
        // gone, and confirming the resulting dialog returns to LoginActivity.
        server.api.tokens.clear();
        host.tap("main_btn4");
        host.tap("确定");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void loginKeyIsFetchedAgainWhenTheNetworkFailed() throws Exception {
        // With the server stopped before the app starts, its first fetch fails and an error with a
        // retry button shows; startServer brings the server back before that retry.
        server.stop();
        Host host = toLogin();
        assertTrue(host.screen(), host.screen().contains("应用初始化失败"));
        startServer();
        host.tap("重试");
        login(host, "13800000001", "123456");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void failedLoginRequestIsRetriedFromItsDialog() throws Exception {
        Host host = toLogin();
        server.stop();
        login(host, "13800000001", "123456");
        assertEquals(LoginActivity.class, host.top().getClass());
        // The server listens again on ports 80 and 443 with the same keystore, so the retry
        // offered by the failed login's dialog can get through.
        server.listen(System.getProperty("standin.keystore"), 80, 443);
        host.tap("重试");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        Host host = toLogin();
        login(host, "13800000001", "000000");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("手机号或密码错误"));
    }
}
