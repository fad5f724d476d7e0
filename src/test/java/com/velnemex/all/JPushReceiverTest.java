/*
 * Sends an opened push with the same payload in two states: once after login with the income
 * screen on top, and once from the splash screen before login. Each case checks which screen ends
 * on top.
 */
package com.velnemex.all;

import com.velnemex.activity.index.View.Income.IncomeActivity3Test;
import com.velnemex.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;

/** Opening a push notification brings the main screen forward, or the login screen before one is open. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest extends AppTestBase {

    @Test
    public void openedNotificationBringsTheMainScreenForward() {
        Host host = IncomeActivity3Test.toIncome();
        host.push("{\"type\":\"1\"}");
        assertEquals(MainActivity2.class, host.top().getClass());
    }

    @Test
    public void openedNotificationBeforeLoginOpensLogin() {
        Host host = new Host(SplashActivity.class);
        // Waiting 2500 ms lets the splash move on before the push arrives.
        host.waitFor(2500);
        host.push("{\"type\":\"1\"}");
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
