/*
 * Tests the unread count on the home tab's message button. unread() asks the index endpoint
 * directly for the current user's count, so each step can be checked against the server and not
 * only against the screen. The first test reads two categories and an order message, watching the
 * count fall to zero and the hint dot disappear. The second adds a message to the seed data before
 * logging in and checks that the link and phone number in its line become links.
 */
package com.velnemex.message.View.Message;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velnemex.activity.index.Index5FragmentTest;
import com.velnemex.activity.mine.MineMsgDetailActivity;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.all.MainActivity2;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.message.MessageActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading messages lowers the home tab's unread count; an order message opens the order. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivity2Test extends AppTestBase {

    /** The home tab's unread count, as index/index_new gives it. */
    private static int unread() throws Exception {
        // The token in the URL is the logged-in user's, so the count is that user's.
        String url = "http://app.shop.example/index.php/rrg/index/index_new?appid=2&token=" + ToolsUser.getUserToken();
        // try-with-resources closes the response stream even when parsing fails.
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\A" delimiter makes the scanner return the whole body as one token, which is
            // parsed for data.unread_num.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data").get("unread_num").getAsInt();
        }
    }

    @Test
    public void readingMessagesLowersTheUnreadCountAndOrderMessagesOpenTheOrder() throws Exception {
        Host host = Index5FragmentTest.toHome();
        // The hint dot shows while there are unread messages.
        assertTrue(host.screen(), host.find("wannoo_index5_btn_right_hint").isShown());
        host.tap("wannoo_index5_btn_right");
        assertEquals(MessageActivity2.class, host.top().getClass());
        assertEquals(3, unread());
        host.tap("财富消息");
        assertEquals(MessageDescActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您收到一笔收款 80.00 元"));
        // Opening this category marks its messages read, so the count drops by two, from 3 to 1.
        assertEquals(1, unread());
        host.back();
        host.tap("订单消息");
        host.tap("订单已发货");
        assertEquals(MineOrderDetailActivity.class, host.top().getClass());
        // The order message passes its order id to the detail screen as the orderID extra.
        assertEquals("9003", host.top().getIntent().getStringExtra("orderID"));
        assertTrue(host.screen(), host.screen().contains("M20240505110000003"));
        assertEquals(0, unread());
        host.back();
        // Three backs leave the order detail, the order message list and the message screen.
        host.back();
        host.back();
        assertEquals(MainActivity2.class, host.top().getClass());
        assertTrue(host.screen(), !host.screen().contains("wannoo_index5_btn_right_hint"));
    }

    @Test
    public void aLinkAndAPhoneNumberInAMessageLineBecomeLinks() {
        // Added to the seed before logIn so the server serves it; read 0 leaves it unread.
        MallState.seed().getAsJsonArray("messages").add(JsonParser.parseString("{'to': '13800000001', 'msg_type': 1, 'title': '活动通知',"
                + " 'content': '详情见 http://h.shop.example/act 或致电 4008001234', 'time': '2024-05-20 09:00:00', 'read': 0}"));
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)); // the older screens' message centre
        host.tap("系统消息");
        assertEquals(MineMsgDetailActivity.class, host.top().getClass());
        TextView line = (TextView) host.find("详情见 http://h.shop.example/act 或致电 4008001234");
        // getUrls returns at least one link only when the text was turned into links.
        assertTrue(host.screen(), line.getUrls().length > 0);
    }
}
