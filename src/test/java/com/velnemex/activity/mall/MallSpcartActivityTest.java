/*
 * Adds SKUs of goods 101 to the first user's cart through the goods page, then edits the cart and
 * checks both the cart screen and the server's cart list. addToCart opens the buy dialog, taps the
 * option labels it is given and adds. The tests cover a delete, the add button and a quantity
 * capped at the stock.
 */
package com.velnemex.activity.mall;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.mall.MallGoodsActivityTest.toGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Two SKUs of a goods item into the cart, one deleted, the other's quantity changed. */
@RunWith(RobolectricTestRunner.class)
public class MallSpcartActivityTest extends AppTestBase {

    /** On the goods page: picks the options and adds them to the cart. */
    static void addToCart(Host host, String... options) {
        host.tap("立即购买");
        for (String o : options) host.tap(o);
        host.tap("加入购物车");
    }

    @Test
    public void twoSkusAddedOneDeletedTheOtherChanged() {
        Host host = toGoods(logIn("13800000001", "123456"), "101");
        addToCart(host, "白色", "M");
        addToCart(host, "黑色", "L");
        host.tap("btn_spcart");
        assertEquals(MallSpcartActivity.class, host.top().getClass());
        // The cart list is shared by all users, so the other user's two lines are subtracted
        // before counting.
        assertEquals(2, MallState.list("carts").size() - 2); // 13800000002 has two lines

        host.tap("list_mall_spcart_edit");
        host.tap("删除"); // the newest first: black L
        host.tap("确定");
        host.tap("list_mall_spcart_commodity_edit_add");
        host.tap("完成");

        assertEquals(3, MallState.list("carts").size());
        // After the delete three lines remain: the other user's two, then this user's white M at
        // index 2, now at quantity 2 after the single add tap.
        JsonObject line = MallState.list("carts").get(2).getAsJsonObject();
        assertEquals("5001", line.get("sku_id").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertTrue(host.screen().contains("颜色:白色;尺码:M") && host.screen().contains("x2"));
        assertTrue(!host.screen().contains("黑色"));
    }

    @Test
    public void aQuantityAboveTheStockIsTotalledAtTheStockTheServerKept() {
        Host host = toGoods(logIn("13800000001", "123456"), "101");
        addToCart(host, "白色", "M");
        host.tap("btn_spcart");
        host.tap("list_mall_spcart_commodity_check");
        host.tap("list_mall_spcart_edit");
        host.tap("list_mall_spcart_commodity_edit_num");
        host.type("dialog_number_change_edit", "80"); // 50 in stock
        host.tap("dialog_number_change_sure");
        host.tap("完成");
        // ￥2950 is 50 × 59, so the total follows the 50 the server kept, not the 80 that was
        // typed.
        assertTrue(host.screen(), host.screen().contains("x50") && host.screen().contains("mall_spcart_price TextView \"￥2950\""));
    }
}
