/*
 * Tests the coupon mall tab: category goods, paging of the recommended list, search with sales and
 * price sorts, an empty search, and a lost login. toCoupons() logs in and opens the tab. search()
 * types a word and presses the keyboard's search key. goods() walks the window's views through
 * collect() and gathers the goods names visible on screen, so checks see only what the user sees.
 */
package com.velnemex.coupon;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.rrgl.R;
import com.velnemex.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupon mall's categories, search, sorts and paging. */
@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest extends AppTestBase {

    /**
     * The 500 ms wait lets the home notice appear; it is closed only if a dialog shows.
     */
    static Host toCoupons() {
        Host host = logIn("13800000001", "123456");
        host.waitFor(500);
        if (host.dialog() != null) host.tap("知道了"); // the home screen's notice
        host.tap("main_btn1");
        return host;
    }

    /** Searches a word from the search box, with the keyboard's search key. */
    static void search(Host host, String word) {
        // Tapping the top search text opens the search screen, where the word is typed and sent
        // with enter.
        host.tap("wannoo_index_top_center_text");
        host.type("wannoo_search_edit", word);
        host.enter("wannoo_search_edit");
    }

    /** The goods names the user sees (on screen, not on a pager's page beside it), top first. */
    static List<String> goods(Host host) {
        // An empty list means no goods name is visible, e.g. after a search with no matches.
        List<String> names = new ArrayList<>();
        collect(host.window(), names);
        return names;
    }

    private static void collect(View v, List<String> names) {
        // A view that is hidden or has no visible area is skipped with its whole subtree, so pager
        // pages beside the current one add nothing.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        // Names are added in a depth-first walk over the children in order, which in a vertical
        // list gives top first; the cast expects tv_goods_name to be a TextView.
        if (v.getId() == R.id.tv_goods_name) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
    }

    @Test
    public void categoriesShowTheirGoodsAndTheRecommendedPageOn() {
        Host host = toCoupons();
        host.scroll("recyclerView", 3000);
        host.scroll("recyclerView", 3000);
        assertTrue(goods(host).toString(), goods(host).contains("香薰精油卧室助眠")); // page 2 of the recommended goods
        host.tap("美食");
        // Each category loads its goods after the tap; the wait lets the list fill before it is
        // read.
        host.waitFor(1000);
        assertTrue(goods(host).toString(), goods(host).contains("坚果大礼包每日坚果30袋"));
        host.tap("数码");
        host.waitFor(1000);
        assertEquals("无线蓝牙耳机降噪", goods(host).get(0));
    }

    @Test
    public void searchSortsBySalesAndByPrice() {
        Host host = toCoupons();
        search(host, "快充");
        assertEquals(TaobaoSearchListActivity.class, host.top().getClass());
        assertEquals("20000毫安快充充电宝", goods(host).get(0));
        // Each sort button re-sorts the results, and the first visible name shows the order.
        host.tap("rrg_btn2"); // sales, most first
        assertEquals("Type-C数据线快充1.5米", goods(host).get(0));
        host.tap("rrg_btn3"); // price after the coupon, highest first
        assertEquals("20000毫安快充充电宝", goods(host).get(0));
        // A second tap on rrg_btn3 flips the price order, so the cheaper charger cable comes
        // first.
        host.tap("rrg_btn3"); // then lowest first
        assertEquals("Type-C数据线快充1.5米", goods(host).get(0));
    }

    @Test
    public void searchWithNoMatchShowsNoGoods() {
        Host host = toCoupons();
        search(host, "自行车");
        assertEquals(TaobaoSearchListActivity.class, host.top().getClass());
        assertTrue(goods(host).isEmpty());
    }

    @Test
    public void lostLoginLeadsBackToLogin() {
        Host host = toCoupons();
        // Dropping the server's tokens makes the next request find no login; the prompt's button
        // then leads to LoginActivity.
        server.api.tokens.clear();
        search(host, "耳机");
        host.tap("知道了");
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
