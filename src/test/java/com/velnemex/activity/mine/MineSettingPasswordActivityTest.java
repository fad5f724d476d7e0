/*
 * Tests changing the login password and the pay password from the settings screen, plus resetting
 * the pay password by SMS and logging out. Every test starts with toSettings, which the settings
 * test of another class also uses. Outcomes are checked on the server's stored user record and its
 * token map, not only on the screen. The SMS reset reads the captcha for the app's current session
 * and the code the server stored, so the test can type what a user would receive.
 */
package com.velnemex.activity.mine;

import com.velnemex.all.MainActivity2;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.user.LoginActivity;
import com.velnemex.user.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login password and the withdrawal (pay) password, changed and reset by SMS; log out. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingPasswordActivityTest extends AppTestBase {

    /** Mine tab → 更多设置. */
    static Host toSettings(String phone, String password) {
        Host host = logIn(phone, password);
        host.tap("main_btn4");
        host.tap("mine6_item8");
        // The assertion here makes every caller fail at navigation, before any step of its own.
        assertEquals(MineSettingNewActivity.class, host.top().getClass());
        return host;
    }

    /**
     * The old password is typed once and the new one into both password1 and password2, then the
     * form is submitted; callers check the result.
     */
    private static void changeLoginPassword(Host host, String old, String now) {
        host.type("password", old);
        host.type("password1", now);
        host.type("password2", now);
        host.tap("btn");
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() {
        Host host = toSettings("13800000001", "123456");
        host.tap("item8");
        changeLoginPassword(host, "000000", "abc123");
        assertTrue(host.screen(), host.screen().contains("原登录密码错误"));
        assertEquals(MineSettingPasswordActivity.class, host.top().getClass());
        // The server's stored password is still the seeded one, so a wrong old password changes
        // nothing.
        assertEquals("123456", server.api.users.get("13800000001").get("password").getAsString());
    }

    @Test
    public void changeLoginPasswordLogOutAndLogInWithTheNewOne() {
        Host host = toSettings("13800000001", "123456");
        // The token is kept so that the test can show below that logging out removes it from the
        // server.
        String oldToken = ToolsUser.getUserToken();
        host.tap("item8");
        assertFalse(host.screen(), host.screen().contains("忘记密码")); // only the login password's fields
        changeLoginPassword(host, "123456", "abc123");
        assertEquals(MineSettingNewActivity.class, host.top().getClass());

        // Back on settings, btn is the log-out button, and its confirm dialog asks whether to
        // leave the account.
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("是否退出当前账号?"));
        host.tap("确定");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(server.api.tokens.containsKey(oldToken));
        host.type("phone", "13800000001");
        host.type("password", "123456");
        host.tap("btn");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("手机号或密码错误"));
        // The phone typed before is not typed again, so it must still be in the form after back.
        host.back();
        host.type("password", "abc123");
        host.tap("btn");
        assertEquals(MainActivity2.class, host.top().getClass());
        // The token the new login holds must be registered on the server.
        assertTrue(server.api.tokens.containsKey(ToolsUser.getUserToken()));
    }

    @Test
    public void changePayPasswordThenResetItBySms() {
        Host host = toSettings("13800000001", "123456");
        host.tap("item9");
        assertFalse(host.screen(), host.screen().contains("请输入原密码")); // only the pay password's pads
        host.tap("pay");
        // Each digit is tapped by its label on the pad.
        for (char c : "112233".toCharArray()) host.tap(String.valueOf(c));
        host.tap("pay1");
        // The new pay password is entered twice, the second time as confirmation, and no extra tap
        // submits it: after the twelfth digit, settings must be on top again.
        for (int i = 0; i < 2; i++) for (char c : "445566".toCharArray()) host.tap(String.valueOf(c));
        assertEquals(MineSettingNewActivity.class, host.top().getClass());
        assertEquals("445566", server.api.users.get("13800000001").get("paypwd").getAsString());

        host.tap("item9");
        host.tap("forget");
        assertEquals(RegisterActivity.class, host.top().getClass());
        host.type("phone", "13800000001");
        host.tap("get_code");
        // The captcha expected for this session is read from the server by the PHPSESSID the app
        // holds, then typed digit by digit on the dialog's pad.
        for (char c : server.api.captcha(ToolsUser.getPhpsessid()).toCharArray()) host.tap(String.valueOf(c));
        host.tap("dialog_verify_btn_sure");
        // The code is read under the key the server stores it by, built from 4 and the phone.
        String code = server.api.smsCodes.get("4:13800000001");
        assertNotNull(code);
        host.type("code", code);
        host.type("idcard", "110101199001011234");
        host.tap("pay");
        // Entering the new password twice submits the reset with no further tap.
        for (int i = 0; i < 2; i++) for (char c : "778899".toCharArray()) host.tap(String.valueOf(c));
        assertEquals("恭喜！提现密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("778899", server.api.users.get("13800000001").get("paypwd").getAsString());
        assertEquals(MineSettingNewActivity.class, host.top().getClass());
    }
}
