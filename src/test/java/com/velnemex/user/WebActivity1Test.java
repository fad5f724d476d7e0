/*
 * Logs in, then launches by class name two screens that no screen of the app opens: the web page
 * screen with a URL and a title, and a liveness sample's result screen given a photo path. The
 * first test checks the title, the menu popup, and that two backs return to the main screen. The
 * second expects the check to fail.
 */
package com.velnemex.user;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing starts: the plain web page screen and the liveness sample's result screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivity1Test extends AppTestBase {

    private static Intent screen(String className) {
        // Built from a class name string, so a screen can be named even where its class is not
        // referenced here.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    @Test
    public void webPageOpensWithItsTitleAndMenu() {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(WebActivity1.class.getName())
                .putExtra("url", "http://wap.shop.example/wxm.php/extend/article_detail/pid/1").putExtra("title", "文章"));
        assertEquals(WebActivity1.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("title TextView \"文章\""));
        host.tap("more");
        assertTrue(host.screen(), host.screen().contains("-- popup"));
        // The first back closes the menu popup and the second finishes the web screen.
        host.back();
        host.back();
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass());
    }

    @Test
    public void livenessCheckOfTheIdPhotoIsNotPassedByTheStandIn() throws Exception {
        Host host = logIn("13800000001", "123456");
        // An empty temporary file is passed as the photo path, and the test expects the failure
        // message.
        java.io.File photo = java.io.File.createTempFile("idcard", ".png");
        host.launch(screen("com.tordalor.liveness.sample.SampleSaaSResultActivity").putExtra("imageByteArray", photo.getPath()));
        host.tap("开始检测");
        assertTrue(host.screen(), host.screen().contains("活体检测未通过，请重新检测"));
    }
}
