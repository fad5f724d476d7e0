/*
 * Covers account creation and password resets through RegisterActivity, reached from the login
 * screen's register and forgot links or launched directly. smsCode gets a code the way a user
 * would. It types the phone and asks for a code, reads the captcha the server issued for the app's
 * session id, and taps its characters on the dialog keypad. It then takes the SMS code the server
 * recorded for that type and phone. The tests check the server's user records and the latest toast
 * to tell whether a request was made and what it changed.
 */
package com.velnemex.user;

import android.content.Intent;

import com.velnemex.all.MainActivity2;
import com.velnemex.all.wannoo.ToolsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register with SMS code and inviter; reset the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestBase {

    /** Asks for the SMS code through the captcha dialog, typing the captcha on its keypad. */
    private static String smsCode(Host host, String phone, String type) {
        host.type("phone", phone);
        host.tap("get_code");
        // The captcha is looked up by the session id the app holds after get_code opened the
        // dialog; a null here means the server issued none for that session.
        String captcha = server.api.captcha(ToolsUser.getPhpsessid());
        assertNotNull(captcha);
        for (char c : captcha.toCharArray()) host.tap(String.valueOf(c));
        host.tap("dialog_verify_btn_sure");
        // Codes are keyed as type, a colon, then the phone; the tests pass 1 for registration and
        // 2 for a reset, giving for example "1:13900000009".
        return server.api.smsCodes.get(type + ":" + phone);
    }

    @Test
    public void registerWithSmsCodeAndInviterThenLogIn() {
        Host host = LoginActivityTest.toLogin();
        host.tap("register");
        assertEquals(RegisterActivity.class, host.top().getClass());
        String code = smsCode(host, "13900000009", "1");
        assertNotNull(code);
        host.type("code", code);
        host.type("password", "abc123");
        // An inviter of blanks only is refused on the form: an error mark shows and no user is
        // created for the phone.
        host.type("invite", "  ");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("!"));
        assertFalse(server.api.users.containsKey("13900000009"));

        host.type("invite", "13800000001");
        host.tap("btn");
        assertEquals("恭喜！注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());
        // The login screen shown after registering is left ready to submit, so tapping its button
        // alone reaches the main screen.
        host.tap("btn");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void resetNeedsTheSamePasswordTwice() {
        Host host = LoginActivityTest.toLogin();
        host.tap("forget");
        String code = smsCode(host, "13800000002", "2");
        host.type("code", code);
        host.type("password", "newpass1");
        // Mismatched passwords put the error on the second field, and the seeded password stays
        // unchanged on the server.
        host.type("password2", "newpass2");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("password2 EditText \"newpass2\" !"));
        assertEquals("654321", server.api.users.get("13800000002").get("password").getAsString());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        Host host = LoginActivityTest.toLogin();
        host.tap("forget");
        String code = smsCode(host, "13800000002", "2");
        host.type("code", code);
        host.type("password", "newpass1");
        host.type("password2", "newpass1");
        host.tap("btn");
        assertEquals("恭喜！密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, host.top().getClass());
        LoginActivityTest.login(host, "13800000002", "newpass1");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void payPasswordResetWithoutIdCardAsksForTheIdCard() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        host.type("phone", "13800000001");
        host.type("code", "123456");
        host.tap("pay");
        // The six-digit pay password is tapped twice on the keypad; because no ID card number was
        // typed, the ID field shows its error instead of the reset going ahead.
        for (int i = 0; i < 2; i++) for (char c : "778899".toCharArray()) host.tap(String.valueOf(c));
        assertTrue(host.screen(), host.screen().contains("idcard EditText \"(请输入身份证号)\" !请输入身份证号码"));
    }
}
