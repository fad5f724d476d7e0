/*
 * Tests the cashier reached from the home tab's 快捷收款 button. Two taps on the 8 key type 88, and
 * submitting asks the server for the pay types. The test picks one pay type and checks that its
 * channel choice screen shows the amount and a channel.
 */
package com.velnemex.gathering3;

import com.velnemex.gathering.GatheringChoiceActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cashier (home button 快捷收款): amount, then a pay type from the server, then its channels. */
@RunWith(RobolectricTestRunner.class)
public class Gathering3ActivityTest extends AppTestBase {

    @Test
    public void cashierLeadsToTheChannelsOfTheChosenPayType() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn2");
        // Closes the notice shown when the home tab opens.
        host.tap("知道了");
        host.tap("快捷收款");
        assertEquals(Gathering3Activity.class, host.top().getClass());
        // Two presses of the 8 key give the 88 checked on the channel screen.
        host.tap("wannoo_view_gathering_input8");
        host.tap("wannoo_view_gathering_input8");
        host.tap("wannoo_gathering3_btn");
        // The pay types are listed after the amount is submitted, with 现金 among them.
        assertTrue(host.screen(), host.screen().contains("\"现金\""));
        host.tap("微信");
        assertEquals(GatheringChoiceActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("￥88") && host.screen().contains("微信A通道"));
    }
}
