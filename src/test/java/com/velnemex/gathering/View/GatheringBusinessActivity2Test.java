/*
 * Tests card acquiring from the bottom bar's 付款 button. The first test binds a terminal by its
 * code through the manage, intro and code screens, and the main screen then offers to collect. A
 * payment started from the terminal entry ends unpaid once the permission prompts are allowed. The
 * second test uploads three photos for another channel, confirms the review message, sets the
 * place on the map and reaches that channel's end message. The third changes the server's pop-up
 * data before logging in, so a channel tap opens at once.
 */
package com.velnemex.gathering.View;

import com.velnemex.activity.mine.MineDetailActivity2Test;
import com.velnemex.approve.ApproveIdcardActivity;
import com.velnemex.business.BusinessLocationActivity;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.gathering.GatheringLakalaActivity;
import com.velnemex.gathering.GatheringLakalaCbcActivity;
import com.velnemex.gathering.GatheringLakalaManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Card acquiring (付款 on the bottom bar): a Lakala terminal bound by its code, then a payment the terminal's app cancels; 即付宝's photos and place. */
@RunWith(RobolectricTestRunner.class)
public class GatheringBusinessActivity2Test extends AppTestBase {

    @Test
    public void terminalIsBoundAndItsPaymentComesBackUnpaid() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_pay");
        assertEquals(GatheringBusinessActivity2.class, host.top().getClass());
        // With no terminal bound, the entry offers activation.
        assertTrue(host.screen(), host.screen().contains("去激活"));
        host.tap("管理");
        assertEquals(GatheringLakalaManageActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("无绑定设备"));
        host.tap("btn");
        assertEquals(GatheringLakalaActivity.class, host.top().getClass());
        host.tap("btn");
        assertEquals(GatheringLakalaCbcActivity.class, host.top().getClass());
        // The terminal's code typed on the code screen; binding it returns to the main payment
        // screen.
        host.type("edit", "CBC100001");
        host.tap("btn");
        assertEquals(GatheringBusinessActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("去收款"));
        host.tap("管理");
        // The manage screen now lists the bound terminal by its serial number and shows it as
        // activated.
        assertTrue(host.screen(), host.screen().contains("LKL8201000010001") && host.screen().contains("已激活"));
        host.back();

        host.tap("拉卡拉收款宝");
        // Closes the channel's tip pop-up; the third test shows that with the pop-up off the tap
        // opens the channel directly.
        host.tap("btn_cancel");
        host.allow(); // the camera: the tap goes on
        assertEquals(GatheringActivity.class, host.top().getClass());
        // Types 50 yuan.
        host.tap("input5");
        host.tap("input0");
        host.tap("btn");
        host.allow(); // the phone's state
        host.allow(); // Android's "switch Bluetooth on?"
        assertTrue(host.screen(), host.screen().contains("未支付"));
    }

    @Test
    public void jfPhotosGoForReviewWithTheChannelsOrderThenThePlaceIsSet() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("main_pay");
        // Scrolls the channel list until the channel's row is in view.
        host.scroll("listview_gathering_showdata", 300);
        host.tap("即付宝");
        host.tap("btn_cancel");
        host.tap("去确定");
        assertEquals(ApproveIdcardActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("工商银行（尾号4567）"));
        // Each pass adds one photo and submits. The first two submits are rejected and their
        // message is closed. After the third photo the loop breaks, because that submit succeeds.
        for (String item : new String[]{"item0", "item1", "item2"}) {
            host.tap(item);
            host.tap("btn_camera");
            // Uses a generated picture from MineDetailActivity2Test as the camera's result.
            host.photo(MineDetailActivity2Test.picture(0x808080));
            // Lets the photo's upload finish before submitting.
            host.waitFor(2000);
            host.tap("btn");
            if (item.equals("item2")) break;
            assertTrue(host.screen(), host.screen().contains("请按要求上传三张照片！")); // the server wants all three
            host.tap("知道了");
        }
        assertEquals(GatheringBusinessActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您的资料已提交！请耐心等待审核")); // the channel's order was made

        host.scroll("listview_gathering_showdata", 300);
        // After submitting, the channel's row reads as under review.
        assertTrue(host.screen(), host.screen().contains("审核中"));
        host.tap("即付宝");
        host.tap("btn_cancel");
        assertEquals(BusinessLocationActivity.class, host.top().getClass());
        host.tap("知道了"); // the location stand-in finds no place: the user picks it on the map
        host.tap("map");
        host.tap("title_right_text");
        host.tap("确定");
        // The screen dump includes toasts on lines marked "-- toast:".
        assertTrue(host.screen().contains("-- toast: 坐标提交成功！"));
        host.scroll("listview_gathering_showdata", 300);
        host.tap("即付宝");
        host.tap("btn_cancel");
        assertTrue(host.screen(), host.screen().contains("当前应用不支持使用即付宝")); // this build sends the user to the other app
    }

    @Test
    public void withTheTipPopUpOffAChannelTapOpensItAtOnce() {
        // Changed before logIn, so every answer the server gives in this test carries the new
        // pop-up setting.
        MallState.paySeed().getAsJsonObject("skb").getAsJsonObject("popup").addProperty("display", 1); // the server's pop-up data: display 1
        Host host = logIn("13800000001", "123456");
        host.tap("main_pay");
        host.tap("台签收款");
        assertEquals(host.screen(), GatheringActivity.class, host.top().getClass());
    }
}
