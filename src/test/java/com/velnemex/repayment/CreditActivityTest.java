package com.velnemex.repayment;

import android.content.Intent;

import com.velnemex.repayment.plan.CreditPlanCreateActivity;
import com.velnemex.repayment.plan.CreditPlanLookActivity;
import com.velnemex.repayment.plan.CreditPlanStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Credit-card repayment plans: add a card, create a plan, start it, look at it and its history. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest extends AppTestBase {

    /**
     * ToolsUser keeps the preferences of the first test's application in static fields, while the repayment screens
     * read the login from the current one's: point ToolsUser at this test's application, as in a fresh app.
     */
    @Before
    public void freshUserPreferences() throws Exception {
        for (String name : new String[]{"context", "sp", "editor"}) {
            java.lang.reflect.Field f = com.velnemex.all.wannoo.ToolsUser.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("context") ? RuntimeEnvironment.getApplication() : null);
        }
    }

    static Host open(String phone, String password) {
        Host host = logIn(phone, password);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class));
        return host;
    }

    /** Adds a card billed and repaid today (a month's room for a plan) and makes it the current one. */
    private static void addCard(Host host) {
        host.tap("wannoo_credit_index_title_btn"); // the cards' page
        host.tap("wannoo_list_credit_edit_name"); // its first row adds a card
        assertEquals(CreditAddActivity.class, host.top().getClass());
        host.type("wannoo_credit_add_card", "6258101661234567");
        host.tap("wannoo_credit_add_bank_btn");
        host.tap("工商银行");
        host.type("wannoo_credit_add_phone", "13800000001");
        host.type("wannoo_credit_add_cvn2", "123");
        host.type("wannoo_credit_add_expiry", "0829");
        host.tap("wannoo_credit_add_bill_btn");
        host.tap("OK"); // today
        host.tap("wannoo_credit_add_repayment_btn");
        host.tap("OK");
        host.tap("wannoo_credit_add_btn");
        assertEquals(CreditActivity.class, host.top().getClass());
        host.tap("工商银行"); // the new card becomes the one the plan is for
        assertTrue(host.screen(), host.screen().contains("wannoo_credit_index_card_card TextView \"4567\""));
    }

    @Test
    public void cardAddedAndPlanCreatedStartedAndShownInHistory() {
        Host host = open("13800000001", "123456");
        addCard(host);

        host.tap("wannoo_credit_add");
        assertEquals(CreditPlanCreateActivity.class, host.top().getClass());
        host.type("wannoo_credit_plan_money0", "1000");
        host.type("wannoo_credit_plan_money1", "30"); // under 5% of the amount
        host.tap("wannoo_credit_plan_btn");
        assertTrue(host.screen(), host.screen().contains("wannoo_credit_plan_money1 EditText \"30\" !计划本金不应低于还款金额的5%"));
        host.type("wannoo_credit_plan_money1", "250");
        host.tap("wannoo_credit_plan_date_btn");
        host.tap("OK"); // the first day the plan may start
        host.tap("wannoo_credit_plan_btn");
        assertEquals(CreditPlanStartActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"4天8笔\"") && host.screen().contains("\"12.50元\"") && host.screen().contains("\"取消启动\""));

        host.tap("开启计划");
        assertEquals(CreditActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"计划执行中\"") && host.screen().contains("wannoo_credit_add TextView \"取消计划\""));
        host.tap("wannoo_credit_plan");
        assertTrue(host.screen(), host.screen().contains("\"取消计划\"") && !host.screen().contains("取消启动")); // a running plan
        host.tap("查看计划");
        assertEquals(CreditPlanLookActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"[还款]" + java.time.LocalDate.now().plusDays(1) + " 09:00\""));
        host.back();
        host.back();
        host.tap("还款记录");
        assertEquals(CreditHistoryActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("wannoo_credit_history_status TextView \"执行中\""));
    }

    @Test
    public void plansAreForSilverMembersOnly() {
        Host host = open("13800000002", "654321");
        assertTrue(host.screen(), host.screen().contains("还款计划仅限银牌会员及以上使用"));
        host.tap("知道了");
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass());
    }

    @Test
    public void principalOfExactlyFivePercentIsAccepted() {
        Host host = open("13800000001", "123456");
        host.tap("wannoo_credit_add");
        assertEquals(CreditPlanCreateActivity.class, host.top().getClass());
        host.type("wannoo_credit_plan_money0", "1010");
        host.type("wannoo_credit_plan_money1", "50.5");
        host.tap("wannoo_credit_plan_btn");
        assertTrue(host.screen(), !host.screen().contains("!计划本金不应低于还款金额的5%"));
    }

    /** Adds a card and creates a plan for it, left unstarted. */
    private static Host planNotStarted() {
        Host host = open("13800000001", "123456");
        addCard(host);
        host.tap("wannoo_credit_add");
        host.type("wannoo_credit_plan_money0", "1000");
        host.type("wannoo_credit_plan_money1", "250");
        host.tap("wannoo_credit_plan_date_btn");
        host.tap("OK");
        host.tap("wannoo_credit_plan_btn");
        host.back(); // not started
        assertEquals(CreditActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"计划待开启\""));
        return host;
    }

    @Test
    public void planNotStartedOpensFromViewPlan() {
        Host host = planNotStarted();
        host.tap("wannoo_credit_plan");
        assertEquals(CreditPlanStartActivity.class, host.top().getClass());
    }

    @Test
    public void replanningThenBackingOutShowsThePlanCancelled() {
        Host host = planNotStarted();
        host.tap("wannoo_credit_index_btn"); // the card's button opens its plan
        host.tap("重新计划");
        assertEquals(CreditPlanCreateActivity.class, host.top().getClass());
        host.back();
        assertEquals(CreditActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("\"未制定还款计划\""));
    }
}
