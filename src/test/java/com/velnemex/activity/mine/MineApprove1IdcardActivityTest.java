/*
 * Covers two older verification screens, each reached by launching it with a state extra. The
 * second user's refused certificate has its third photo replaced and resubmitted, and the server
 * record is then checked. A helper fills the credit card form; the tests submit it twice to see
 * the duplicate refused, and once more after the server is switched.
 */
package com.velnemex.activity.mine;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old verification screens: the certificate photos that review refused, one changed; a credit card added. */
@RunWith(RobolectricTestRunner.class)
public class MineApprove1IdcardActivityTest extends AppTestBase {

    @Test
    public void refusedPhotoIsChanged() throws Exception {
        Host host = logIn("13800000002", "654321");
        host.tap("取消"); // the main screen's verification prompt
        // The review's refusal message must be shown before any photo is changed.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineApprove1IdcardActivity.class).putExtra("state", 4));
        assertTrue(host.screen(), host.screen().contains("mine_approve_idcard_error_msg TextView \"手持身份证照片模糊，请重新上传\""));
        host.tap("mine_approve_idcard_camera2_btn");
        host.tap("btn_camera");
        host.photo(MineDetailActivity2Test.picture(0x996633));
        // The 2000 ms wait after the camera result gives the upload time to finish before
        // submitting.
        host.waitFor(2000);
        host.tap("mine_approve_idcard_btn");
        assertTrue(host.screen().contains("-- toast: 照片提交成功"));
        JsonObject cert = server.api.users.get("13800000002").getAsJsonObject("certificate");
        // Only the third photo, the one from the second camera button, gets a new upload URL; the
        // first keeps its old one, and the refusal message is cleared.
        assertTrue(cert.toString(), cert.getAsJsonArray("imgs").get(2).getAsString().startsWith("http://img.shop.example/upload/"));
        assertEquals("http://img.shop.example/cert/1002-front.png", cert.getAsJsonArray("imgs").get(0).getAsString()); // the others stay
        assertEquals("", cert.get("msg").getAsString());
    }

    /** Opens the credit card binding (state 88) and fills it: 建设银行 6227003812345678, 13800000001. */
    private static void newCreditCard(Host host) {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineApprove1InfoActivity.class).putExtra("state", 88));
        host.tap("mine_approve_info_bank");
        host.tap("建设银行");
        host.tap("确定");
        host.type("mine_approve_info_card", "6227003812345678");
        host.type("mine_approve_info_phone", "13800000001");
    }

    @Test
    public void creditCardIsAddedOnce() {
        Host host = logIn("13800000001", "123456");
        // The same card is submitted twice: the first submit binds it, the second is refused as
        // already bound.
        for (String answer : new String[]{"恭喜!绑定成功", "该信用卡已绑定"}) {
            newCreditCard(host);
            host.tap("mine_approve_info_btn");
            assertTrue(host.screen().contains("-- toast: " + answer));
        }
    }

    @Test
    public void creditCardIsBoundWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        newCreditCard(host);
        // Switched after the form is filled, so only the submit's request meets the changed
        // server.
        httpsOnly();
        host.tap("mine_approve_info_btn");
        assertTrue(host.screen().contains("-- toast: 恭喜!绑定成功"));
    }
}
