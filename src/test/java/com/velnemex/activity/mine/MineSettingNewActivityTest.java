/*
 * Checks the settings screen reached through toSettings: clearing the cache, the version row and
 * the about screen. The version row is read once at the server's starting version, then again
 * after setVersion(55), after settings has been left and reopened so that the row is read anew.
 */
package com.velnemex.activity.mine;

import com.velnemex.all.user.AboutActivity;
import com.velnemex.all.user.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: clear the cache, check the version (up to date, then newer), about. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingNewActivityTest extends AppTestBase {

    @Test
    public void clearCacheCheckVersionAndAbout() {
        Host host = MineSettingPasswordActivityTest.toSettings("13800000001", "123456");
        host.tap("item5");
        host.tap("确定");
        // The toast text is read through Robolectric's shadow rather than from the screen dump.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("item5_text TextView \"0K\""));

        assertTrue(host.screen(), host.screen().contains("item6_text TextView \"已是最新\""));
        host.tap("item6");
        assertTrue(host.screen(), host.screen().contains("当前已是最新版"));
        host.back();

        host.tap("item10");
        assertEquals(AboutActivity.class, host.top().getClass());
        host.back();

        // Raising the server's version does not change the screen already open, so the test leaves
        // settings and reopens it through mine6_item8 before reading the row.
        server.api.setVersion(55);
        host.back();
        host.tap("mine6_item8");
        assertTrue(host.screen(), host.screen().contains("item6_text TextView \"待更新\""));
        host.tap("item6");
        assertEquals(UpgradeActivity.class, host.top().getClass());
    }
}
