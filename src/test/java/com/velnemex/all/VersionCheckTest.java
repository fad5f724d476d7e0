/*
 * Tests UpgradeClient's version rules by passing it JSON objects built by version(), which follow
 * the server reply's field names. It also starts SplashActivity under Robolectric with no server
 * reply and checks that the start moves on to GuideActivity and then LoginActivity. The @After
 * hook closes every Host, so no activity opened by one test is still open in the next.
 */
package com.velnemex.all;

import com.velnemex.all.user.UpgradeClient;
import com.velnemex.user.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The version check's rules: which server version counts as newer, when an upgrade is forced, and the start without a server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Puts the code as a string under "android" and the force flag and last forced code as ints;
     * e.g. version(55, "3.0.0", 0, 0) gives
     * {"android":"55","androidout":"3.0.0","androidforce":0,"androidlastforce":0}.
     */
    private static JSONObject version(int code, String name, int force, int lastForce) throws Exception {
        return new JSONObject().put("android", String.valueOf(code)).put("androidout", name)
                .put("androidforce", force).put("androidlastforce", lastForce);
    }

    @After
    public void closeApp() {
        Host.closeAll();
    }

    @Test
    public void newerVersionByCodeThenByName() throws Exception {
        // Code 55 counts as newer despite the name 3.0.0, and code 53 does not despite 9.9.9.
        assertTrue(UpgradeClient.isNewVersion(version(55, "3.0.0", 0, 0)));
        assertFalse(UpgradeClient.isNewVersion(version(53, "9.9.9", 0, 0)));
        // At equal code 54 the name decides in these cases: "v3.0.14" counts as newer, while
        // "3.0.13" and "3.1" do not.
        assertTrue(UpgradeClient.isNewVersion(version(54, "v3.0.14", 0, 0)));
        assertFalse(UpgradeClient.isNewVersion(version(54, "3.0.13", 0, 0)));
        assertFalse(UpgradeClient.isNewVersion(version(54, "3.1", 0, 0)));
        // the start screen compares the code alone
        assertFalse(UpgradeClient.isNewVersionSplash(version(54, "3.0.14", 0, 0)));
    }

    @Test
    public void upgradeIsForcedOnlyBelowTheLastForcedVersion() throws Exception {
        // versionForce is read from the JSON text that getUpgradeInfo returns: flag 1 with last
        // forced code 55 forces, flag 1 with 54 does not, and flag 0 never forces here.
        assertTrue(new JSONObject(UpgradeClient.getUpgradeInfo(version(56, "3.0.15", 1, 55))).getBoolean("versionForce"));
        assertFalse(new JSONObject(UpgradeClient.getUpgradeInfo(version(56, "3.0.15", 1, 54))).getBoolean("versionForce"));
        assertFalse(new JSONObject(UpgradeClient.getUpgradeInfo(version(56, "3.0.15", 0, 55))).getBoolean("versionForce"));
    }

    @Test
    public void withoutServerTheStartMovesOnAfterItsTimeout() {
        Host host = new Host(SplashActivity.class);
        assertEquals(SplashActivity.class, host.top().getClass());
        // Waiting 2500 ms lets the splash timeout run out, since no server answer arrives to move
        // it on sooner.
        host.waitFor(2500);
        assertEquals(GuideActivity.class, host.top().getClass());
        host.tap("guide_finish");
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
