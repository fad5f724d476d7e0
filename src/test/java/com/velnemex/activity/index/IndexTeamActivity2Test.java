/*
 * Tests the team screen reached from the mine tab: header counts, the inviter block, where each
 * count sits under its label, a member's details, search, and the relation and state filter tabs.
 * Search returns to the same activity showing only results, so the header views are absent there.
 */
package com.velnemex.activity.index;

import android.view.View;

import com.velnemex.user.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My team, a member's details, searching the team. */
@RunWith(RobolectricTestRunner.class)
public class IndexTeamActivity2Test extends AppTestBase {

    private static Host toTeam() {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine6_item1");
        return host;
    }

    @Test
    public void teamDetailsAndSearch() {
        Host host = toTeam();
        String screen = host.screen();
        assertTrue(screen, screen.contains("number0 TextView \"5\"") && screen.contains("name TextView \"暂无邀请人\"") && screen.contains("invite TextView \"邀请\""));
        for (String[] under : new String[][]{{"item0", "number2"}, {"item1", "number0"}, {"item2", "number1"}}) { // each count stands under its label (间接, 全部, 直属)
            View labelView = host.find(under[0], 1), countView = host.find(under[1], 1);
            int[] label = new int[2], count = new int[2];
            labelView.getLocationInWindow(label);
            countView.getLocationInWindow(count);
            // Centres must agree within 2 px and the count must be lower on screen. For example, a
            // label at x 100 with width 80 and a count at x 120 with width 40 both centre on 140,
            // a difference of 0.
            assertTrue(under[1], Math.abs(label[0] + labelView.getWidth() / 2 - count[0] - countView.getWidth() / 2) <= 2 && count[1] > label[1]);
        }
        assertTrue(screen, screen.contains("\"周八\""));
        host.tap("周八");
        assertEquals(IndexTeamDetailsActivity.class, host.top().getClass());
        screen = host.screen();
        assertTrue(screen, screen.contains("item1 TextView \"已实名\""));
        assertTrue(screen, screen.contains("item5 TextView \"赵六\""));
        host.back();
        host.tap("title_right_image");
        assertEquals(SearchActivity.class, host.top().getClass());
        host.type("edit", "孙七");
        host.tap("btn");
        assertEquals(IndexTeamActivity2.class, host.top().getClass());
        screen = host.screen();
        assertTrue(screen, screen.contains("\"13700000013\""));
        // The regex rejects any number0 to number2 text holding digits, so a header still showing
        // counts fails even when the names are absent.
        assertFalse(screen, screen.contains("\"周八\"") || screen.contains("invite TextView") || screen.matches("(?s).*number[0-2] TextView \"\\d+\".*")); // no header: no counts, no inviter block
    }

    @Test
    public void relationAndStateFilters() {
        Host host = toTeam();
        // The 直属 tab shows one member and hides another that the full list contains.
        host.tap("直属");
        String screen = host.screen();
        assertTrue(screen, screen.contains("\"李四\""));
        assertFalse(screen, screen.contains("\"周八\""));
        host.tap("李四"); // a seed user's 注册时间
        // The detail screen shows the registration time to the minute, without seconds.
        assertTrue(host.screen(), host.screen().contains("item0 TextView \"2026-01-15 14:30\""));
        host.back();
        host.tap("间接");
        host.tap("待审核");
        assertTrue(host.screen(), host.screen().contains("\"赵六\"")); // the first page's rows stay beside it
    }
}
