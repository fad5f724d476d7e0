/*
 * Tests the order list that toOrders reaches. toOrders buys goods item 103 at once, leaves the pay
 * screen unpaid and confirms leaving. The tests then cancel that order, confirm receipt and review
 * a shipped one, and follow its logistics trail. They also recreate the screen before switching
 * tabs, and copy the waybill number by holding it. The last test adds 21 shipped orders so the
 * list spans pages, and checks that loading the next page still works after one order is received.
 * Checks go against MallState's lists and the server's pay orders.
 */
package com.velnemex.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnemex.activity.mine.MineOrderActivity;
import com.velnemex.activity.mine.MineOrderCommentActivity;
import com.velnemex.activity.mine.MineOrderDeliverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.mall.MallGoodsActivityTest.toGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list after leaving the pay screen: cancel the unpaid order, confirm receipt, follow the logistics trail, review. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends AppTestBase {

    /** 13800000001 buys a goods item at once and leaves the pay screen unpaid: the order list. */
    public static Host toOrders() {
        Host host = toGoods(logIn("13800000001", "123456"), "103");
        host.tap("立即购买");
        // The button in the buy dialog confirms the purchase and opens order submission.
        host.tap("dialog_goods_details_buy_buy");
        host.tap("提交订单");
        // Back leaves the pay screen without paying, and the next tap confirms leaving, which
        // lands on the order list.
        host.back();
        host.tap("确定");
        assertEquals(OrderActivity.class, host.top().getClass());
        return host;
    }

    @Test
    public void unpaidCancelledShippedReceivedFollowedAndReviewed() {
        Host host = toOrders();
        // The order just made is the last one in the orders list; its trade number keys the
        // server's pay order.
        String sn = MallState.list("orders").get(MallState.list("orders").size() - 1).getAsJsonObject().get("order_trade_sn").getAsString();
        host.tap("取消订单");
        host.tap("我不想买了");
        host.tap("确定");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling also marks the server's pay order as cancelled.
        assertEquals("cancelled", server.api.payOrders.get(sn).get("status").getAsString());
        assertTrue(host.screen().contains("M20240510")); // the seed's other unpaid order stays

        host.tap("已发货");
        host.tap("确认收货");
        host.tap("确定");
        // Confirming receipt sets the order's status to 4.
        assertEquals(4, MallState.find("orders", "order_id", "9003").get("status").getAsInt());

        host.tap("待评价");
        host.tap("查看物流");
        assertEquals(MineOrderDeliverActivity.class, host.top().getClass());
        String trail = host.screen();
        assertTrue(trail, trail.contains("运单编号: SF1234567890") && trail.contains("派送员 陈师傅"));
        host.back();

        host.tap("评价");
        assertEquals(MineOrderCommentActivity.class, host.top().getClass());
        host.type("list_mine_order_comment_body_edit", "很合身");
        host.tap("提交评价");
        // Submitting with no shop ratings is rejected with a message about the first rating.
        assertEquals("您还没有为店铺 描述相符 打分", ShadowToast.getTextOfLatestToast());
        // The three shop ratings are given by typing values into their fields.
        host.type("list_mine_order_comment_foot_rating0", "5");
        host.type("list_mine_order_comment_foot_rating1", "4");
        host.type("list_mine_order_comment_foot_rating2", "5");
        host.tap("提交评价");
        assertEquals("感谢您的评价!", ShadowToast.getTextOfLatestToast());
        // After the review the order's status is 10, and the comment text is stored in the
        // comments list.
        assertEquals(10, MallState.find("orders", "order_id", "9003").get("status").getAsInt());
        assertEquals("很合身", MallState.find("comments", "gdc_contents", "很合身").get("gdc_contents").getAsString());
    }

    @Test
    public void turningThePhoneThenSwitchingTabListsThatTab() {
        Host host = toOrders();
        // recreate rebuilds the activity as a configuration change does; settle lets it finish
        // before the tab tap.
        host.top().recreate();
        host.settle();
        host.tap("待发货");
        assertTrue(host.screen(), host.screen().contains("新疆红枣 1kg"));
    }

    @Test
    public void holdingTheTrailsCourierLineCopiesTheWaybillNumber() {
        Host host = toOrders();
        host.tap("已发货");
        host.tap("查看物流");
        assertEquals(MineOrderDeliverActivity.class, host.top().getClass());
        // A long press on the courier line copies the waybill number to the clipboard.
        host.hold("list_order_deliver_order");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("运单编号: SF1234567890", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void receivingAnOrderOfAFullPageStillLoadsTheNextPage() {
        Host host = logIn("13800000001", "123456");
        for (int i = 0; i < 21; i++) { // 21 newer shipped orders: the seed's 9003 (纯棉圆领T恤) stays on the second page after one is received
            // deepCopy keeps the new orders from sharing objects with order 9002, so changing them
            // leaves 9002 as it was.
            JsonObject o = MallState.find("orders", "order_id", "9002").deepCopy();
            // The copies get ids 9100 to 9120 and rising add_time values, so 9120 is the newest.
            o.addProperty("order_id", String.valueOf(9100 + i));
            o.addProperty("status", 3);
            o.addProperty("add_time", 1715000000L + i);
            MallState.list("orders").add(o);
        }
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineOrderActivity.class));
        host.tap("已发货");
        host.tap("确认收货");
        host.tap("确定");
        assertEquals(4, MallState.find("orders", "order_id", "9120").get("status").getAsInt()); // the newest, first row
        // Scrolls at most 15 times, so a missing next page fails the assertion and does not loop
        // forever.
        for (int i = 0; i < 15 && !host.shows("纯棉圆领T恤"); i++) host.scroll("mine_order_fragment_listview", 800);
        assertTrue(host.screen(), host.shows("纯棉圆领T恤"));
    }
}
