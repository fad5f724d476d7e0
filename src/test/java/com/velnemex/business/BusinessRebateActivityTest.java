package com.velnemex.business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20: the merchant reads its rebate rate. */
@RunWith(RobolectricTestRunner.class)
public class BusinessRebateActivityTest extends AppTestBase {

    @Test
    public void merchantReadsRebateRate() {
        Host host = logIn("13800000001", "123456");
        host.tap("item10");
        assertEquals(BusinessRebateActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您当前折扣为10"));
    }
}
