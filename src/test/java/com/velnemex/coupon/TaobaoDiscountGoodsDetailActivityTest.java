/*
 * Walks a user from the coupon list to one goods item's detail screen and checks what that screen
 * shows and does. The first test reaches the detail through CouponFragmentTest.toCoupons by
 * tapping a category and then an item. It then tries buy, copy-link sharing and picture sharing in
 * that order, each starting from the detail screen the step before left on top. The second test
 * opens the detail directly with goods id "0" and checks that buying leaves the screen in place.
 */
package com.velnemex.coupon;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.velnemex.user.share.WannooShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A coupon goods' detail, buying in the shopping app and sharing to earn. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoDiscountGoodsDetailActivityTest extends AppTestBase {

    @Test
    public void detailBuyCopyShareWordAndSharePicture() {
        Host host = CouponFragmentTest.toCoupons();
        host.tap("女装");
        // Gives the category's goods list time to load, so the item's title can be found and
        // tapped.
        host.waitFor(1000);
        host.tap("春季新款宽松针织开衫女");
        assertEquals(TaobaoDiscountGoodsDetailActivity.class, host.top().getClass());
        String screen = host.screen();
        // The screen dump has one line per view in the form id, widget class, quoted text, so the
        // assertion matches that form.
        assertTrue(screen, screen.contains("tv_coupon_amount TextView \"20元优惠券\"") && screen.contains("优衣坊女装旗舰店"));

        host.tap("tv_buy"); // the shopping app is not on this phone
        assertEquals("打开淘宝失败", ShadowToast.getTextOfLatestToast());
        assertEquals(TaobaoDiscountGoodsDetailActivity.class, host.top().getClass());

        host.tap("tv_share");
        host.tap("btn_copy_link");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item as text; if nothing was copied, getPrimaryClip returns null
        // and the test fails here.
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copy starts with the title, the original price and the price after the coupon
        // (129.00 minus the 20 yuan coupon gives 109.00). The (?s) flag lets the pattern run
        // across newlines to find a 10-character hex token between the brackets.
        assertTrue(copied, copied.startsWith("春季新款宽松针织开衫女\n【原价】129.00元\n【券后价】109.00元") && copied.matches("(?s).*〔￥[0-9a-f]{10}￥〕.*"));

        host.tap("分享图片");
        // Lets the share picture finish drawing before it is saved.
        host.waitFor(500);
        host.tap("tv_save");
        host.allow(); // granted, the save goes on
        assertEquals(WannooShareActivity.class, host.top().getClass());
    }

    @Test
    public void buyOnGoodsTakenDownKeepsTheScreen() {
        Host host = CouponFragmentTest.toCoupons();
        // The id "0" gets the server's not-found answer, which the next assertion reads off the
        // screen.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TaobaoDiscountGoodsDetailActivity.class).putExtra("goodsId", "0"));
        assertTrue(host.screen(), host.screen().contains("商品不存在或已下架"));
        // A dialog may or may not cover the message; closing it lets the buy tap reach the screen.
        if (host.dialog() != null) host.back();
        host.tap("tv_buy"); // no detail came back, so there is no link to open
        assertEquals(TaobaoDiscountGoodsDetailActivity.class, host.top().getClass());
    }
}
