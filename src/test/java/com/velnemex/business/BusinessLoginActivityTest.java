package com.velnemex.business;

import android.content.Intent;

import com.velnemex.all.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A store whose application is not submitted asks for the merchant login; the server checks the account, then the application follows. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLoginActivityTest extends AppTestBase {

    @Test
    public void unsubmittedStoreLogsInAsMerchant() throws Exception {
        Host host = logIn("13800000004", "123456");
        BusinessEnterActivityTest.closeDialog(host);
        host.tap("item01");
        assertTrue(host.screen(), host.screen().contains("联盟商家入驻未提交审核"));
        host.tap("确定");
        BusinessEnterActivityTest.closeDialog(host);
        assertEquals(BusinessLoginActivity.class, host.top().getClass());
        host.type("phone", "13800000004");
        host.type("password", "654321");
        host.tap("btn");
        assertTrue(host.screen(), host.screen().contains("商家账号或密码错误"));
        BusinessEnterActivityTest.closeDialog(host);
        host.type("password", "123456");
        host.tap("btn");
        assertEquals(MainActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("您还不是入驻商家！请点击申请入驻")); // the main screen reloads on the login's result
        BusinessEnterActivityTest.closeDialog(host);
        // logged in as a merchant, the store goes on to the application, and once sent it is in review
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class));
        host.tap("btn1");
        BusinessEnterActivityTest.closeDialog(host); // BusinessActivity's hint stays open
        BusinessEnterActivityTest.apply(host);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class));
        assertTrue(host.screen(), host.screen().contains("入驻申请正在审核中"));
    }
}
