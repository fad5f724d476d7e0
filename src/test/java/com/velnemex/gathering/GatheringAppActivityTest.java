/*
 * Tests card payments through the quick-pay channels, using the same card list that the credit
 * card screen shows. toChannel logs in, types 100 yuan and opens the named channel. In the first
 * test a card is added from the payment screen, which returns to that screen, and paying with the
 * new card fails. In the second test a card is charged through the SMS-confirmed channel, using
 * the captcha and the SMS code read from the server's records, and the payment ends unpaid.
 */
package com.velnemex.gathering;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.credit.CreditAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Card payments with the user's credit cards (the one list that 信用卡管理 shows too); none is paid. */
@RunWith(RobolectricTestRunner.class)
public class GatheringAppActivityTest extends AppTestBase {

    /** From 收款 (快捷) with an amount of 100 yuan to the channel named. */
    private static Host toChannel(String channel) {
        Host host = logIn("13800000001", "123456");
        host.tap("main_gathering");
        host.tap("快捷");
        // The three keypad taps type 1, 0, 0, which is 100 yuan.
        host.tap("input1");
        host.tap("input0");
        host.tap("input0");
        host.tap("btn");
        host.tap(channel);
        assertEquals(GatheringAppActivity.class, host.top().getClass());
        return host;
    }

    @Test
    public void aCardAddedHereIsListedAndItsPaymentComesBackUnpaid() {
        Host host = toChannel("快捷支付");
        host.tap("添加新的信用卡");
        host.tap("知道了");
        assertEquals(CreditAddActivity.class, host.top().getClass());
        host.tap("bank");
        host.tap("建设银行");
        host.type("card", "6258880012345678");
        host.type("phone", "13800000001");
        host.tap("btn");
        // After the card is added, the form goes back to the payment screen, not to the credit
        // card list.
        assertEquals(GatheringAppActivity.class, host.top().getClass());
        // The new card is listed by its bank name and last four digits.
        host.tap("建设银行 信用卡（尾号5678）");
        assertEquals(GatheringAppActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("支付失败！"));
    }

    @Test
    public void theSmsConfirmedCardChannelAnswersUnpaid() {
        Host host = toChannel("银联大额支付");
        host.tap("工商银行 信用卡（尾号3333）");
        assertEquals(GatheringUnionpayCardActivity.class, host.top().getClass());
        host.tap("get_code");
        // Reads the captcha the server issued for this session and taps each of its characters as
        // a key.
        for (char c : server.api.captcha(ToolsUser.getPhpsessid()).toCharArray()) host.tap(String.valueOf(c));
        host.tap("dialog_verify_btn_sure");
        host.type("time", "1228");
        host.type("cvv", "123");
        // Uses the SMS code the server recorded for this phone number.
        host.type("code", server.api.smsCodes.get("7:13800000001"));
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("未支付") && !host.screen().contains("支付成功"));
    }
}
