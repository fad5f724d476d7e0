package com.velnemex.activity.store.View.StoreLead;

import android.content.Intent;

import com.velnemex.activity.index.Index1SupplyActivity;
import com.velnemex.all.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.MallState;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My store of the other main screen: its settings, a goods item's price, stocking from a supplier, its orders. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends AppTestBase {

    static Host toMyStore() {
        Host host = logIn("13800000008", "888888");
        host.tap("取消"); // the shop owner is not a merchant of the first main screen
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.tap("知道了"); // the notice of the user's group
        host.tap("main_btn3");
        return host;
    }

    @Test
    public void settingsGoodsPriceAndOrders() {
        Host host = toMyStore();
        assertTrue(host.screen(), host.screen().contains("text_store_name TextView \"王店长的小店\""));
        host.tap("设置");
        host.tap("店铺名称");
        host.type("pop_index_shop_setting_name_edit", "王店长的鲜货铺");
        host.tap("pop_index_shop_setting_name_sure");
        host.back();
        host.tap("设置"); // read again from the server
        assertTrue(host.screen(), host.screen().contains("index_shop_setting_name TextView \"王店长的鲜货铺\""));
        host.back();

        host.tap("商品管理");
        assertTrue(host.screen(), host.screen().contains("index_shop_commodity_item0_name TextView \"销售中\"")); // the goods it lists
        host.tap("list_index_store_com_image"); // the first goods item: 竹纤维毛巾三条装 at 35.00
        host.type("edtext_store_setprice", "45");
        host.tap("确定改价");
        assertTrue(host.screen(), host.screen().contains("list_index_store_com_pri TextView \"售价:45.00\""));
        host.tap("添加商品"); // stock a supplier's goods item: the first, 纯棉圆领T恤
        host.tap("list_index_supply_check");
        host.tap("确定");
        String stocked = host.screen();
        assertTrue(stocked, stocked.contains("toast: 恭喜!添加成功"));
        String goods = MallState.find("shops", "owner", "13800000008").get("goods").toString();
        assertTrue(goods, goods.contains("\"good_id\":\"101\""));
        host.back();
        host.back();

        host.tap("订单管理");
        String orders = host.screen(); // 待付款 (and the next tab, 待发货, loaded beside it), each with its goods and total
        assertTrue(orders, orders.contains("S20240506001") && orders.contains("shop_order_managment_list_text_payMoney TextView \"69.00\""));
        assertTrue(orders, orders.contains("S20240507002") && !orders.contains("S20240511006"));
    }

    @Test
    public void supplyGoodsListWhereOnlyHttpsIsServed() throws Exception {
        Host host = toMyStore();
        host.tap("商品管理");
        httpsOnly();
        host.tap("添加商品");
        String screen = host.screen();
        assertTrue(screen, screen.contains("list_index_supply_name TextView \"纯棉圆领T恤\""));
    }

    @Test
    public void goodsItemManagePageLoadsWhereOnlyHttpsIsServed() throws Exception {
        Host host = toMyStore();
        host.tap("商品管理");
        httpsOnly();
        host.tap("list_index_store_com_name"); // the first goods item: 竹纤维毛巾三条装, on sale and on top
        String screen = host.screen();
        assertTrue(screen, screen.contains("index_com_mang_stick_check CheckBox \"置顶\" [x]") && screen.contains("index_com_mang_edit11 TextView \"下架\""));
    }

    @Test
    public void clientsListWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000008", "888888");
        host.tap("取消");
        httpsOnly();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), com.velnemex.activity.shop.ShopClientManagementActivity.class));
        String screen = host.screen();
        assertTrue(screen, screen.contains("shop_client_managment_list_text_name TextView \"孙七\"")); // the latest buyer first
    }

    @Test
    public void aCategoryPickedAfterTurningThePhoneFiltersTheSupplyList() {
        Host host = toMyStore();
        host.tap("商品管理");
        host.tap("添加商品");
        host.tap("分类");
        host.top().recreate();
        host.settle();
        host.tap("服饰");
        assertEquals(Index1SupplyActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("服饰"));
    }
}
