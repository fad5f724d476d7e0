/*
 * Checks the promotion tab for the first user: its invited count, an article's share link, the
 * invite QR code and an activity page. Each is reached from the tab and closed again before the
 * next. copied() reads the clipboard so the share sheet's copy action can be checked, and a second
 * test decodes the QR image after the server is switched.
 */
package com.velnemex.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velnemex.all.MainActivity2;
import com.velnemex.all.wannoo.ShareActivity;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.rrgl.R;
import com.velnemex.user.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;
import standin.QrImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The promotion centre: an article shared, the invite QR code, the activities. */
@RunWith(RobolectricTestRunner.class)
public class MineExpandFragmentTest extends AppTestBase {

    private static String copied() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes the text of the first item in the primary clip; if nothing was copied,
        // getPrimaryClip() returns null and the test fails with a NullPointerException.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shareArticleOpenInviteCodeAndActivities() {
        Host host = logIn("13800000001", "123456");
        // The half-second wait lets the home notice appear, so the check below can close it when
        // it is shown.
        host.waitFor(500);
        if (host.dialog() != null) host.tap("知道了"); // the home screen's notice
        host.tap("main_btn3");
        String uid = server.api.users.get("13800000001").get("uid").getAsString();
        // The expected count is worked out from the server's users whose inviter is this user, so
        // it follows whatever the seed data holds.
        long invited = server.api.users.values().stream().filter(u -> u.has("inviter") && u.get("inviter").getAsString().equals("13800000001")).count();
        assertTrue(host.screen(), host.screen().contains("item1_desc TextView \"已邀请 " + invited + " 人\""));

        host.tap("share"); // the first article
        assertEquals(ShareActivity.class, host.top().getClass());
        host.tap("复制链接");
        // The copied link ends with the user's uid, taken from the server.
        assertEquals("http://wap.shop.example/wxm.php/extend/article_detail/pid/11/uid/" + uid, copied());
        host.tap("取消");
        assertEquals(MainActivity2.class, host.top().getClass());

        host.tap("item1");
        assertEquals(InviteCode2Activity.class, host.top().getClass());
        // The QR image sits inside the frame view under a library's id, and must have been drawn
        // as a bitmap.
        ImageView qr = host.top().findViewById(R.id.frame).findViewById(com.kaola.sdk.R.id.image);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        host.tap("title_share");
        host.tap("复制链接");
        assertTrue(copied(), copied().endsWith("/com_phone/13800000001"));
        host.tap("取消");
        host.back();

        host.tap("item2");
        assertEquals(MineExpandActiveActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("name TextView \"邀请好友得现金\""));
        host.tap("btn"); // its page, to share
        assertEquals(WebActivity.class, host.top().getClass());
        // The activity's link, passed to the web screen as an extra, also carries the user's uid.
        assertEquals("http://wap.shop.example/activity/invite/uid/" + uid, host.top().getIntent().getStringExtra("link"));
    }

    @Test
    public void inviteCodeShowsTheInviteLinkWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.waitFor(500);
        if (host.dialog() != null) host.tap("知道了"); // the home screen's notice
        host.tap("main_btn3");
        httpsOnly();
        host.tap("item1");
        assertEquals(InviteCode2Activity.class, host.top().getClass());
        ImageView qr = host.top().findViewById(R.id.frame).findViewById(com.kaola.sdk.R.id.image);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // The decoded QR content must be the register link ending in the user's phone.
        assertEquals("http://wap.shop.example/wxm.php/user/register/com_phone/13800000001", QrImage.read(qr));
    }
}
