/*
 * Reaches the home screen through Index5FragmentTest.toHome and opens a banner's page and its
 * share screen. It checks the shareTitle extra passed to ShareActivity, then picks WeChat and
 * expects the app's not-installed toast in the screen dump.
 */
package com.velnemex.all.wannoo;

import com.velnemex.activity.index.Index5FragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the web page of a banner; with no WeChat on the phone the app says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTestBase {

    @Test
    public void shareToWechatSaysItIsNotInstalled() {
        Host host = Index5FragmentTest.toHome();
        host.tap("wannoo_index5_banner");
        host.tap("more");
        host.tap("分享");
        assertEquals(ShareActivity.class, host.top().getClass());
        assertEquals("新人专享收款优惠", host.top().getIntent().getStringExtra("shareTitle"));
        host.tap("微信好友");
        String screen = host.screen();
        // The screen dump is also the failure message, so a failed check shows what was on screen.
        assertTrue(screen, screen.contains("-- toast: 抱歉！您还未安装微信"));
    }
}
