/*
 * Takes the first user from a goods page to a confirmed order and the pay screen, then checks the
 * order and payment records the server kept. A third test sends the second user, who has no
 * address, to the order screen and expects submission to be refused without any request.
 * toOrderWithoutAddress is shared with the address tests, which start from its screen, and the
 * quantity helper drives the number dialog that the first test uses twice.
 */
package com.velnemex.activity.mall;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnemex.mall.MallPayActivity;
import com.velnemex.order.OrderActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An order confirmed with a coupon (the preview's, or one picked), the pay screen (the payment stand-ins answer unpaid), the order unpaid in the list. */
@RunWith(RobolectricTestRunner.class)
public class OrderGeneratedActivityTest extends AppTestBase {

    /** Types a quantity into the order screen's number dialog. */
    private static void quantity(Host host, String n) {
        host.tap("list_order_generated_num_num");
        host.type("dialog_number_change_edit", n);
        host.tap("dialog_number_change_sure");
    }

    @Test
    public void orderWithCouponReachesPayScreenAndStaysUnpaid() {
        Host host = toGoods(logIn("13800000001", "123456"), "102");
        host.tap("立即购买");
        host.tap("500ml");
        host.tap("dialog_goods_details_buy_add");
        host.tap("dialog_goods_details_buy_buy");
        assertEquals(OrderGeneratedActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("优惠券：10.00元"));
        quantity(host, "999"); // above the stock: the server's largest quantity and its message
        assertEquals("库存不足，最多可购买 200 件", ShadowToast.getTextOfLatestToast());
        // The field is reset to the server's 200, not left at the 999 that was typed.
        assertTrue(host.screen(), host.screen().contains("list_order_generated_num_num TextView \"200\""));
        quantity(host, "2");
        host.tap("提交订单"); // no coupon picked: the preview's is charged
        assertEquals(MallPayActivity.class, host.top().getClass());
        // Even a zero errCode arriving by broadcast must leave the pay screen without a success
        // message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wePay").putExtra("errCode", 0)); // another app's
        host.settle();
        assertFalse(host.screen(), host.screen().contains("支付成功"));

        host.tap("支付宝支付");
        // Polls up to 50 times at 200 ms, about ten seconds in all, and stops as soon as a dialog
        // appears.
        for (int i = 0; i < 50 && host.dialog() == null; i++) host.waitFor(200); // the Alipay SDK answers on its own thread
        assertTrue(host.screen().contains("支付失败！"));
        host.tap("知道了");
        // Backing out of the pay screen asks for confirmation, and 确定 then leads to the order
        // list.
        host.back();
        host.tap("确定");
        assertEquals(OrderActivity.class, host.top().getClass());
        // 89.80 plus the 10.00 coupon gives 99.80 for the two items, with no freight.
        assertTrue(host.screen(), host.screen().contains("待付款") && host.screen().contains("合计：￥89.80(含运费￥0.00)"));

        // The newest order is taken as the last entry of the shared list.
        JsonObject order = MallState.list("orders").get(MallState.list("orders").size() - 1).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("601", order.get("coupon_id").getAsString());
        // The order and its payment are linked by the trade serial number; the payment holds the
        // charged amount and stays unpaid.
        JsonObject pay = server.api.payOrders.get(order.get("order_trade_sn").getAsString());
        assertEquals("89.80", pay.get("amount").getAsString());
        assertFalse(pay.get("paid").getAsBoolean());
    }

    @Test
    public void aCouponPickedForACartOrderIsCharged() {
        Host host = toGoods(logIn("13800000001", "123456"), "101");
        host.tap("立即购买");
        host.tap("白色");
        host.tap("M");
        host.tap("dialog_goods_details_buy_add");
        host.tap("加入购物车");
        host.tap("btn_spcart");
        host.tap("mall_spcart_check");
        host.tap("mall_spcart_sure");
        assertEquals(OrderGeneratedActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("优惠券：20.00元")); // 118.00: the best, 全场满100减20
        host.tap("优惠券");
        // Picking the 10.00 coupon replaces the preselected 20.00 one, so 118.00 less 10.00 gives
        // the 108.00 charged below.
        host.tap("优品生活馆满50减10");
        host.tap("提交订单");
        assertEquals(MallPayActivity.class, host.top().getClass());
        JsonObject order = MallState.list("orders").get(MallState.list("orders").size() - 1).getAsJsonObject();
        // 601 is the same 10.00 coupon that the first test's preview applied.
        assertEquals("601", order.get("coupon_id").getAsString());
        assertEquals("108.00", server.api.payOrders.get(order.get("order_trade_sn").getAsString()).get("amount").getAsString());
    }

    /** 13800000002 (no address yet) buys a goods item at once: the order screen. */
    public static Host toOrderWithoutAddress() {
        Host host = logIn("13800000002", "654321");
        host.tap("取消"); // not verified yet: the main screen asks first
        toGoods(host, "202");
        host.tap("立即购买");
        host.tap("dialog_goods_details_buy_buy");
        assertEquals(OrderGeneratedActivity.class, host.top().getClass());
        return host;
    }

    @Test
    public void orderWithoutAddressIsRefusedBeforeAnyRequest() {
        Host host = toOrderWithoutAddress();
        assertTrue(host.screen().contains("请添加收货地址"));
        // The counts are taken before the tap, so equal counts afterwards show that neither an
        // order nor a payment was created.
        int orders = MallState.list("orders").size(), pays = server.api.payOrders.size();
        host.tap("提交订单");
        assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderGeneratedActivity.class, host.top().getClass());
        assertEquals(orders, MallState.list("orders").size());
        assertEquals(pays, server.api.payOrders.size());
    }
}
