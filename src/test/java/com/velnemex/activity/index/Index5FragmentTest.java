/*
 * Checks that the home tab's banner and buttons open what they link to. toHome logs in, switches
 * to the home tab, expects the settlement notice and dismisses it; IncomeActivity3Test builds on
 * it. The test opens each target, checks its screen class or its url extra, and goes back before
 * trying the next one.
 */
package com.velnemex.activity.index;

import com.velnemex.all.MainActivity2;
import com.velnemex.business.BusinessActivity;
import com.velnemex.gathering3.Gathering3Activity;
import com.velnemex.user.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab's banner, function buttons and recommendations open what they link to (a web page or a native screen). */
@RunWith(RobolectricTestRunner.class)
public class Index5FragmentTest extends AppTestBase {

    public static Host toHome() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn2");
        assertTrue(host.screen(), host.screen().contains("五一期间收款到账时间调整为T+1"));
        host.tap("知道了");
        return host;
    }

    @Test
    public void bannerAndFunctionButtonOpenTheirScreens() {
        Host host = toHome();
        host.tap("wannoo_index5_banner");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals("http://wap.shop.example/wxm.php/extend/article_detail/pid/1", host.top().getIntent().getStringExtra("url"));
        host.back();
        host.tap("红包");
        // The red packet page's url carries the uid 1001 as its last path segment.
        assertEquals("http://wap.shop.example/wxm.php/extend/redpacket/uid/1001", host.top().getIntent().getStringExtra("url"));
        host.back();
        host.tap("快捷收款");
        assertEquals(Gathering3Activity.class, host.top().getClass());
        host.back();
        host.tap("招商加盟");
        assertEquals(BusinessActivity.class, host.top().getClass());
        host.back();
        // After the last back the main screen is on top again, so each back closed one screen.
        assertEquals(MainActivity2.class, host.top().getClass());
    }
}
