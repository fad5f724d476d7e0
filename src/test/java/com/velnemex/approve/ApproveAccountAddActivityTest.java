package com.velnemex.approve;

import com.velnemex.all.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The withdrawal account: change the bound card (bank, city, branch) and see it listed. */
@RunWith(RobolectricTestRunner.class)
public class ApproveAccountAddActivityTest extends AppTestBase {

    /** Bank from the drop-down, province from the city list (its first city), branch by keyword; the buttons' ids first. */
    static void chooseBankCityBranch(Host host, String bankButton, String bank, String cityButton, String province,
                                     String branchButton, String keyword, String branch) {
        host.tap(bankButton);
        host.tap(bank);
        host.tap(cityButton);
        host.tap(province);
        host.tap("dialog_mine_address_select_sure");
        host.tap(branchButton);
        host.type("edit", keyword);
        host.tap("btn");
        host.tap(branch);
    }

    @Test
    public void changeTheWithdrawalCardAndSeeItListed() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item4");
        assertEquals(ApproveAccountActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("**** **** **** 4567"));
        host.tap("换绑");
        assertEquals(ApproveAccountAddActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("110101199001011234"));
        host.type("card", "6217001930001234888");
        chooseBankCityBranch(host, "bank_name", "建设银行", "location_text", "北京市", "branch_text", "海淀", "中国建设银行股份有限公司北京海淀支行");
        assertTrue(host.screen(), host.screen().contains("北京市-北京市"));
        host.type("phone", "13800000001");
        host.tap("password_text");
        for (int i = 0; i < 2; i++) for (char c : "112233".toCharArray()) host.tap(String.valueOf(c));
        assertEquals("6217001930001234888", server.api.users.get("13800000001").get("bank_no").getAsString());
        assertEquals("105100000025", server.api.users.get("13800000001").get("bank_number").getAsString());

        host.close(); // the mine tab loads the card when it is made: the user opens the app again
        host = new Host(SplashActivity.class);
        host.waitFor(2500);
        host.tap("main_btn4");
        host.tap("mine6_item4");
        assertTrue(host.screen(), host.screen().contains("**** **** **** 4888"));
    }
}
