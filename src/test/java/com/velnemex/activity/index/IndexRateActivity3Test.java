/*
 * Tests the member level screen reached from the mine tab, card activation, buying an upgrade, and
 * the main screen's upgrade prompt. toRate logs in and opens the level screen; activate fills the
 * card number and password on the activation form and submits it. Besides the screen, several
 * tests check the test server's state: the user's group field and the payOrders map.
 */
package com.velnemex.activity.index;

import com.google.gson.JsonObject;
import com.velnemex.all.MainActivity2;
import com.velnemex.index.UpgradeNewActivity;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.mall.MallPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Member level, rates and privileges; activating a card; buying an upgrade; the main screen's upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class IndexRateActivity3Test extends AppTestBase {

    private static Host toRate() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item0");
        assertEquals(IndexRateActivity3.class, host.top().getClass());
        return host;
    }

    private static void activate(Host host, String cardno, String password) {
        host.tap("激活金牌");
        host.type("edit0", cardno);
        host.type("edit1", password);
        host.tap("btn");
    }

    @Test
    public void levelRatesAndPrivileges() {
        Host host = toRate();
        String screen = host.screen();
        assertTrue(screen, screen.contains("grade_text TextView \"金牌店长\""));
        // The level screen shows 金牌店长 at 0.50% and offers 开通合作商 but not the lower 开通银牌.
        assertTrue(screen, screen.contains("rate TextView \"费率0.50%\""));
        assertTrue(screen, screen.contains("\"开通合作商\""));
        assertFalse(screen, screen.contains("开通银牌"));
        host.tap("会员规则");
        assertEquals(IndexRate3RuleActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("金牌店长：收款费率0.50%"));
        host.back();
        host.tap("会员特权");
        assertEquals(IndexRate3PrivilegeActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"团队奖励\""));
        host.back();
        // Two backs close the privilege screen and the level screen, returning to the mine tab.
        host.back();
        assertTrue(host.screen(), host.screen().contains("item0_grade TextView \"金牌店长\"")); // the mine tab names the same level
    }

    @Test
    public void activateCardRaisesTheLevel() {
        Host host = toRate();
        activate(host, "88000001", "135790");
        assertEquals("恭喜!激活成功", ShadowToast.getTextOfLatestToast());
        // Activation moves the group from "2" to "3"; the failed-activation test shows "2" is the
        // starting value.
        assertEquals("3", server.api.users.get("13800000001").get("group").getAsString());
        host.back();
        host.scroll("swipe", -400); // a pull reloads the 我的 tab
        assertTrue(host.screen(), host.screen().contains("item0_grade TextView \"合作商\""));
        host.tap("mine6_item0");
        assertTrue(host.screen(), host.screen().contains("grade_text TextView \"合作商\""));
    }

    @Test
    public void wrongCardPasswordShowsTheServerMessage() {
        Host host = toRate();
        activate(host, "88000001", "000000");
        assertTrue(host.screen(), host.screen().contains("卡号或激活码错误"));
        host.tap("知道了");
        assertEquals(IndexRateActivateActivity.class, host.top().getClass());
        // A refused card leaves the group at "2" and keeps the activation form open once the
        // dialog is dismissed.
        assertEquals("2", server.api.users.get("13800000001").get("group").getAsString());
    }

    @Test
    public void upgradeWithAGiftPackAndAddressReachesThePayScreenUnpaid() {
        Host host = toRate();
        host.tap("开通合作商");
        assertEquals(UpgradeNewActivity.class, host.top().getClass());
        host.tap("wannoo_upgrade_new_web_btn");
        assertTrue(host.screen(), host.screen().contains("\"合作商礼包\""));
        host.tap("合作商物料包");
        assertEquals(MallGoodsActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"合作商物料包\""));
        host.back();
        host.tap("去付款");
        // Without an address the pay tap only shows a toast. The order count is read after it, so
        // the +1 below comes from the second tap.
        assertEquals("请输入您的收货地址", ShadowToast.getTextOfLatestToast());
        int orders = server.api.payOrders.size();
        host.tap("wannoo_mine_grade_upgrade_gift_address_empty");
        host.tap("张三(公司)");
        host.tap("去付款");
        assertEquals(MallPayActivity.class, host.top().getClass());
        assertEquals(orders + 1, server.api.payOrders.size());
        // Takes the entry at the old size as the new order, which relies on payOrders.values()
        // returning orders in the order they were created.
        JsonObject order = server.api.payOrders.values().toArray(new JsonObject[0])[orders];
        assertEquals("3000.00", order.get("amount").getAsString());
        assertEquals("102", order.get("aid").getAsString());
        host.tap("支付宝支付");
        // Choosing the payment option leaves the order unpaid, because no payment is completed.
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void mainScreenPromptsSilverMembersToUpgrade() {
        // The group is changed before logIn, so the main screen sees a group "1" member from the
        // start.
        server.api.users.get("13800000001").addProperty("group", "1");
        Host host = logIn("13800000001", "123456");
        assertTrue(host.screen(), host.screen().contains("恭喜您已升级为银牌会员"));
        host.tap("马上升级");
        assertEquals(IndexRateActivity3.class, host.top().getClass());
        // A silver member is offered 开通金牌 rather than the options a gold member sees.
        assertTrue(host.screen(), host.screen().contains("\"开通金牌\""));
    }
}
