/*
 * Drives the old withdrawal screen by launching it directly with an int type extra, then checks
 * the result message and the records screen. deposit logs in and launches the screen. withdraw
 * enters an amount, taps the button and taps each password digit as a key labelled with that
 * digit. One test also checks that the newest record's time matches when the withdrawal was made.
 */
package com.velnemex.activity.index;

import android.content.Intent;

import com.velnemex.income.IncomeDepositDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old withdrawal screen and the withdrawal records (screens nothing starts: launched as the phone would). */
@RunWith(RobolectricTestRunner.class)
public class IndexDepositActivityTest extends AppTestBase {

    static Host deposit(String type) {
        Host host = logIn("13800000001", "123456");
        // The type is passed as a string and parsed here, so a non-numeric value throws
        // NumberFormatException before the launch.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IndexDepositActivity.class).putExtra("type", Integer.parseInt(type)));
        assertEquals(IndexDepositActivity.class, host.top().getClass());
        return host;
    }

    private static void withdraw(Host host, String amount, String password) {
        host.type("index_deposit_edit", amount);
        host.tap("index_deposit_btn");
        for (char c : password.toCharArray()) host.tap(String.valueOf(c));
    }

    @Test
    public void withdrawalShowsInTheRecords() throws Exception {
        Host host = deposit("1");
        // type 1: 12.50 + 30.00 + 100.00 earned, 50.00 withdrawn
        assertTrue(host.screen(), host.screen().contains("index_deposit_money TextView \"92.50\"") && host.screen().contains("**** **** **** 4567"));
        // Taken before the withdrawal so the record's time can be compared with it, allowing 60000
        // ms either way.
        long made = System.currentTimeMillis();
        withdraw(host, "40", "112233");
        assertTrue(host.screen(), host.screen().contains("提现申请成功"));
        host.waitFor(2500);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IncomeDepositDetailsActivity.class));
        String screen = host.screen(); // newest first
        assertTrue(screen, screen.contains("name TextView \"佣金收益\"\n  money TextView \"40.00\"") && screen.contains("申请中"));
        // (?s) lets .*? cross line breaks, so this keeps the text before " 申请" in the first time0
        // view. If nothing matches, the whole screen is kept and the parse below throws.
        String time = screen.replaceFirst("(?s).*?time0 TextView \"(.*?) 申请\".*", "$1"); // the time it was made
        assertTrue(screen, Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() - made) < 60000);
    }

    @Test
    public void wrongPasswordIsRefused() {
        Host host = deposit("1");
        // 123456 is not the 112233 that the successful tests use.
        withdraw(host, "40", "123456");
        assertTrue(host.screen(), host.screen().contains("提现密码错误"));
    }

    @Test
    public void withdrawalIsAppliedForWhereOnlyHttpsIsServed() throws Exception {
        Host host = deposit("1");
        httpsOnly();
        withdraw(host, "40", "112233");
        assertTrue(host.screen(), host.screen().contains("提现申请成功"));
    }
}
