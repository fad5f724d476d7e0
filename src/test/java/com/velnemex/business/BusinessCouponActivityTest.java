/*
 * Logs in as a merchant, opens the coupons from item11 and deletes the coupon "满100减15" through
 * its long-press menu. It then fills BusinessCouponEditActivity with a name, two amounts, a count
 * and two dates, and checks that saving lists the new coupon.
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

/** The merchant deletes a coupon and adds one with its dates. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCouponActivityTest extends AppTestBase {

    @Test
    public void merchantAddsAndDeletesCoupon() {
        Host host = logIn("13800000001", "123456");
        host.tap("item11");
        // A long press shows the coupon's actions; btn1 and then confirming deletes it.
        host.hold("满100减15");
        host.tap("btn1");
        host.tap("确定");
        assertFalse(host.screen(), host.screen().contains("满100减15"));
        host.tap("btn");
        assertEquals(BusinessCouponEditActivity.class, host.top().getClass());
        host.type("name", "新客立减");
        host.type("money0", "3");
        host.type("money1", "30");
        host.type("number", "20");
        // Both date pickers are accepted with OK, so each keeps the date it opens with.
        host.tap("time0");
        host.tap("OK");
        host.tap("time1");
        host.tap("OK");
        host.tap("btn");
        assertEquals(BusinessCouponActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("新客立减"));
    }
}
