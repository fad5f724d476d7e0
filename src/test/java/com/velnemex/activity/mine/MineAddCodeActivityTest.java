package com.velnemex.activity.mine;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;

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
        assertEquals("3", server.api.users.get("13800000001").getAsJsonObject("boss_card").get("default_id").getAsString());
    }
}
