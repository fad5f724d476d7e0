/*
 * Covers a merchant application and its audit. uploaded() answers an open upload screen,
 * closeDialog dismisses a dialog if one shows, and apply() fills and sends BusinessEnterActivity;
 * other business tests reuse all three. User 13800000003 applies and, after a restart from
 * SplashActivity, sees the pending-audit notice. User 13800000006 sees the refusal reason, uploads
 * a new licence photo and resends.
 */
package com.velnemex.business;

import com.velnemex.activity.mine.MineDetailActivity2Test;
import com.velnemex.all.SplashActivity;
import com.velnemex.all.clip.ClipActivity;
import com.velnemex.all.wannoo.UploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A verified user without a store applies to join; the audit's state and a refusal's reason show. */
@RunWith(RobolectricTestRunner.class)
public class BusinessEnterActivityTest extends AppTestBase {

    /** Answers the open upload screen's gallery with a picture (cut in the clip screen where it asks); the screen uploads it and returns. */
    static void uploaded(Host host) throws Exception {
        // Precondition: the upload screen must already be on top, opened by the caller's tap.
        assertEquals(UploadActivity.class, host.top().getClass());
        host.tap("btn_photo");
        host.photo(MineDetailActivity2Test.picture(0x33AA66));
        // Only some uploads go through ClipActivity, so the crop is confirmed only when it is on
        // top.
        if (host.top() instanceof ClipActivity) host.tap("确定");
        // The 2500 ms wait lets the upload finish and the screen return to its caller.
        host.waitFor(2500);
    }

    static void closeDialog(Host host) {
        // Does nothing when no dialog is open, so callers use it where a dialog may or may not
        // appear.
        if (host.dialog() != null) host.back();
    }

    @Test
    public void userWithoutStoreAppliesAndSeesPendingAudit() throws Exception {
        Host host = logIn("13800000003", "123456");
        host.tap("确定");
        closeDialog(host);
        apply(host);
        assertEquals(BusinessEnterAuditActivity.class, host.top().getClass());

        // The app is closed and started again from SplashActivity, where the audit state is loaded
        // and shown as a notice.
        host.close();
        host = new Host(SplashActivity.class);
        host.waitFor(2500);
        assertTrue(host.screen(), host.screen().contains("您的入驻申请正在审核中"));
        host.tap("确定");
        assertTrue(host.screen(), host.screen().contains("审核中"));
    }

    /** Fills the application on the open BusinessEnterActivity and sends it. */
    static void apply(Host host) throws Exception {
        // Precondition: the caller must already have the application screen open.
        assertEquals(BusinessEnterActivity.class, host.top().getClass());
        host.type("password", "888888");
        host.type("name", "王五水果店");
        host.tap("location");
        // Tapping location may open a dialog; it is dismissed before the map picker is used.
        closeDialog(host);
        host.tap("map");
        host.type("edit", "朝阳路1号");
        // title_right_text confirms the typed address on the map screen.
        host.tap("title_right_text");
        host.tap("type");
        host.tap("便利超市");
        host.tap("time0");
        host.tap("OK");
        host.tap("time1");
        host.tap("OK");
        host.type("number", "91110000MA0001");
        host.tap("image0");
        uploaded(host);
        host.tap("btn");
    }

    @Test
    public void refusedApplicationShowsTheReason() throws Exception {
        Host host = logIn("13800000006", "123456");
        host.tap("确定");
        assertEquals(BusinessEnterAuditActivity.class, host.top().getClass());
        closeDialog(host);
        assertTrue(host.screen(), host.screen().contains("营业执照照片不清晰，请重新上传"));
        // Tapping the reason text opens the upload screen for a new licence photo.
        host.tap("text");
        uploaded(host);
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("入驻申请正在审核中"));
    }
}
