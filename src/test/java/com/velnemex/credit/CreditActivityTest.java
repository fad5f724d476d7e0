package com.velnemex.credit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32: credit cards listed, unbound. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest extends AppTestBase {

    @Test
    public void listAndUnbindACard() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item3");
        assertEquals(CreditActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"**** **** **** 4444\""));
        host.tap("**** **** **** 3333");
        host.tap("解绑信用卡");
        host.tap("确定");
        assertEquals("恭喜！信用卡解绑成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.tap("mine6_item3");
        assertFalse(host.screen(), host.screen().contains("3333"));
        assertTrue(host.screen(), host.screen().contains("\"**** **** **** 4444\""));
    }
}
