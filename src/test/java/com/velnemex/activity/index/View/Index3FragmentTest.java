/*
 * Drives the old home fragment for two logged-in users, checking the screen's text and which
 * screen is on top after each tap. A shared helper gets past the main screen and hosts the
 * fragment. The first user then walks a coupon hand-over, the income figure and two tiles, while
 * the same rate tile sends the unverified second user to verification instead.
 */
package com.velnemex.activity.index.View;

import com.velnemex.activity.index.View.Coupon.CouPonRegDialog;
import com.velnemex.activity.index.View.Coupon.CouPonRegValueDialog;
import com.velnemex.activity.index.View.Invite.Invite2Activity;
import com.velnemex.index.IndexRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old home screen (placed by no screen: the phone hosts it) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class Index3FragmentTest extends AppTestBase {

    /**
     * The 500 ms pause lets the main screen's notice appear before the check, and it is dismissed
     * only if shown, so users without one still pass. The later one-second wait gives the hosted
     * fragment's loads time to finish; the fragment's own dialogs are left open for the caller.
     */
    static Host oldHome(String phone, String password) {
        Host host = logIn(phone, password);
        host.waitFor(500);
        if (host.dialog() != null) host.back(); // the main screen's notice
        host.fragment(Index3Fragment.class.getName());
        host.waitFor(1000);
        return host;
    }

    @Test
    public void oldHomeShowsIncomeAndHandsOverTheCoupon() {
        Host host = oldHome("13800000001", "123456");
        host.tap("知道了"); // the old home's notice
        assertEquals(CouPonRegDialog.class, host.top().getClass()); // the registration coupon waiting for this user
        host.tap("view_coupon_res");
        assertEquals(CouPonRegValueDialog.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("text_coupon_invite TextView \"20\""));
        host.tap("image_dialog3_close");
        // Both coupon dialogs are closed, so the hosted fragment is on top again.
        assertEquals(standin.FragmentScreen.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("index3_id_total_income RiseNumberTextView \"217.30\"")
                && screen.contains("今日推荐") && screen.contains("新用户注册即送现金券"));

        // Each tile is tapped from the fragment, and back returns to it between them.
        host.tap("home_item6_2");
        assertEquals(IndexRateActivity.class, host.top().getClass());
        host.back();
        host.tap("home_item6_4");
        assertEquals(Invite2Activity.class, host.top().getClass());
    }

    @Test
    public void unverifiedUserIsSentToVerification() {
        Host host = oldHome("13800000002", "654321");
        while (host.dialog() != null) host.back(); // the notice, and verification asked before the invitation coupon
        host.tap("home_item6_2");
        assertEquals(standin.FragmentScreen.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("实名认证"));
    }
}
