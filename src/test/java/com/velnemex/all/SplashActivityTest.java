/*
 * Starts the app from SplashActivity twice in one test to check that the first-run guide appears
 * only on the first start, and once with a newer server version to check the upgrade screen. The
 * version test raises the server to 55 and restores 54 in finally, so a failed assertion does not
 * leave later tests seeing a newer version.
 */
package com.velnemex.all;

import com.velnemex.all.user.UpgradeActivity;
import com.velnemex.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start, first-run guide, version check. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideLaterStartsGoToLogin() {
        Host host = new Host(SplashActivity.class);
        // Waits 2500 ms before the splash's next screen is checked.
        host.waitFor(2500);
        assertEquals(GuideActivity.class, host.top().getClass());
        host.tap("guide_finish");
        assertEquals(LoginActivity.class, host.top().getClass());
        // The first host is closed before a second start, which must then see the state the guide
        // left and go straight to login.
        host.close();

        Host again = new Host(SplashActivity.class);
        again.waitFor(2500);
        assertEquals(LoginActivity.class, again.top().getClass());
    }

    @Test
    public void newerVersionOnServerOpensUpgradeScreen() {
        server.api.setVersion(55);
        try {
            Host host = new Host(SplashActivity.class);
            // The upgrade screen must be on top right after start, with no wait.
            assertEquals(UpgradeActivity.class, host.top().getClass());
            assertTrue(host.screen().contains("修复已知问题"));
            host.waitFor(2500);
            // Waiting out the splash time must not replace the upgrade screen with login.
            assertEquals(UpgradeActivity.class, host.top().getClass());
        } finally {
            server.api.setVersion(54);
        }
    }
}
