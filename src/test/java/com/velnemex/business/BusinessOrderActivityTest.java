/*
 * Logs in as a merchant, opens the orders from item02 and checks which order numbers each view
 * lists. The default offline tab holds order ...0003 and the self-run tab holds ...0001. Filtering
 * the offline tab by bank card payment leaves only ...0005. Searching a part of an order number
 * with the keyboard's enter key narrows the list the same way.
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

/** The merchant's orders, offline and online, filtered by the way paid. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderActivityTest extends AppTestBase {

    @Test
    public void merchantSeesOrdersByKindAndPayWay() {
        Host host = logIn("13800000001", "123456");
        host.tap("item02");
        assertTrue(host.screen(), host.screen().contains("订单号：L2024050110120003"));
        // The self-run tab lists order S...0001 and no longer shows the offline order ...0003.
        host.tap("自营订单");
        assertTrue(host.screen(), host.screen().contains("订单编号：S2024050110120001"));
        assertFalse(host.screen(), host.screen().contains("L2024050110120003"));
        host.tap("落地订单");
        // title_right_text opens the pay-way filter; picking bank card leaves ...0005 and drops
        // ...0003.
        host.tap("title_right_text");
        host.tap("银行卡");
        assertTrue(host.screen(), host.screen().contains("订单号：L2024050312050005"));
        assertFalse(host.screen(), host.screen().contains("L2024050110120003"));
    }

    @Test
    public void merchantSearchesAnOrderNumber() {
        Host host = logIn("13800000001", "123456");
        host.tap("item02");
        // "0312" is only part of an order number; enter starts the search, which keeps
        // L2024050312050005 and drops ...0003.
        host.type("edit", "0312");
        host.enter("edit");
        assertTrue(host.screen(), host.screen().contains("订单号：L2024050312050005"));
        assertFalse(host.screen(), host.screen().contains("L2024050110120003"));
    }
}
