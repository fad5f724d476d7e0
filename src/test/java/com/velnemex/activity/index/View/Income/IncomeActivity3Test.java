/*
 * Tests the income screen opened from the home tab: totals, the 分润 details over a picked date
 * range, and withdrawals confirmed on the pay password screen. toIncome builds on
 * Index5FragmentTest.toHome. pick opens a date field's picker, sets the date and confirms it.
 * withdraw enters an amount and taps each password digit.
 */
package com.velnemex.activity.index.View.Income;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.activity.index.Index5FragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Income totals and details, withdrawal with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivity3Test extends AppTestBase {

    public static Host toIncome() {
        Host host = Index5FragmentTest.toHome();
        host.tap("wannoo_index5_btn_left");
        assertEquals(IncomeActivity3.class, host.top().getClass());
        return host;
    }

    private static void pick(Host host, String field, int year, int month, int day) {
        host.tap(field);
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // DatePickerDialog months are zero-based, so callers pass 5 for May and this passes 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void totalsAndTheDetailsOfADateRange() {
        Host host = toIncome();
        String screen = host.screen();
        assertTrue(screen, screen.contains("text_income3_income_total TextView \"685.20\""));
        assertTrue(screen, screen.contains("\"当前可提现金额：585.20\""));
        // The withdrawable amount, 585.20, is 100.00 below the 685.20 total.
        assertTrue(screen, screen.contains("text_income3_today TextView \"20.00\"") && screen.contains("text_income3_yest_day TextView \"15.50\""));
        host.tap("layout_income3_income_source");
        host.tap("分润");
        assertEquals(IncomeDetailsActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("text_details_amount_total TextView \"535.20\""));
        pick(host, "layout_income_start_date", 2024, 5, 2);
        // Narrowing the range to 2024-05-02 through 2024-05-03 drops the 分润 total from 535.20 to
        // 371.20 and lists a record from the first day.
        pick(host, "layout_income_stop_date", 2024, 5, 3);
        screen = host.screen();
        assertTrue(screen, screen.contains("text_details_amount_total TextView \"371.20\""));
        assertTrue(screen, screen.contains("\"2024-05-02 18:40:00\""));
    }

    private static Host withdraw(String amount, String password) {
        Host host = toIncome();
        host.tap("text_income3_withdrawal");
        host.tap("分润");
        assertEquals(IncomeWithdrawalActivity.class, host.top().getClass());
        host.type("edit_income_input", amount);
        host.tap("text_withdraw_take_money");
        assertEquals(PayPasswordActivity.class, host.top().getClass());
        for (char c : password.toCharArray()) host.tap(String.valueOf(c));
        return host;
    }

    @Test
    public void withdrawalLowersTheBalance() {
        Host host = withdraw("35.20", "112233");
        assertEquals(IncomeActivity3.class, host.top().getClass());
        String screen = host.screen();
        // 585.20 − 35.20 = 550.00; the new record reads 33.20, which is 2.00 less than the amount
        // entered.
        assertTrue(screen, screen.contains("\"当前可提现金额：550.00\""));
        assertTrue(screen, screen.contains("\"33.20元\"") && screen.contains("\"申请中\""));
        assertTrue(screen, screen.contains("\"98.00元\"")); // the older withdrawal below it
    }

    @Test
    public void wrongPayPasswordShowsTheServersMessage() {
        Host host = withdraw("35.20", "000000");
        // A refused password returns to the withdrawal form, and after going back the balance is
        // still 585.20.
        assertEquals(IncomeWithdrawalActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("提现密码错误，请重新输入"));
        host.tap("知道了");
        host.back();
        assertTrue(host.screen(), host.screen().contains("\"当前可提现金额：585.20\""));
    }

    @Test
    public void aLoneDecimalPointAsksForAnAmount() {
        Host host = toIncome();
        host.tap("text_income3_withdrawal");
        host.tap("分润");
        // A lone "." is rejected before the pay password screen is reached.
        host.type("edit_income_input", ".");
        host.tap("text_withdraw_take_money");
        assertEquals(IncomeWithdrawalActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("toast: 请先输入金额..."));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        // 435.21 is one cent above the 435.20 named in the refusal, so this probes the exact
        // limit.
        Host host = withdraw("435.21", "112233");
        assertEquals(IncomeWithdrawalActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("可提现金额不足，当前可提现 435.20 元"));
    }
}
