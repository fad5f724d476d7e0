package com.velnemex.message.View.Message;

import com.google.gson.JsonParser;
import com.velnemex.activity.index.Index5FragmentTest;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.all.MainActivity2;
import com.velnemex.all.wannoo.ToolsUser;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading messages lowers the home tab's unread count; an order message opens the order. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivity2Test extends AppTestBase {

    /** The home tab's unread count, as index/index_new gives it. */
    private static int unread() throws Exception {
        String url = "http://app.shop.example/index.php/rrg/index/index_new?appid=2&token=" + ToolsUser.getUserToken();
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data").get("unread_num").getAsInt();
        }
    }

    @Test
    public void readingMessagesLowersTheUnreadCountAndOrderMessagesOpenTheOrder() throws Exception {
        Host host = Index5FragmentTest.toHome();
        assertTrue(host.screen(), host.find("wannoo_index5_btn_right_hint").isShown());
        host.tap("wannoo_index5_btn_right");
        assertEquals(MessageActivity2.class, host.top().getClass());
        assertEquals(3, unread());
        host.tap("财富消息");
        assertEquals(MessageDescActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您收到一笔收款 80.00 元"));
        assertEquals(1, unread());
        host.back();
        host.tap("订单消息");
        host.tap("订单已发货");
        assertEquals(MineOrderDetailActivity.class, host.top().getClass());
        assertEquals("9003", host.top().getIntent().getStringExtra("orderID"));
        assertTrue(host.screen(), host.screen().contains("M20240505110000003"));
        assertEquals(0, unread());
        host.back();
        host.back();
        host.back();
        assertEquals(MainActivity2.class, host.top().getClass());
        assertTrue(host.screen(), !host.screen().contains("wannoo_index5_btn_right_hint"));
    }
}
