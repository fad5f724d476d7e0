/*
 * Tests the income screen, which is launched directly because nothing in the app starts it. Its
 * two galleries hold income sources and their kinds, and switching one changes the other and the
 * figures shown. The first test walks the sources and then opens one kind's detail. The other two
 * tests switch the server to https at different points: before launching, so every load uses it,
 * or after choosing a tab, so only the store detail's load uses it.
 */
package com.velnemex.income;

import android.content.Intent;

import com.velnemex.activity.index.Index1IncomeBrokerage1Activity;
import com.velnemex.activity.index.Index1IncomeStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old income screen (nothing starts it): income/index_new's sources and their kinds, switched in its two galleries. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivity2Test extends AppTestBase {

    @Test
    public void sourcesAndKindsSelectEachOther() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IncomeActivity2.class));
        assertEquals(IncomeActivity2.class, host.top().getClass());
        String screen = host.screen(); // the second source (快捷收入) and its first kind
        // The income field shows the raw number (8.8) while the total is formatted to two decimals
        // (8.80).
        assertTrue(screen, screen.contains("tv_income2_dataIncome TextView \"8.8\"") && screen.contains("tv_income2_total TextView \"8.80\""));
        host.tap("佣金收益");
        screen = host.screen();
        assertTrue(screen, screen.contains("tv_income2_dataIncome TextView \"112.5\"") && screen.contains("tv_income2_total TextView \"92.50\""));
        host.tap("分润收益");
        assertTrue(host.screen(), host.screen().contains("tv_income2_dataIncome TextView \"30.0\""));
        // Tapping the income figure opens the detail screen for the chosen kind.
        host.tap("tv_income2_dataIncome");
        assertEquals(Index1IncomeBrokerage1Activity.class, host.top().getClass());
    }

    @Test
    public void incomeIsShownWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        // Called after login but before launching, so all of the screen's requests go out under
        // https.
        httpsOnly();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IncomeActivity2.class));
        String screen = host.screen();
        assertTrue(screen, screen.contains("tv_income2_dataIncome TextView \"8.8\"") && screen.contains("tv_income2_total TextView \"8.80\""));
    }

    @Test
    public void storeIncomeListsWhereOnlyHttpsIsServed() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), IncomeActivity2.class));
        host.tap("店铺收益"); // its kind 门店收益
        // Called after the tab switch, so only the store detail's requests go out under https.
        httpsOnly();
        host.tap("tv_income2_dataIncome");
        assertEquals(Index1IncomeStoreActivity.class, host.top().getClass());
        String screen = host.screen(); // the store's one record and its total
        assertTrue(screen, screen.contains("list_index_income_text_money TextView \"￥66.00\"") && screen.contains("index1_income_store_money TextView \"￥66.00\""));
    }
}
