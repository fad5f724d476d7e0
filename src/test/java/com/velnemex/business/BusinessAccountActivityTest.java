/*
 * Logs in as merchant 13800000001 and opens the settlement account from item13, where the old card
 * ends in 4321. It enters a new card, bank, branch, holder and phone, then confirms with the pay
 * password keyed twice. The check is that the account list shows the new card masked to its last
 * four digits.
 */
package com.velnemex.business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant edits its settlement account. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAccountActivityTest extends AppTestBase {

    @Test
    public void merchantEditsSettlementAccount() {
        Host host = logIn("13800000001", "123456");
        host.tap("item13");
        assertTrue(host.screen(), host.screen().contains("**** **** **** 4321"));
        host.tap("btn");
        // The card ends in 4888, which the list must show as "**** **** **** 4888".
        host.type("card", "6217000010001234888");
        host.tap("bank");
        host.tap("建设银行");
        host.tap("location");
        // The location dialog is confirmed without a pick, so its preset place stands.
        host.tap("dialog_mine_address_select_sure");
        host.tap("branch");
        host.type("edit", "西城");
        host.tap("btn");
        host.tap("中国建设银行股份有限公司北京西城支行");
        assertTrue(host.screen(), host.screen().contains("branch_text TextView \"中国建设银行股份有限公司北京西城支行\""));
        host.type("name", "张三");
        host.type("idcard", "110101199001011234");
        host.type("phone", "13800000001");
        host.tap("check");
        host.tap("password");
        // keyIn taps "input"+digit for each character; the full six digits go in twice before the
        // list screen opens.
        BusinessDepositActivityTest.keyIn(host, "223344");
        BusinessDepositActivityTest.keyIn(host, "223344");
        assertEquals(BusinessAccountListActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("**** **** **** 4888"));
    }
}
