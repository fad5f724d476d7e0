/*
 * Opens the shop home directly for the shop owner's account and checks the shop name, the sales
 * figure, and that only on-sale goods are listed. Its code button opens a screen whose QR image,
 * decoded by QrImage.read, holds the shop's share link.
 */
package com.velnemex.activity.index;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;
import standin.QrImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My shop's home (IndexShopActivity, store/index): name, notice, recommended and on-sale goods; its QR code holds the shop's share link. */
@RunWith(RobolectricTestRunner.class)
public class IndexShopActivityTest extends AppTestBase {

    @Test
    public void shopHomeShowsItsGoodsAndItsCodeTheShareLink() throws Exception {
        Host host = logIn("13800000008", "888888");
        host.tap("取消"); // the main screen's merchant prompt
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IndexShopActivity.class));
        String screen = host.screen();
        assertTrue(screen, screen.contains("index_shop_text_name TextView \"王店长的小店\"") && screen.contains("list_index_shop_head_sales TextView \"2300\""));
        assertTrue(screen, screen.contains("list_index_shop_name TextView \"竹纤维毛巾三条装\"") && !screen.contains("进口车厘子")); // on sale only
        host.tap("index_shop_btn_code");
        assertEquals(IndexShopCodeActivity.class, host.top().getClass());
        // The decoded text is compared as a whole, so any extra query or trailing slash fails the
        // test.
        assertEquals("http://wap.shop.example/store/6001", QrImage.read((ImageView) host.find("index_shop_code_code")));
    }
}
