/*
 * Walks from the main screen's fourth tab through three items of the mine menu, checking what each
 * opens and going back between them. The last item opens a web screen, and no dialog may be
 * showing there.
 */
package com.velnemex.activity.mine;

import com.velnemex.user.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Customer service, the new-user guide and my business card. */
@RunWith(RobolectricTestRunner.class)
public class MineServiceActivityTest extends AppTestBase {

    @Test
    public void serviceGuideAndCard() {
        Host host = logIn("13800000001", "123456");
        // main_btn4 opens the mine tab whose mine6_item5 to mine6_item7 are tapped below.
        host.tap("main_btn4");
        host.tap("mine6_item6");
        assertEquals(MineServiceActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"如何升级会员？\""));
        host.back();
        host.tap("mine6_item5");
        assertTrue(host.screen(), host.screen().contains("title TextView \"新手指南\""));
        host.back();
        host.tap("mine6_item7");
        assertEquals(WebActivity.class, host.top().getClass());
        assertNull(host.screen(), host.dialog()); // the card's address came from vcard/get_vcard_url
    }
}
