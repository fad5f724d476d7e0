/*
 * Tests the collect-payment flow from the bottom bar's 收款 button. toChoice logs in, types the
 * amount on the keypad and submits it, leaving the channel choice screen on top. From there the
 * first test opens a channel and decodes the order's QR code. It then finds that order, still
 * unpaid, in the order list. The second test picks an amount above a channel's limit, and the
 * third checks that an unverified user never gets past the main screen.
 */
package com.velnemex.gathering;

import android.widget.ImageView;

import com.velnemex.all.MainActivity2;
import com.velnemex.income.IncomeGatheringActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;
import standin.QrImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Collect payment, from the bottom bar's 收款 to the order's QR code and the order list. */
@RunWith(RobolectricTestRunner.class)
public class GatheringActivity2Test extends AppTestBase {

    static Host toChoice(String phone, String password, String amount) {
        Host host = logIn(phone, password);
        host.tap("main_gathering");
        assertEquals(GatheringActivity2.class, host.top().getClass());
        // Each digit is one keypad button named "input" plus the digit, so "120" taps input1,
        // input2 and input0.
        for (char c : amount.toCharArray()) host.tap("input" + c);
        host.tap("btn");
        return host;
    }

    @Test
    public void collectShowsTheQrCodeOfTheNewOrderWhichStaysUnpaid() throws Exception {
        Host host = toChoice("13800000001", "123456", "120");
        assertEquals(GatheringChoiceActivity2.class, host.top().getClass());
        host.tap("支付宝A通道");
        assertEquals(GatheringCodeActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("￥120.00元"));
        // Decodes the URL drawn into the QR image view.
        String url = QrImage.read((ImageView) host.find("code"));
        assertTrue(url, url.startsWith("http://pay.shop.example/collect/C"));
        // Two backs leave the code screen and the choice screen to reach the collect screen, where
        // the order list button is.
        host.back();
        host.back();
        host.tap("order");
        assertEquals(IncomeGatheringActivity.class, host.top().getClass());
        // The order number is the last path segment, the part after the final slash.
        String number = url.substring(url.lastIndexOf('/') + 1);
        // The order number's line must be followed on the next dumped line by the unpaid status.
        assertTrue(host.screen(), host.screen().matches("(?s).*订单号：" + number + "\"\n.*\"未支付\".*"));
    }

    @Test
    public void amountOutsideTheChannelsLimitsShowsTheServersMessage() {
        // 6000 is above the channel's 5000.00 upper limit, so the choice screen stays and shows
        // the server's limit message.
        Host host = toChoice("13800000001", "123456", "6000");
        host.tap("支付宝A通道");
        assertEquals(GatheringChoiceActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("支付宝A通道单笔限额 1.00-5000.00 元"));
    }

    @Test
    public void unverifiedUserIsStoppedByTheVerificationDialog() {
        Host host = logIn("13800000002", "654321");
        // Back closes the dialog shown after logging in.
        host.back();
        host.tap("main_gathering");
        assertEquals(MainActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您还未完成实名认证，请先认证"));
    }
}
