/*
 * Walks one long flow for the first user: follow a mall shop, open their own shop, then stock
 * goods from the mall and from a supply shop. Along the way it checks toasts, counters and the
 * server's shop and follow records. createWithLogo is the shared logo step that shop creation
 * needs, and a second test opens the supplier info screen directly and checks its third tab.
 */
package com.velnemex.activity.mall.View;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnemex.activity.index.IndexShopActivity;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.activity.supply.SupplyShopMessageActivity;
import com.velnemex.all.wannoo.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.mall.MallGoodsActivityTest.toGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A supplier's shop favoured; my shop opened (logo from the gallery) and goods stocked into it, from the mall and from a supply shop. */
@RunWith(RobolectricTestRunner.class)
public class MallShopActivity2Test extends AppTestBase {

    /** On the open-a-shop screen: a logo from the gallery, cropped, then 创建门店. */
    public static void createWithLogo(Host host) throws Exception {
        host.tap("门店标志");
        host.tap("从相册选择");
        // A blank 80 × 80 PNG in a temporary file is handed to the screen as the gallery result.
        File logo = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", logo);
        host.photo(logo);
        host.tap("确定"); // the crop screen
        host.tap("创建门店");
    }

    @Test
    public void shopFavouredThenMyShopOpenedAndStocked() throws Exception {
        Host host = toGoods(logIn("13800000001", "123456"), "101");
        host.tap("进店逛逛");
        assertEquals(MallShopActivity2.class, host.top().getClass());
        assertTrue(host.screen().contains("mall_shop_fans TextView \"120\""));
        host.tap("mall_shop_collect");
        // Following raises the fan count by one, from 120 to 121, and the server records a follow
        // for shop 21.
        assertTrue(host.screen().contains("mall_shop_fans TextView \"121\""));
        assertNotNull(MallState.find("follows", "fid", "21"));
        host.back();

        host.tap("我要卖"); // no shop yet: open one
        assertEquals(IndexStoreCreatActivity.class, host.top().getClass());
        host.type("index_store_creat_edit_name", "张三的小店");
        host.tap("创建门店");
        // Creating a shop with only a name is refused until a logo is uploaded.
        assertEquals("店铺LOGO必须上传!", ShadowToast.getTextOfLatestToast());
        createWithLogo(host);
        JsonObject shop = MallState.find("shops", "owner", "13800000001");
        assertEquals("张三的小店", shop.get("name").getAsString());

        host.tap("我要卖");
        // With a shop now open, 我要卖 offers to list the goods on it instead of opening the create
        // screen.
        host.tap("dialog_goods_details_sell_sell");
        assertEquals("恭喜!上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("101", shop.getAsJsonArray("goods").get(0).getAsJsonObject().get("good_id").getAsString());

        // Routes to a supply-chain goods page by URL, then settles so the page can load before its
        // shop button is tapped.
        assertTrue(Tools.toActivityByUrl(host.top(), "http://good.shop.example/goods?dbgd_id=201&model=2")); // a supply-chain goods item
        host.settle();
        host.tap("店铺");
        assertEquals(SupplyShopActivity.class, host.top().getClass());
        host.tap("supply_shop_head_collect");
        assertEquals("恭喜,收藏成功", ShadowToast.getTextOfLatestToast());
        // The grid is scrolled by 400 so its button is on screen before the tap.
        host.scroll("supply_shop_gridview", 400);
        host.tap("supply_shop_grid_btn");
        assertEquals("恭喜!进货成功", ShadowToast.getTextOfLatestToast());
        // Two goods now: the one listed from the mall and the one stocked from the supply shop.
        assertEquals(2, shop.getAsJsonArray("goods").size());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IndexShopActivity.class)); // the new shop's home, no banners yet
        // Both the name given at creation and a stocked item's name appear on the shop's home.
        assertTrue(host.screen(), host.screen().contains("index_shop_text_name TextView \"张三的小店\"") && host.screen().contains("\"纯棉圆领T恤\""));
    }

    @Test
    public void supplierInfoThirdTabShowsItsOwnPage() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SupplyShopMessageActivity.class)); // no screen of this build opens it
        host.tap("联系方式");
        assertTrue(host.screen(), host.shows("消息2"));
    }
}
