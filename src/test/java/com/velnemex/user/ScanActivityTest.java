/*
 * Tests ScanActivity by holding QR codes before its camera through Host.showQr, or by handing it a
 * picture file on the gallery path. When launched with a money extra, it treats a scanned payer
 * code as a collection: the server answers with an unpaid order number, which then appears in the
 * main screen's order list. Without an amount, a link to another site prompts first, and a code
 * read from a picture shows its text. One test moves the server off plain http to check that the
 * collection still gets through over https.
 */
package com.velnemex.user;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The scanner reads what its camera shows; with an amount a payer's code is collected at the table (customer/sbs_card_pay) and listed in 订单管理. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends AppTestBase {

    @Test
    public void tableCardScanReachesTheServerAndStaysUnpaid() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("money", "25"));
        host.showQr("134567890123456789");
        // The order number, T followed by digits, is captured from the message so it can be looked
        // up in the order list afterwards.
        java.util.regex.Matcher order = java.util.regex.Pattern.compile("付款方未确认支付，订单 (T\\d+) 未支付").matcher(host.screen());
        assertTrue(host.screen(), order.find());
        host.tap("取消");
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass());
        // No dialog may remain after cancelling, or the taps below would reach its window instead
        // of the main screen.
        assertNull(host.dialog());
        host.tap("item02"); // 订单管理 lists the collection (落地订单) as the server holds it
        assertTrue(host.screen(), host.screen().contains("订单号：" + order.group(1)) && host.screen().contains("微信 未支付"));
        host.back();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("money", "25"));
        // Text that is not a payer code is rejected with a prompt to scan again.
        host.showQr("not-a-pay-code");
        assertTrue(host.screen(), host.screen().contains("付款码无效，请重新扫描"));
    }

    @Test
    public void linkOfAnotherSiteIsOpenedOnlyAfterTheRiskPrompt() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        host.showQr("http://www.other.example/page");
        assertTrue(host.screen(), host.screen().contains("可能存在风险,是否打开此链接？"));
    }

    @Test
    public void codeInAGalleryPictureIsRead() throws Exception {
        java.io.File png = java.io.File.createTempFile("scan", ".png");
        // The code is drawn black on white at 300 by 300 pixels with UTF-8, so the Chinese text
        // survives, and saved as the PNG that the gallery pick returns.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("柜台 3 号", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        javax.imageio.ImageIO.write(img, "png", png);
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        host.tap("btn0");
        host.photo(png);
        assertTrue(host.screen(), host.screen().contains("柜台 3 号"));
    }

    @Test
    public void tableCardScanIsAnsweredWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("money", "25"));
        // httpsOnly runs after the scanner is open, so only the collection request itself has to
        // go over https.
        httpsOnly();
        host.showQr("134567890123456789");
        assertTrue(host.screen(), host.screen().matches("(?s).*付款方未确认支付，订单 T\\d+ 未支付.*"));
    }
}
