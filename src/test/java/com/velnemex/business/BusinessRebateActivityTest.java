package com.velnemex.business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant reads its discount (9.50 seeded) and sets 8.50, shown on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class BusinessRebateActivityTest extends AppTestBase {

    /**
     * Logs in as a merchant and opens the discount screen from item10. The whole number and the
     * two decimals are shown in two spinners, text0 and text1. Picking 8 in text0 asks to confirm
     * 8.50 and reports success, and reopening the screen shows 8 and 50.
     */
    @Test
    public void merchantSetsDiscountShownOnNextVisit() {
        Host host = logIn("13800000001", "123456");
        host.tap("item10");
        assertEquals(BusinessRebateActivity.class, host.top().getClass());
        // The dump shows text0 at "9" and text1 at "50", i.e. 9.50.
        assertTrue(host.screen(), host.screen().contains("TextView \"9\"\n  text1 Spinner\n  - CheckedTextView \"50\""));
        assertFalse(host.screen(), host.screen().contains("您当前折扣为")); // shown only when the spinners can't
        host.tap("text0");
        // Only the whole-number spinner changes; text1 keeps 50, so the rate becomes 8.50.
        host.tap("8");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("是否设置折扣率为8.50折？"));
        host.tap("确定");
        assertTrue(host.screen(), host.screen().contains("恭喜！设置成功"));
        host.tap("知道了");

        // The screen is opened again, so the spinners show the value read back rather than the one
        // just picked.
        host.tap("item10");
        assertTrue(host.screen(), host.screen().contains("TextView \"8\"\n  text1 Spinner\n  - CheckedTextView \"50\""));
    }
}
