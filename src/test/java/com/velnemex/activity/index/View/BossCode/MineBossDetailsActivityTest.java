package com.velnemex.activity.index.View.BossCode;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnemex.mall.MallPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Boss卡报名 on the boss card's intro (a screen nothing starts: launched as the phone would). */
@RunWith(RobolectricTestRunner.class)
public class MineBossDetailsActivityTest extends AppTestBase {

    @Test
    public void signUpReachesThePayScreenUnpaid() {
        Host host = logIn("13800000002", "654321");
        host.tap("取消"); // the verification prompt
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineBossDetailsActivity.class).putExtra("Key", true));
        int orders = server.api.payOrders.size();
        host.tap("btn88");
        assertEquals(MallPayActivity.class, host.top().getClass());
        JsonObject order = server.api.payOrders.values().toArray(new JsonObject[0])[orders];
        assertEquals("99.00", order.get("amount").getAsString());
        host.tap("支付宝支付");
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void signUpReachesThePayScreenWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000002", "654321");
        host.tap("取消"); // the verification prompt
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineBossDetailsActivity.class).putExtra("Key", true));
        httpsOnly();
        host.tap("btn88");
        assertEquals(MallPayActivity.class, host.top().getClass());
    }

    @Test
    public void aMemberAboveTheCardIsToldSoAndStaysLoggedIn() {
        Host host = logIn("13800000008", "888888");
        host.tap("取消"); // the shop owner is not a merchant of the first main screen
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineBossDetailsActivity.class).putExtra("Key", true));
        host.tap("btn88"); // a 金牌店长 signing up for the 银牌 card: the server refuses with code 1
        assertNull(host.screen(), host.dialog()); // neither the progress dialog nor the login-expired one
        assertEquals("您已经是金牌店长，不用再升级了", ShadowToast.getTextOfLatestToast());
    }
}
