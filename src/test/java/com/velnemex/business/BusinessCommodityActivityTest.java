/*
 * Logs in as a merchant and opens the goods screen. It adds a product with two uploaded photos and
 * a category, then unshelves and deletes goods, checking which tab lists the new product after
 * each step. The steps must run in this order, because each one moves the product between the
 * on-sale tab (radio0) and the off-shelf tab (radio1).
 */
package com.velnemex.business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static com.velnemex.business.BusinessEnterActivityTest.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant's goods: add one with photos, unshelve and delete others. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCommodityActivityTest extends AppTestBase {

    @Test
    public void merchantAddsUnshelvesAndDeletesGoods() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("item01");
        host.tap("item0");
        host.tap("btn1");
        // Saving the empty form marks the name field (the '!' in the dump) and keeps the upload
        // screen open.
        assertTrue(host.screen(), host.screen().contains("name EditText \"(请输入商品名称)\" !"));
        assertEquals(BusinessCommodityUploadActivity.class, host.top().getClass());

        host.type("name", "橙汁1L");
        host.type("money", "8.50");
        host.type("number", "24");
        // Each photo button opens the upload screen, and uploaded() answers it with a picture and
        // waits for it to return.
        host.tap("image_btn");
        uploaded(host);
        host.tap("btn1");
        uploaded(host);
        host.tap("btn1");
        host.tap("饮料");
        host.tap("btn1");
        // With name, price, stock, photos and category "饮料" set, saving returns to the goods list
        // with the product in it.
        assertEquals(BusinessCommodityActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("name TextView \"橙汁1L\""));

        // btn1 on the listed product, once confirmed, unshelves it: it leaves the on-sale list and
        // shows under radio1.
        host.tap("btn1");
        host.tap("确定");
        assertFalse(host.screen(), host.screen().contains("橙汁1L"));
        host.tap("radio1");
        assertTrue(host.screen(), host.screen().contains("name TextView \"橙汁1L\""));
        host.tap("btn2");
        host.tap("确定");
        assertFalse(host.screen(), host.screen().contains("橙汁1L"));
        host.tap("radio0");
        assertFalse(host.screen(), host.screen().contains("橙汁1L"));
    }
}
