/*
 * Covers the delivery address screens from two entry points. Starting on the second user's order
 * screen, an address is added and then tapped to pick it for the order; in the first user's list,
 * opened directly, an existing entry is edited. Both tests check the address line shown, and for
 * the new address also the server's record.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnemex.activity.mall.OrderGeneratedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;
import standin.MallState;

import static com.velnemex.activity.mall.OrderGeneratedActivityTest.toOrderWithoutAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A delivery address added from the order screen (region from the app's city list), then chosen for the order; an address edited. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends AppTestBase {

    @Test
    public void addressAddedInListAndChosenForOrder() {
        Host host = toOrderWithoutAddress();
        host.tap("请添加收货地址");
        assertEquals(AddressActivity.class, host.top().getClass());
        host.tap("新增收货地址");
        host.type("edit_address_name", "李四");
        host.tap("保存");
        // Saving with only a name filled in is refused with a toast, and the form stays open.
        assertEquals("数据填写不完整...", ShadowToast.getTextOfLatestToast());

        host.tap("city");
        // The region picker's city list needs a moment to load before a district can be tapped.
        host.waitFor(1000);
        host.tap("朝阳区");
        host.tap("确定");
        host.type("edit_address_phone", "13800000002");
        host.type("edit_address_detail", "建国路 1 号");
        host.tap("保存");
        assertEquals(AddressActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("北京市 北京市 朝阳区 建国路 1 号"));
        JsonObject a = MallState.find("addresses", "owner", "13800000002");
        // The user's only address comes back marked as the default.
        assertEquals(1, a.get("usad_default").getAsInt());

        // Tapping the entry by its name picks it and returns to the order screen, which now shows
        // its address.
        host.tap("李四");
        assertEquals(OrderGeneratedActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("list_order_generated_head_text_address TextView \"北京市 北京市 朝阳区 建国路 1 号\""));
    }

    @Test
    public void addressEditedWithoutChangingItsRegion() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)); // the list to manage, as the mall's shopping page opens it
        host.tap("张三(公司)");
        assertEquals(AddressEditActivity.class, host.top().getClass());
        host.type("edit_address_detail", "漕溪北路 20 号");
        host.tap("保存");
        assertEquals(AddressActivity.class, host.top().getClass());
        // Only the detail changed; the province, city and district kept from before still lead the
        // line.
        assertTrue(host.screen(), host.screen().contains("上海市 上海市 徐汇区 漕溪北路 20 号"));
    }
}
