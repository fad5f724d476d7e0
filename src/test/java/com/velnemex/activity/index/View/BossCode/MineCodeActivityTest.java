/*
 * Tests the boss card screen opened by shaking on the main screen: its QR content, choosing which
 * card it shows, adding and deleting a custom card, and buying a card when the user has none. cell
 * finds a card's icon through the parent of its title view, so the title and icon must share one
 * cell layout. Edits are checked by reopening screens and decoding the QR image.
 */
package com.velnemex.activity.index.View.BossCode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.mall.MallPayActivity;
import com.velnemex.rrgl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;
import standin.QrImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The boss card, opened by shaking the phone on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineCodeActivityTest extends AppTestBase {

    /** The icon of a card in the edit grid, found by the card's title. */
    private static View cell(Host host, String title) {
        // The search starts from the parent, so the icon of a different cell with the same id is
        // not picked.
        return ((View) host.find(title).getParent()).findViewById(R.id.img_item);
    }

    @Test
    public void ownEntryIsAddedShownFirstAndDeleted() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.shake();
        assertEquals(MineCodeActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("BK1001000168"));
        assertEquals("http://wap.shop.example/card/BK1001000168/1", QrImage.read((ImageView) host.find("image_code")));
        // A second shake keeps the same screen but changes the QR link's last segment from 1 to 6.
        host.shake();
        assertEquals("http://wap.shop.example/card/BK1001000168/6", QrImage.read((ImageView) host.find("image_code")));
        host.tap("bianji");
        assertEquals(Index3EditCodeActivity.class, host.top().getClass());
        ViewGroup grid = (ViewGroup) host.find("recycler_card_edit");
        // The add tile is the grid's last child, so the card cells come before it.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_item).performClick(); // the add tile
        host.settle();
        assertEquals(MineDiyCodeActivity.class, host.top().getClass());
        host.type("InputTitle", "我的店铺活动");
        host.type("InputNet", "http://promo.zhangsan-trade.example/1");
        host.tap("cardadd");
        assertEquals(Index3EditCodeActivity.class, host.top().getClass());
        // Selecting the new card and saving makes its link the QR content in place of the
        // card-number link.
        cell(host, "我的店铺活动").performClick();
        host.tap("text_index3_edit_cardsave");
        assertEquals(MineCodeActivity.class, host.top().getClass());
        assertEquals("http://promo.zhangsan-trade.example/1", QrImage.read((ImageView) host.find("image_code")));
        host.tap("bianji");
        cell(host, "我的店铺活动").performLongClick();
        cell(host, "公司官网").performClick(); // selects that card; the long-pressed one stays
        host.settle();
        assertTrue(host.screen(), host.screen().contains("我的店铺活动"));
        View own = cell(host, "我的店铺活动");
        // A long press followed by a click on the same icon deletes the card, whereas a click
        // alone selects it.
        own.performLongClick();
        own.performClick(); // the delete icon the long press put on it
        host.settle();
        assertFalse(host.screen(), host.screen().contains("我的店铺活动"));
        host.back();
        // Reopening the editor shows the deletion was kept, while the built-in 微信公众号 card remains.
        host.tap("bianji");
        assertFalse(host.screen(), host.screen().contains("我的店铺活动"));
        assertTrue(host.screen(), host.screen().contains("微信公众号"));
    }

    @Test
    public void chosenCardIsShownWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.shake();
        host.tap("bianji");
        cell(host, "公司官网").performClick();
        // Called after the card is chosen and before saving, so only the save and the steps after
        // it run with https only.
        httpsOnly();
        host.tap("text_index3_edit_cardsave");
        assertEquals(MineCodeActivity.class, host.top().getClass());
        assertEquals("http://www.zhangsan-trade.example", QrImage.read((ImageView) host.find("image_code")));
    }

    @Test
    public void userWithoutCardIsOfferedOneToBuy() {
        // Removing boss_card before logIn makes the shake open IndexCodeActivity instead of the
        // card screen.
        server.api.users.get("13800000001").remove("boss_card");
        Host host = logIn("13800000001", "123456");
        host.shake();
        assertEquals(IndexCodeActivity.class, host.top().getClass());
        host.tap("card_index3_pay");
        assertEquals(MallPayActivity.class, host.top().getClass());
        com.google.gson.JsonObject order = null;
        // The loop keeps overwriting, so the last bosscard order found is the one checked. If
        // there is none, order stays null and the next line throws.
        for (com.google.gson.JsonObject o : server.api.payOrders.values()) if ("bosscard".equals(o.get("type").getAsString())) order = o;
        assertEquals("198.00", order.get("amount").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void linkWithoutHttpIsRefusedAndTheFormStays() {
        Host host = logIn("13800000001", "123456");
        host.shake();
        host.tap("bianji");
        ViewGroup grid = (ViewGroup) host.find("recycler_card_edit");
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_item).performClick(); // the add tile
        host.settle();
        host.type("InputTitle", "我的店铺活动");
        // The link has no http scheme, so cardadd keeps the form open and shows a toast.
        host.type("InputNet", "promo.zhangsan-trade.example/1");
        host.tap("cardadd");
        assertEquals(MineDiyCodeActivity.class, host.top().getClass());
        assertEquals("请填写名称和以 http 开头的链接", ShadowToast.getTextOfLatestToast());
    }
}
