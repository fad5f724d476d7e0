/*
 * Drives the order screens through Host as a user would, starting from OrderActivityTest.toOrders
 * and reading server records through MallState. The first test applies for a refund on a paid
 * order and checks three things: the typed amount is capped at what was paid, the server's stored
 * order shows the capped amount, and a return waybill can be filled in for another order whose
 * return the shop agreed to. The second test checks that an attached photo survives the screen
 * being recreated.
 */
package com.velnemex.order;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnemex.activity.mine.MineDetailActivity2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.order.OrderActivityTest.toOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A refund applied for on a paid order, no more than was paid; the waybill of a return the shop agreed to. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundApplyActivityTest extends AppTestBase {

    @Test
    public void refundOnPaidOrderAtMostThePaidAmountThenReturnWaybill() {
        Host host = toOrders();
        host.tap("待发货");
        host.tap("新疆红枣 1kg");
        host.tap("申请退款");
        assertEquals(OrderRefundApplyActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("最多70.00"));
        host.type("reason", "不想要了");
        // Typing 100 over the 70.00 limit shown above must leave the field reading 70.00; the
        // screen dump is the failure message, so a mismatch shows what was on screen.
        host.type("money", "100");
        assertTrue(host.screen(), host.screen().contains("money EditText \"70.00\""));
        host.tap("提交");
        assertEquals("退款/退货 申请请求成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = MallState.find("orders", "order_id", "9002");
        // The status and the refund amount are read back from the server's orders list, so they
        // prove the request carried 70.00 rather than the 100 that was typed.
        assertEquals(5, order.get("status").getAsInt());
        assertEquals("70.00", order.getAsJsonObject("refund").get("amount").getAsString());
        host.back();

        // Order 9006, checked at the end, is reached from the all-orders tab, and its seeded state
        // must already show the shop's agreement for the next assertion.
        host.tap("全部");
        host.tap("退款详情");
        assertEquals(OrderRefundDetailActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("商家已同意退货"));
        host.tap("填写退货物流");
        host.type("edit0", "SF0000111222");
        host.tap("提交");
        // Submitting the number opens a second screen for the courier name; only after that second
        // submit does the server hold the number, as the last assertion checks.
        assertEquals(OrderRefundExpressActivity.class, host.top().getClass());
        host.type("edit1", "顺丰速运");
        host.tap("提交");
        assertEquals("快递单号提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen(), host.screen().contains("等待商家收货"));
        assertEquals("SF0000111222", MallState.find("orders", "order_id", "9006").getAsJsonObject("refund").getAsJsonObject("express").get("number").getAsString());
    }

    @Test
    public void turningThePhoneKeepsTheAttachedPhotoShown() throws Exception {
        Host host = toOrders();
        host.tap("待发货");
        host.tap("新疆红枣 1kg");
        host.tap("申请退款");
        host.tap("image");
        host.tap("btn_camera");
        host.photo(MineDetailActivity2Test.picture(0x336699));
        // Two seconds of app time let the app finish handling the returned picture before the list
        // is counted.
        host.waitFor(2000);
        assertEquals(OrderRefundApplyActivity.class, host.top().getClass());
        // Two items are the attached photo plus the cell that adds another; recreate() then plays
        // the part of turning the phone, and the count must not change.
        assertEquals(2, ((RecyclerView) host.find("recycler")).getAdapter().getItemCount());
        host.top().recreate();
        host.settle();
        assertEquals(2, ((RecyclerView) host.find("recycler")).getAdapter().getItemCount()); // the photo and the add cell
    }
}
