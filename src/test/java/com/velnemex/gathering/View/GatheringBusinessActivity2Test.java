package com.velnemex.gathering.View;

import com.velnemex.gathering.GatheringActivity;
import com.velnemex.gathering.GatheringLakalaActivity;
import com.velnemex.gathering.GatheringLakalaCbcActivity;
import com.velnemex.gathering.GatheringLakalaManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: card acquiring (付款 on the bottom bar): a Lakala terminal bound by its code, then a payment the terminal's app cancels. */
@RunWith(RobolectricTestRunner.class)
public class GatheringBusinessActivity2Test extends AppTestBase {

    @Test
    public void terminalIsBoundAndItsPaymentComesBackUnpaid() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_pay");
        assertEquals(GatheringBusinessActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("去激活"));
        host.tap("管理");
        assertEquals(GatheringLakalaManageActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("无绑定设备"));
        host.tap("btn");
        assertEquals(GatheringLakalaActivity.class, host.top().getClass());
        host.tap("btn");
        assertEquals(GatheringLakalaCbcActivity.class, host.top().getClass());
        host.type("edit", "CBC100001");
        host.tap("btn");
        assertEquals(GatheringBusinessActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("去收款"));
        host.tap("管理");
        assertTrue(host.screen(), host.screen().contains("LKL8201000010001") && host.screen().contains("已激活"));
        host.back();

        host.tap("拉卡拉收款宝");
        host.tap("btn_cancel");
        host.allow(); // the camera
        host.tap("拉卡拉收款宝");
        host.tap("btn_cancel");
        assertEquals(GatheringActivity.class, host.top().getClass());
        host.tap("input5");
        host.tap("input0");
        host.tap("btn");
        host.allow(); // the phone's state
        host.allow(); // Android's "switch Bluetooth on?"
        assertTrue(host.screen(), host.screen().contains("未支付"));
    }
}
