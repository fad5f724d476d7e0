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

/** J14: the scanner reads what its camera shows; with an amount a payer's code is collected at the table (customer/sbs_card_pay). */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends AppTestBase {

    @Test
    public void tableCardScanReachesTheServerAndStaysUnpaid() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("money", "25"));
        host.showQr("134567890123456789");
        assertTrue(host.screen(), host.screen().contains("付款方未确认支付"));
        host.tap("取消");
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass());
        assertNull(host.dialog());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("money", "25"));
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
}
