/*
 * Exercises the other main screen, MainActivity, opened by intent after the same user logs in and
 * the group notice is dismissed in toMainActivity. Tests move through the mall tab (main_btn2) and
 * the store tab (main_btn3), asserting on screen text, on the activity on top, or on a row read by
 * index. The search's sort bar is driven by raw touch events through touch(), while the store
 * search's sort is tapped. One test edits the seeded mall data through MallState before logging
 * in, so the search sees the changed name.
 */
package com.velnemex.all;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.activity.mall.MallSearchStoreActivity;
import com.velnemex.mall.MallGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.activity.mall.View.MallShopActivity2Test.createWithLogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The other main screen, launched as the phone would: the mall home's categories, hot goods and a goods item, favourites, goods search; my store asks for a shop first and opens the one made from it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    static Host toMainActivity() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.tap("知道了"); // the notice of the user's group
        return host;
    }

    @Test
    public void mallHomeShowsCategoriesAndHotGoodsThatOpen() {
        Host host = toMainActivity();
        host.tap("main_btn2");
        String home = host.screen();
        assertTrue(home, home.contains("\"服饰\"") && home.contains("\"水果\"") && home.contains("热销推荐"));
        assertTrue(home, home.contains("text_item_showname TextView \"新疆红枣 1kg\"")); // the best seller first
        assertTrue(home, home.contains("text_item_showname TextView \"云南高山蓝莓 4 盒\"")); // the fourth
        // The second argument picks which of the views with this id is tapped; that banner's goods
        // item is the towels.
        host.tap("image_mallshop_bannerimg", 2); // a banner opens its goods
        assertEquals(MallGoodsActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\n  name TextView \"竹纤维毛巾三条装\""));
        host.back();
        // 查看 is expected to open the best seller, the red dates.
        host.tap("查看");
        assertEquals(MallGoodsActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("name TextView \"新疆红枣 1kg\""));
        // Collecting the goods and then its shop here is what the favourites lists checked below
        // rely on.
        host.tap("btn_collect");
        host.tap("进店逛逛");
        host.tap("mall_shop_collect"); // its shop, 鲜果农场
        host.back();
        host.back();

        host.tap("image_mallshop_shopping");
        // The shopping screen shows the user's seeded address.
        assertTrue(host.screen(), host.screen().contains("广东省 深圳市 南山区 科技园南路 88 号"));
        host.tap("linear_shopping_minecollect");
        assertTrue(host.screen(), host.screen().contains("text_collect_name TextView \"新疆红枣 1kg\""));
        host.tap("店铺");
        assertTrue(host.screen(), host.screen().contains("鲜果农场"));
        host.back();
        host.back();

        host.tap("image_mall2_search");
        host.type("edit", "杯");
        host.tap("搜索");
        assertEquals(MallSearchGoodsActivity.class, host.top().getClass());
        String found = host.screen();
        // Goods that don't match 杯, such as the red dates, must be left out.
        assertTrue(found, found.contains("不锈钢保温杯") && !found.contains("新疆红枣"));

    }

    @Test
    public void tappingTheMallHomeHeaderOpensNoGoods() { // position 0 is the header
        Host host = toMainActivity();
        host.tap("main_btn2");
        host.tap("热销推荐");
        // MainActivity stays on top, so the header tap opened no goods page.
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void categoriesListAndOpenTheirGoods() {
        Host host = toMainActivity();
        host.tap("main_btn2");
        host.tap("image_head_showicon4");
        assertEquals(MallClassifyActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("list_proxy_classify_name TextView \"生活\""));
        // The list is scrolled so that 水果 is on screen before it is tapped.
        host.scroll("mall_classify_listview", 400);
        host.tap("水果");
        assertEquals(MallSearchGoodsActivity.class, host.top().getClass());
        String found = host.screen();
        assertTrue(found, found.contains("云南高山蓝莓 4 盒") && !found.contains("新疆红枣"));
    }

    @Test
    public void categoriesListWhereOnlyHttpsIsServed() throws Exception {
        Host host = toMainActivity();
        host.tap("main_btn2");
        // Switched on after the mall tab loads, so only the categories request meets the
        // HTTPS-only server.
        httpsOnly();
        host.tap("image_head_showicon4");
        assertEquals(MallClassifyActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("list_proxy_classify_name TextView \"生活\"") && screen.contains("\"服饰\""));
    }

    @Test
    public void myStoreWithoutShopAsksToOpenOne() throws Exception {
        Host host = toMainActivity();
        host.tap("main_btn3");
        assertTrue(host.screen(), host.screen().contains("您还未创建自己的店铺！请点击申请"));
        host.tap("确定"); // open one from the tab; the tab then opens the new shop
        host.type("index_store_creat_edit_name", "张三的小店");
        // createWithLogo is shared with the shop tests, and the new shop must end with
        // MainActivity on top, as asserted next.
        createWithLogo(host);
        assertEquals(MainActivity.class, host.top().getClass());
        host.tap("设置");
        // The shop's name in its settings shows that the tab opened the shop just made.
        assertTrue(host.screen(), host.screen().contains("index_shop_setting_name TextView \"张三的小店\""));
    }

    /** A finger down and up on a text: the sort bar reads touches, not clicks. */
    private static void touch(Host host, String text) {
        // Finds the view by its text and reads its position in the window so that the touch lands
        // on it.
        View v = host.find(text);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch goes to the view's centre; for a view at 100,40 that is 60 wide and 30 high it
        // lands at 130.0, 55.0, and dividing by 2f keeps the half pixel.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, the up comes 100 ms later at the same point, and the
        // last argument, 0, sets no meta keys.
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    @Test
    public void salesTappedTwiceListsTheLeastSoldGoodsFirst() {
        Host host = toMainActivity();
        host.tap("main_btn2");
        host.tap("image_head_showicon4");
        host.scroll("mall_classify_listview", 400);
        host.tap("水果");
        assertEquals(MallSearchGoodsActivity.class, host.top().getClass());
        touch(host, "销量"); // most sold first
        String most = host.screen();
        // Order is read from positions in the screen text: with most sold first, the blueberries
        // come before the cherries.
        assertTrue(most, most.indexOf("云南高山蓝莓 4 盒") < most.indexOf("进口车厘子 2 斤"));
        touch(host, "销量"); // then least sold first
        String least = host.screen();
        // The >= 0 check makes sure the cherries are listed at all, since a missing text gives -1,
        // which would pass the < test.
        assertTrue(least, least.indexOf("进口车厘子 2 斤") >= 0 && least.indexOf("进口车厘子 2 斤") < least.indexOf("云南高山蓝莓 4 盒"));
    }

    @Test
    public void storeSearchBySalesListsTheBestSellingStoreFirst() {
        MallState.find("suppliers", "id", "22").addProperty("name", "鲜果生活馆"); // two stores match 生活馆
        Host host = toMainActivity();
        host.tap("main_btn2");
        host.tap("image_mall2_search");
        host.tap("menu");
        host.tap("店铺");
        host.type("edit", "生活馆");
        host.tap("搜索");
        assertEquals(MallSearchStoreActivity.class, host.top().getClass());
        // Before sorting, the row at index 1 is 优品生活馆.
        assertEquals("优品生活馆", ((TextView) host.find("list_mall_search_store_name", 1)).getText().toString());
        host.tap("销量"); // 鲜果生活馆 sold 2860, 优品生活馆 2775
        assertEquals("鲜果生活馆", ((TextView) host.find("list_mall_search_store_name", 1)).getText().toString());
    }
}
