package com.velnemex.activity.mine;

import android.content.Intent;

import com.velnemex.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U06: the old mine tab (MineFragment5) and its screens: red packets, settings, addresses. */
@RunWith(RobolectricTestRunner.class)
public class MineFragment5Test extends AppTestBase {

    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void oldMineTabShowsTheUserAndItsSettingsLogOut() {
        Host host = logIn("13800000001", "123456");
        host.fragment(MineFragment5.class.getName());
        assertTrue(host.screen(), host.screen().contains("mine_name TextView \"张三\"") && host.screen().contains("item0_grade TextView \"银牌会员\""));
        host.launch(screen(MineRedActivity.class));
        assertTrue(host.screen(), host.screen().contains("mine_red_money TextView \"36.50\"") && host.screen().contains("mine_red_use TextView \"8.80\""));
        host.launch(screen(MineSettingActivity.class));
        host.tap("消息设置");
        assertEquals(MineSettingMessageActivity.class, host.top().getClass());
        host.back();
        host.tap("退出登录");
        host.tap("确定");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void newAddressNeedsAName() {
        Host host = logIn("13800000001", "123456");
        host.launch(screen(MineAddressNew.class));
        host.type("mine_address_new_phone", "13900001111");
        host.tap("mine_address_new_save");
        assertTrue(host.screen().contains("-- toast: 您还没有填写姓名"));
        assertEquals(MineAddressNew.class, host.top().getClass());
    }
}
