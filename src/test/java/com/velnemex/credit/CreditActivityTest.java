/*
 * Logs users in and drives the credit card list from the 我的 tab, covering three cases. In the
 * first, one account already holds a card ending 3333; a second card is added through the add
 * form, shows in the list masked to its last four digits, and is then unbound. The second test
 * uses an unverified account and checks that a dialog stops it on the main screen. The third fills
 * the same form but switches the server to https just before submitting.
 */
package com.velnemex.credit;

import com.velnemex.all.MainActivity2;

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

/** A credit card added, listed and unbound. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest extends AppTestBase {

    @Test
    public void addACardSeeItListedAndUnbindIt() {
        // logIn comes from AppTestBase and returns a host on the main screen for that phone and
        // password.
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item3");
        assertEquals(CreditActivity.class, host.top().getClass());
        // The account starts with a card ending 3333, which must survive the unbinding later on.
        assertTrue(host.screen(), host.screen().contains("\"**** **** **** 3333\""));
        host.tap("添加");
        // Closes the notice shown before the add form opens.
        host.tap("知道了");
        assertEquals(CreditAddActivity.class, host.top().getClass());
        // The holder's name is already filled in, so the test types only the bank, card and phone.
        assertTrue(host.screen(), host.screen().contains("name EditText \"张三\""));
        host.tap("bank");
        host.tap("建设银行");
        host.type("card", "6258880012345678");
        host.type("phone", "13800000001");
        // On success the form closes and the list reloads with the new card masked to its last
        // four digits, 5678.
        host.tap("btn");
        assertEquals("恭喜！信用卡添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CreditActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"**** **** **** 5678\""));

        host.tap("**** **** **** 5678");
        host.tap("解绑信用卡");
        host.tap("确定");
        assertEquals("恭喜！信用卡解绑成功", ShadowToast.getTextOfLatestToast());
        // Leaves the list and opens it again so it is read fresh from the server.
        host.back();
        host.tap("mine6_item3");
        // Only the unbound card disappears; the card that was there before stays.
        assertFalse(host.screen(), host.screen().contains("5678"));
        assertTrue(host.screen(), host.screen().contains("\"**** **** **** 3333\""));
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyFirst() {
        Host host = logIn("13800000002", "654321");
        // Closes the dialog this account sees after logging in.
        host.tap("取消");
        host.tap("main_btn4");
        host.tap("mine6_item3");
        assertEquals(MainActivity2.class, host.top().getClass());
        assertNotNull(host.screen(), host.dialog());
    }

    @Test
    public void cardIsAddedWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item3");
        host.tap("添加");
        host.tap("知道了");
        host.tap("bank");
        host.tap("建设银行");
        host.type("card", "6258880012345678");
        host.type("phone", "13800000001");
        // Called after the form is filled, so only the submit request goes out under https.
        httpsOnly();
        host.tap("btn");
        assertEquals("恭喜！信用卡添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CreditActivity.class, host.top().getClass());
    }
}
