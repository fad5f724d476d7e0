package com.velnemex.gathering;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: a card payment (快捷) with a bound credit card goes to the UnionPay control, which pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class GatheringAppActivityTest extends AppTestBase {

    @Test
    public void cardPaymentReachesUnionPayAndComesBackUnpaid() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_gathering");
        host.tap("快捷");
        host.tap("input1");
        host.tap("input0");
        host.tap("input0");
        host.tap("btn");
        host.tap("快捷支付");
        assertEquals(GatheringAppActivity.class, host.top().getClass());
        host.tap("工商银行 信用卡（尾号5678）");
        assertEquals(GatheringAppActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("支付失败！"));
    }
}
