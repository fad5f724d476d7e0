/*
 * Opens the web screen from the home banner via Index5FragmentTest.toHome and plays the page's
 * side. One test calls the page's bridge object directly, as its script would, and expects a
 * message dialog whose button returns to MainActivity2. The other asks for the location on the
 * page's behalf and checks that nothing is granted until the user answers the prompt, and that
 * cancelling answers false.
 */
package com.velnemex.user;

import com.velnemex.activity.index.Index5FragmentTest;
import com.velnemex.all.MainActivity2;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's script calls the app's "local_obj" bridge, whose message closes the page back to the native screen; a page asks the user before it gets the location. */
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

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllows() {
        Host host = Index5FragmentTest.toHome();
        host.tap("wannoo_index5_banner");
        // The app's web view wraps a platform WebView; getView returns that one, whose Robolectric
        // shadow holds the chrome client the app set.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) host.find("web")).getView();
        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow answer, so the list stays empty while the prompt is open
        // and must hold a single false after cancelling.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example", (origin, allow, retain) -> answers.add(allow));
        host.settle();
        assertTrue(host.screen(), answers.isEmpty() && host.screen().contains("http://other.example 请求获取您的位置"));
        host.tap("取消");
        assertEquals(Collections.singletonList(false), answers);
    }
}
