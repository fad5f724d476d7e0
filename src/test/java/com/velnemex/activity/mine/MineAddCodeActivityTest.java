/*
 * Checks the boss card screen, opened directly after login. Picking and saving a tile writes the
 * default to the server, and the last tile adds a custom card. With the card list failing to load,
 * each visible tile still shows its check box after scrolling.
 */
package com.velnemex.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.velnemex.rrgl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old boss card screen saves the tile picked from its own list (card/save). */
@RunWith(RobolectricTestRunner.class)
public class MineAddCodeActivityTest extends AppTestBase {

    @Test
    public void pickedTileIsSaved() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class));
        host.tap("商户收款宝");
        host.tap("cradsave");
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass()); // saved: the screen closes
        // The saved default is the picked tile's id, 3, kept under the user's boss_card record.
        assertEquals("3", server.api.users.get("13800000001").getAsJsonObject("boss_card").get("default_id").getAsString());
    }

    @Test
    public void customCardAddedFromTheLastTileShowsInTheList() {
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class));
        // A 2000 scroll reaches the end of the grid, where the add-custom tile is the last one.
        host.scroll("listcode", 2000);
        host.tap("添加自定义");
        host.type("InputTitle", "春季促销");
        host.type("InputNet", "http://promo.zhangsan-trade.example/spring");
        host.tap("cardadd");
        assertEquals(MineAddCodeActivity.class, host.top().getClass());
        // Scrolled to the end again, where the new card is expected to appear.
        host.scroll("listcode", 2000);
        assertTrue(host.screen(), host.screen().contains("春季促销"));
    }

    @Test
    public void everyTileButTheLastShowsItsBoxAfterScrollingDownAndUp() {
        server.api.users.get("13800000001").remove("boss_card"); // the card list doesn't load
        Host host = logIn("13800000001", "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class));
        host.back(); // closes the loading dialog the failed load leaves
        host.scroll("listcode", 2000);
        assertTrue(host.screen(), host.shows("添加自定义"));
        // Scrolling back by the same amount must return to position 0, so the loop checks the tile
        // views the grid reused on the way down and back up.
        host.scroll("listcode", -2000);
        GridView grid = (GridView) host.find("listcode");
        assertEquals(0, grid.getFirstVisiblePosition());
        for (int i = 0; i < grid.getChildCount(); i++)
            assertEquals("tile " + i, View.VISIBLE, grid.getChildAt(i).findViewById(R.id.check_selecet).getVisibility());
    }
}
