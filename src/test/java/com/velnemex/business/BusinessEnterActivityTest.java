package com.velnemex.business;

import android.app.Activity;
import android.content.Intent;

import com.velnemex.all.SplashActivity;
import com.velnemex.all.wannoo.UploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: a verified user without a store applies to join; the audit's state and a refusal's reason show. */
@RunWith(RobolectricTestRunner.class)
public class BusinessEnterActivityTest extends AppTestBase {

    /** Hands the open upload screen a finished upload, as the app's own upload screen returns it (gallery answers are not in this build yet). */
    static void uploaded(Host host, String path) {
        Activity upload = host.top();
        assertEquals(UploadActivity.class, upload.getClass());
        upload.setResult(23, new Intent().putExtra("id", path).putExtra("url", "http://img.shop.example" + path));
        upload.finish();
        host.settle();
    }

    static void closeDialog(Host host) {
        if (host.dialog() != null) host.back();
    }

    @Test
    public void userWithoutStoreAppliesAndSeesPendingAudit() {
        Host host = logIn("13800000003", "123456");
        host.tap("确定");
        closeDialog(host);
        assertEquals(BusinessEnterActivity.class, host.top().getClass());
        host.type("password", "888888");
        host.type("name", "王五水果店");
        host.tap("location");
        closeDialog(host);
        host.tap("map");
        host.type("edit", "朝阳路1号");
        host.tap("title_right_text");
        host.tap("type");
        host.tap("便利超市");
        host.tap("time0");
        host.tap("OK");
        host.tap("time1");
        host.tap("OK");
        host.type("number", "91110000MA0001");
        host.tap("image0");
        uploaded(host, "/upload/licence.jpg");
        host.tap("btn");
        assertEquals(BusinessEnterAuditActivity.class, host.top().getClass());

        host.close();
        host = new Host(SplashActivity.class);
        host.waitFor(2500);
        assertTrue(host.screen(), host.screen().contains("您的入驻申请正在审核中"));
        host.tap("确定");
        assertTrue(host.screen(), host.screen().contains("审核中"));
    }

    @Test
    public void refusedApplicationShowsTheReason() {
        Host host = logIn("13800000006", "123456");
        host.tap("确定");
        assertEquals(BusinessEnterAuditActivity.class, host.top().getClass());
        closeDialog(host);
        assertTrue(host.screen(), host.screen().contains("营业执照照片不清晰，请重新上传"));
        host.tap("text");
        uploaded(host, "/upload/licence2.jpg");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("入驻申请正在审核中"));
    }
}
