/*
 * Drives the old mine tab and the screens reached from it under Robolectric, logging in as the
 * same seeded user in each test and asserting on the text dump that the host gives of the screen
 * on top. Each test starts from logIn, then either hosts the fragment or opens an activity
 * directly with an explicit intent from screen(). Results are checked on that screen text, on the
 * toasts it reports, or by relaunching a screen so that it shows what the server now holds. Two
 * tests call httpsOnly() just before the save tap, so that one request must still succeed once
 * only HTTPS is served.
 */
package com.velnemex.activity.mine;

import android.content.Intent;

import com.velnemex.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old mine tab (MineFragment5) and its screens: red packets, settings, addresses. */
@RunWith(RobolectricTestRunner.class)
public class MineFragment5Test extends AppTestBase {

    /**
     * Builds an explicit intent for the given activity class on the Robolectric application, so a
     * screen can be opened without navigating to it.
     */
    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void oldMineTabShowsTheUserAndItsSettingsLogOut() {
        Host host = logIn("13800000001", "123456");
        host.fragment(MineFragment5.class.getName());
        assertTrue(host.screen(), host.screen().contains("mine_name TextView \"张三\"") && host.screen().contains("item0_grade TextView \"金牌店长\""));
        host.launch(screen(MineRedActivity.class));
        assertTrue(host.screen(), host.screen().contains("mine_red_money TextView \"36.50\"") && host.screen().contains("mine_red_use TextView \"8.80\""));
        host.launch(screen(com.velnemex.index.InviteCodeActivity.class)); // the old invite QR code: who the user invited
        // Counts the seeded users whose inviter is this phone number, so the expected count
        // follows the server's data rather than a fixed figure; has() skips users with no inviter
        // before getAsString() is called.
        long invited = server.api.users.values().stream().filter(u -> u.has("inviter") && u.get("inviter").getAsString().equals("13800000001")).count();
        assertTrue(host.screen(), host.screen().contains("\"您已邀请 " + invited + " 人\""));
        host.launch(screen(MineSettingActivity.class));
        host.tap("消息设置");
        assertEquals(MineSettingMessageActivity.class, host.top().getClass());
        host.tap("免打扰");
        host.back(); // the back key saves it, as 返回 does
        // Reopening message settings reads the setting back, which shows that the back key stored
        // the 免打扰 toggle.
        host.tap("消息设置");
        assertTrue(host.screen(), host.screen().contains("check CheckBox \"免打扰\" [x]"));
        host.back();
        // Logging out goes through a confirm dialog; the login screen is on top only after 确定.
        host.tap("退出登录");
        host.tap("确定");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    /** Fills the new address form: 王五, 13900001111, 北京市 人民路 1 号. */
    private static void newAddress(Host host) {
        // The form is left filled but unsaved, so each caller decides what happens before the save
        // tap; the province picker is closed with its sure button after 北京市 is chosen.
        host.tap("mine_address_bottom");
        host.type("mine_address_new_name", "王五");
        host.type("mine_address_new_phone", "13900001111");
        host.type("mine_address_new_detail", "人民路 1 号");
        host.tap("mine_address_new_province");
        host.tap("北京市");
        host.tap("dialog_mine_address_select_sure");
    }

    @Test
    public void addressAdded() {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(MineAddress.class));
        // Counting the rows first lets the check below hold whatever addresses the user already
        // has.
        int before = ((android.widget.ListView) host.top().findViewById(com.velnemex.rrgl.R.id.mine_address_listview)).getAdapter().getCount();
        newAddress(host);
        host.tap("mine_address_new_save");
        assertTrue(host.screen().contains("-- toast: 创建成功！"));
        host.back();
        host.launch(screen(MineAddress.class)); // the list as the server now holds it
        android.widget.ListView list = host.top().findViewById(com.velnemex.rrgl.R.id.mine_address_listview);
        assertEquals(before + 1, list.getAdapter().getCount());
        StringBuilder words = new StringBuilder(); // the rows' addresses, also those below the screen's edge
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            words.append(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(com.velnemex.rrgl.R.id.list_mine_address_address)).getText()).append('\n');
        // The row is expected to read 北京市 北京市 东城区 and then the typed detail; the newline the loop
        // adds makes this match the end of a whole row.
        assertTrue(words.toString(), words.toString().contains("北京市 北京市 东城区 人民路 1 号\n"));
    }

    @Test
    public void profileKeepsQqSexAndSignature() {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(MineDetailActivity.class));
        host.type("mine_details_edit_qq", "12345678");
        host.tap("女");
        host.type("mine_details_edit_signature", "诚信经营");
        host.tap("保存");
        host.launch(screen(MineDetailActivity.class)); // the profile as the server now holds it
        assertTrue(host.screen(), host.screen().contains("mine_details_edit_qq EditText \"12345678\"")
                && host.screen().contains("mine_details_edit_signature EditText \"诚信经营\""));
        // Sex is checked on the radio button's state rather than on the screen text;
        // mine_details_radio2 must be the 女 choice tapped above.
        assertTrue(((android.widget.RadioButton) host.top().findViewById(com.velnemex.rrgl.R.id.mine_details_radio2)).isChecked());
    }

    @Test
    public void profileIsSavedWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(MineDetailActivity.class));
        host.type("mine_details_edit_qq", "87654321");
        // HTTPS only is switched on after the form is filled and before 保存, so the save and the
        // reload after it both meet the HTTPS-only server.
        httpsOnly();
        host.tap("保存");
        assertTrue(host.screen().contains("-- toast: 恭喜!信息提交成功"));
        host.launch(screen(MineDetailActivity.class)); // the profile as the server now holds it
        assertTrue(host.screen(), host.screen().contains("mine_details_edit_qq EditText \"87654321\""));
    }

    @Test
    public void newAddressNeedsAName() {
        Host host = logIn("13800000001", "123456");
        // The form is opened directly, with no address list below it.
        host.launch(screen(MineAddressNew.class));
        host.type("mine_address_new_phone", "13900001111");
        host.tap("mine_address_new_save");
        assertTrue(host.screen().contains("-- toast: 您还没有填写姓名"));
        // With the name left empty, the save is refused with a toast and the form stays on top.
        assertEquals(MineAddressNew.class, host.top().getClass());
    }

    @Test
    public void addressIsSavedWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(MineAddress.class));
        newAddress(host);
        // Switched on after the form is filled, so only the save meets the HTTPS-only server.
        httpsOnly();
        host.tap("mine_address_new_save");
        assertTrue(host.screen().contains("-- toast: 创建成功！"));
    }
}
