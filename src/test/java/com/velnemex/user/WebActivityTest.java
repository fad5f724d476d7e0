package com.velnemex.user;

import com.velnemex.activity.index.Index5FragmentTest;
import com.velnemex.all.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A web page's script calls the app's "local_obj" bridge, whose message closes the page back to the native screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppTestBase {

    @Test
    public void pageScriptShowsTheServersMessageAndReturnsToTheApp() {
        Host host = Index5FragmentTest.toHome();
        host.tap("wannoo_index5_banner");
        assertEquals(WebActivity.class, host.top().getClass());
        host.js("local_obj", "showHTML", "{\"Msg\":\"活动已结束\"}");
        assertTrue(host.screen(), host.screen().contains("活动已结束"));
        host.tap("知道了");
        assertEquals(MainActivity2.class, host.top().getClass());
    }
}
