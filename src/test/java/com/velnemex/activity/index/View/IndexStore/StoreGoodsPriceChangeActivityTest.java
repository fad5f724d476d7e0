/*
 * Logs in, dismisses the main screen's prompt and opens the price change screen for goods 7001. It
 * then types a price above the shown range and expects a refusal toast with the screen still open.
 */
package com.velnemex.activity.index.View.IndexStore;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shop's price may not go above the suggested retail price; the price stays. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsPriceChangeActivityTest extends AppTestBase {

    @Test
    public void priceAboveSuggestedIsRefused() {
        Host host = logIn("13800000008", "888888");
        host.tap("取消");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), StoreGoodsPriceChangeActivity.class).putExtra("ID", "7001"));
        assertTrue(host.screen(), host.screen().contains("\"¥35.00—¥49.00\""));
        // 60 lies above the 49.00 ceiling of the shown range, so it must be refused.
        host.type("edtext_store_setprice", "60");
        host.tap("确定改价");
        String screen = host.screen();
        assertTrue(screen, screen.contains("toast: 售价须在 26.90 到 49.00 元之间"));
        // Still on top: a refused price does not close the screen.
        assertEquals(StoreGoodsPriceChangeActivity.class, host.top().getClass());
    }
}
