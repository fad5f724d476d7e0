package com.velnemex.activity.store.View.SourceIndex;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The supply's goods of a category (mall/search) say how many shops sell each; a keyword search lists its goods once. */
@RunWith(RobolectricTestRunner.class)
public class SourceMoreGoodsActivityTest extends AppTestBase {

    @Test
    public void categoryGoodsSayHowManyShopsSellThem() {
        Host host = logIn("13800000008", "888888");
        host.tap("取消"); // the main screen's merchant prompt
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SourceIndexActivity.class));
        host.tap("image_source_search");
        host.tap("家居");
        assertEquals(SourceMoreGoodsActivity.class, host.top().getClass());
        String screen = host.screen(); // the seed shop sells the cup and the towels
        assertTrue(screen, screen.contains("\"不锈钢保温杯\"\n  text_news_brokerage TextView \"佣金:¥5.0\"\n  text_news_sellers_count TextView \"1人在卖\""));
        assertTrue(screen, screen.contains("\"纯棉圆领T恤\"\n  text_news_brokerage TextView \"佣金:¥8.0\"\n  text_news_sellers_count TextView \"0人在卖\""));

        host.tap("image_source_more_search"); // a keyword search by the button: only its goods, under the keyword
        host.type("edit_source_search_search", "杯");
        host.tap("搜索");
        for (int i = 0; i < 4; i++) host.scroll("recycler_source_more_data", -400); // to the end: the next page is empty
        screen = host.screen();
        assertTrue(screen, screen.contains("text_source_more_title TextView \"杯\"") && !screen.contains("纯棉圆领T恤"));
        assertEquals(screen, 1, screen.split("\"不锈钢保温杯\"", -1).length - 1);
    }

    @Test
    public void aKeywordFromTheHistoryCanBeSearchedAgain() {
        Host host = logIn("13800000008", "888888");
        host.tap("取消"); // the main screen's merchant prompt
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SourceIndexActivity.class));
        host.tap("image_source_search");
        host.type("edit_source_search_search", "杯");
        host.tap("搜索"); // stored in the history
        host.tap("image_source_more_search");
        host.type("edit_source_search_search", "杯"); // typed again, while the history shows it
        host.tap("搜索");
        assertEquals(SourceMoreGoodsActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("text_source_more_title TextView \"杯\"") && screen.contains("\"不锈钢保温杯\""));
    }
}
