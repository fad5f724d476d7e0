/*
 * Logs in as a merchant, opens the withdrawal from btn_money and asks for 100 of the 349.70
 * available. keyIn types the pay password on the on-screen keypad. The correct password leaves
 * 249.70 available; a wrong one shows the server's error and leaves the amount unchanged.
 */
package com.velnemex.business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant withdraws part of its income with its pay password; a wrong one shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDepositActivityTest extends AppTestBase {

    /**
     * Maps each digit to a key id, e.g. "223344" taps input2, input2, input3, input3, input4,
     * input4.
     */
    static void keyIn(Host host, String digits) {
        for (char c : digits.toCharArray()) host.tap("input" + c);
    }

    @Test
    public void merchantWithdrawsPartOfIncome() {
        Host host = logIn("13800000001", "123456");
        host.tap("btn_money");
        assertTrue(host.screen(), host.screen().contains("text00 TextView \"349.70\""));
        host.tap("btn");
        host.type("edit", "100");
        host.tap("btn");
        keyIn(host, "223344");
        // 349.70 - 100 = 249.70, shown once the withdrawal goes through.
        assertTrue(host.screen(), host.screen().contains("可提现金额：249.70"));
    }

    @Test
    public void wrongPayPasswordShowsServerMessage() {
        Host host = logIn("13800000001", "123456");
        host.tap("btn_money");
        host.tap("btn");
        host.type("edit", "100");
        host.tap("btn");
        keyIn(host, "000000");
        assertTrue(host.screen(), host.screen().contains("支付密码错误，请重新输入"));
        // After the refused password the available amount is still 349.70.
        assertTrue(host.screen(), host.screen().contains("可提现金额：349.70"));
    }
}
