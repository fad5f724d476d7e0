package com.velnemex.activity.mall.View.ShopMallSource;

import com.velnemex.activity.mall.MallClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The supply home (SourceHomeFragment): its hot goods, and its tabs to the categories and to the area halls and their goods. */
@RunWith(RobolectricTestRunner.class)
public class SourceHomeFragmentTest extends AppTestBase {

    @Test
    public void hotGoodsShowAndTheTabsLeadToCategoriesAndAreaHalls() {
        Host host = logIn("13800000001", "123456");
        host.fragment(SourceHomeFragment.class.getName());
        assertTrue(host.screen(), host.screen().contains("- TextView \"热卖\"") && host.screen().contains("Dbgd_Name TextView \"不锈钢保温杯\"")); // goods that shops sell come first
        host.tap("分类");
        assertEquals(MallClassifyActivity.class, host.top().getClass());
        host.back();
        host.tap("地区馆");
        assertTrue(host.screen(), host.screen().contains("- TextView \"福建馆\"") && host.screen().contains("Dbgd_Name TextView \"竹纤维毛巾三条装\""));
        host.scroll("sl_root", 600); // the header scrolls away, then the list
        assertTrue(host.screen(), host.screen().contains("Dbgd_Name TextView \"休闲帆布鞋\""));
        host.tap("云南馆");
        assertTrue(host.screen(), host.screen().contains("Dbgd_Name TextView \"云南高山蓝莓 4 盒\"") && !host.screen().contains("竹纤维毛巾三条装"));
    }
}
