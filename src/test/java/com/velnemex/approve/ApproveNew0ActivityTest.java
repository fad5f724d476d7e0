package com.velnemex.approve;

import com.velnemex.activity.mine.MineDetailActivity2Test;
import com.velnemex.all.MainActivity2;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.user.LoginActivity;
import com.tordalor.liveness.sample.SampleUnusualResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real-name verification: ID card photos and fields, bank card with branch, the face step; then the user counts as verified. */
@RunWith(RobolectricTestRunner.class)
public class ApproveNew0ActivityTest extends AppTestBase {

    private static Host toApprove() {
        Host host = logIn("13800000002", "654321");
        host.tap("去认证"); // the main screen's hint for an unverified user
        assertEquals(ApproveNew0Activity.class, host.top().getClass());
        return host;
    }

    /** Takes a card photo from the gallery; the OCR stand-in can't read it, so the user types what it shows. */
    private static void cardPhoto(Host host, String button, String... hintAndText) throws Exception {
        host.tap(button);
        host.tap("btn_photo");
        host.photo(MineDetailActivity2Test.picture(0xCCCCCC));
        for (int i = 0; i < hintAndText.length; i += 2) host.type(hintAndText[i], hintAndText[i + 1]);
        host.tap("确定");
    }

    @Test
    public void nextWithoutTheIdCardIsRefused() {
        Host host = toApprove();
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("请填写您的真实姓名"));
        assertEquals(ApproveNew0Activity.class, host.top().getClass());
    }

    @Test
    public void verifyIdAndBankCardThenTheUserCountsAsVerified() throws Exception {
        Host host = toApprove();
        cardPhoto(host, "name_btn", "姓名", "李四", "身份号码", "350203199205051234");
        cardPhoto(host, "period_btn", "有效期限", "2018.03.01-2038.03.01");
        host.tap("image_btn");
        host.tap("btn_camera");
        host.photo(MineDetailActivity2Test.picture(0x996633));
        host.waitFor(2000); // the sheet shows the upload done, then closes
        host.tap("btn");
        assertEquals(ApproveNew1Activity.class, host.top().getClass());

        cardPhoto(host, "card_btn", "银行卡号", "6222020200007654321");
        ApproveAccountAddActivityTest.chooseBankCityBranch(host, "bank", "工商银行", "location", "北京市", "branch", "东城",
                "中国工商银行股份有限公司北京东城支行");
        host.type("phone_edit", "13800000002");
        host.tap("password");
        for (int i = 0; i < 2; i++) for (char c : "135790".toCharArray()) host.tap(String.valueOf(c));
        assertEquals(ApproveNew2Activity.class, host.top().getClass());
        assertEquals("1", server.api.users.get("13800000002").get("cert").getAsString());
        assertEquals("135790", server.api.users.get("13800000002").get("paypwd").getAsString());

        host.tap("start_btn"); // the face stand-in recognises no face
        assertEquals(SampleUnusualResultActivity.class, host.top().getClass());
        host.tap("返回");
        assertEquals(ApproveNew2Activity.class, host.top().getClass());

        while (host.top().getClass() != MainActivity2.class) host.back();
        host.tap("main_btn4");
        host.tap("mine6_item8"); // logged in again, the user counts as verified
        host.tap("btn");
        host.tap("确定");
        assertEquals(LoginActivity.class, host.top().getClass());
        host.type("password", "654321");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("您还不是入驻商家！请点击申请入驻")); // no longer asked to verify
        host.tap("取消");
        host.tap("取消"); // the upgrade offer to a group 1 user
        host.tap("main_btn4");
        assertTrue(host.screen(), host.screen().contains("mine_state0 TextView \"已实名\""));
        host.tap("收款");
        assertEquals(GatheringActivity2.class, host.top().getClass());
    }

    @Test
    public void aScanThatReadsNoNameKeepsTheTypedNameAndTheNextStepOpens() throws Exception {
        Host host = toApprove();
        host.type("name", "李四");
        cardPhoto(host, "idnum_btn", "身份号码", "350203199205051234"); // the scan reads no name
        cardPhoto(host, "period_btn", "有效期限", "2018.03.01-2038.03.01");
        host.tap("image_btn");
        host.tap("btn_camera");
        host.photo(MineDetailActivity2Test.picture(0x996633));
        host.waitFor(2000);
        host.tap("btn");
        assertEquals(host.screen(), ApproveNew1Activity.class, host.top().getClass());
    }
}
