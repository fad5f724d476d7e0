/*
 * Tests a goods item opened through a routed link. toGoods follows the goods URL through
 * Tools.toActivityByUrl from whatever screen is on top, which is also how other order and goods
 * tests reach an item. The test then checks the item's title and comment count. It favours and
 * unfavours the item against the shared follows list, filters comments, opens the services screen
 * and the shop's goods list, and goes back to the item after each.
 */
package com.velnemex.mall;

import com.velnemex.all.wannoo.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A goods item from a link the app routes (a gift pack page, a banner): details, favourite, comments, services, the shop's goods. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsActivityTest extends AppTestBase {

    /** From the main screen, follows a goods link as the app's web pages and banners do. */
    public static Host toGoods(Host host, String goodsId) {
        // toActivityByUrl returns true when it recognises the link; the goods id goes in the
        // dbgd_id query parameter.
        assertTrue(Tools.toActivityByUrl(host.top(), "http://good.shop.example/goods?dbgd_id=" + goodsId));
        // Lets the started goods screen come up before its class is checked.
        host.settle();
        assertEquals(MallGoodsActivity.class, host.top().getClass());
        return host;
    }

    @Test
    public void goodsItemIsFavouredAndItsCommentsServicesAndShopGoodsShow() {
        Host host = toGoods(logIn("13800000001", "123456"), "101");
        assertTrue(host.screen().contains("name TextView \"纯棉圆领T恤\""));
        assertTrue(host.screen().contains("商品评论（3）"));

        // The favourite button toggles, so the first tap adds a follows record for the item and
        // the second removes it.
        host.tap("btn_collect");
        assertNotNull(MallState.find("follows", "fid", "101"));
        host.tap("btn_collect");
        assertNull(MallState.find("follows", "fid", "101"));

        host.tap("comment");
        String opened = host.screen(); // opens on 全部
        assertTrue(opened, opened.contains("radio0 RadioButton \"全部\" [x]") && opened.contains("面料舒服") && opened.contains("洗了一次有点缩水") && opened.contains("发货太慢"));
        // The negative-review filter keeps the slow-delivery comment and drops the praising one.
        host.tap("差评");
        String comments = host.screen();
        assertTrue(comments, comments.contains("发货太慢"));
        assertFalse(comments, comments.contains("面料舒服"));
        host.back();

        host.tap("service_layout");
        assertEquals(MallGoodsServiceActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("签收后七天内可申请退货"));
        host.back();

        host.tap("全部商品");
        assertEquals(MallStoreAllActivity.class, host.top().getClass());
        // Gives the shop's goods list time to load.
        host.waitFor(1000);
        String all = host.screen();
        // indexOf above 0 means the shoe is listed, while an item from another shop is absent.
        assertTrue(all, all.indexOf("休闲帆布鞋") > 0 && !all.contains("新疆红枣"));
    }
}
