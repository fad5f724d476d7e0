/*
 * Exercises the help-a-friend registration screen, reached through the mine tab. The helpers
 * chain: toInvite opens the screen, askSmsCode requests a code through the captcha dialog, and
 * registerFriend reads the code the server recorded and submits the form. Each step relies on the
 * one before having left the right screen on top, and the tests check the server's user records
 * and the quota text as well as the screen.
 */
package com.velnemex.activity.index.View.Invite;

import com.velnemex.activity.index.IndexTeamActivity2;
import com.velnemex.all.wannoo.ToolsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Help a friend register, who then is in "我的团队". */
@RunWith(RobolectricTestRunner.class)
public class InviteRegister2ActivityTest extends AppTestBase {

    /**
     * Goes to the mine tab, then its first item, then the open button; the assert fails early if
     * that path no longer lands on the registration screen.
     */
    private static Host toInvite() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item0");
        host.tap("帮好友开通");
        assertEquals(InviteRegister2Activity.class, host.top().getClass());
        return host;
    }

    /** Asks for the friend's SMS code through the captcha dialog, typing the captcha on its keypad. */
    private static void askSmsCode(Host host, String phone) {
        host.type("edit_invite_phone", phone);
        host.tap("text_invite_msg");
        // Reads the captcha the server issued for the current session and taps its characters one
        // by one as keypad buttons, so each character needs a button labelled with it.
        for (char c : server.api.captcha(ToolsUser.getPhpsessid()).toCharArray()) host.tap(String.valueOf(c));
        host.tap("dialog_verify_btn_sure");
    }

    private static void registerFriend(Host host, String phone) {
        askSmsCode(host, phone);
        // The server keeps issued codes under a prefixed phone key; a null here means the request
        // made in askSmsCode was not accepted.
        String code = server.api.smsCodes.get("3:" + phone);
        assertNotNull(code);
        host.type("edit_invite_num", code);
        host.type("edit_invite_password", "abc123");
        host.tap("card_invite_ok");
    }

    @Test
    public void registerAFriendWhoJoinsMyTeam() {
        Host host = toInvite();
        registerFriend(host, "13900000021");
        assertTrue(host.screen(), host.screen().contains("恭喜！您已成功帮助好友创建账号"));
        assertEquals("13800000001", server.api.users.get("13900000021").get("inviter").getAsString());
        host.tap("知道了");
        host.back();
        host.tap("mine6_item1");
        assertEquals(IndexTeamActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"13900000021\""));
    }

    @Test
    public void aFriendAlreadyRegisteredGetsNoCode() {
        Host host = toInvite();
        askSmsCode(host, "13800000002");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // No entry under that key shows the refusal came before any code was issued.
        assertNull(server.api.smsCodes.get("3:13800000002"));
    }

    @Test
    public void aBossCardOpensAGoldAccountAndUsesOneOfTheQuota() {
        Host host = toInvite();
        host.tap("linel_invite_permission");
        // Scrolling the picker by 60 moves its choice to the Boss card, as the hint checked below
        // confirms.
        host.scroll("prick_invite_dialog_permission", 60);
        host.tap("确定");
        assertTrue(host.screen(), host.screen().contains("text_invite_hint TextView \"Boss卡\""));
        registerFriend(host, "13900000022");
        assertEquals("2", server.api.users.get("13900000022").get("group").getAsString());
        host.tap("知道了");
        host.tap("帮好友开通");
        // The quota drops from 2 to 1 after one friend was opened with the card.
        assertTrue(host.screen(), host.screen().contains("Boss卡名额：剩余1个"));
    }

    @Test
    public void quotasAreShownWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item0");
        // Called after the mine screens are open, so only the requests made by the next tap meet
        // the changed server.
        httpsOnly();
        host.tap("帮好友开通");
        assertEquals(InviteRegister2Activity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("text_invite_cardnum TextView \"Boss卡名额：剩余2个\""));
    }
}
