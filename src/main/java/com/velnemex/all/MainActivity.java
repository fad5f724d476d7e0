/*
 * Main tab screen built on MainBaseActivity, supplying its layout and five tab fragments in this
 * order: index, coupon, mall, store and mine. When it is relaunched with boolean extras, main
 * calls cutTab(1) and collect calls cutTab(2). If both are set, collect is applied last.
 */
package com.velnemex.all;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velnemex.activity.index.Index5Fragment;
import com.velnemex.activity.mall.View.Mall2Fragment;
import com.velnemex.activity.mine.MineFragment6;
import com.velnemex.activity.store.View.StoreLead.StoreFragment;
import com.velnemex.coupon.CouponFragment;
import com.velnemex.rrgl.R;

public class MainActivity extends MainBaseActivity {

    private boolean main;
    private boolean collect;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Fragment[] initFragment() {
        return new Fragment[]{
                new Index5Fragment(),
                new CouponFragment(),
                new Mall2Fragment(),
                new StoreFragment(),
                new MineFragment6(),
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both flags default to false and are overwritten on every new intent, so getMain reports
        // the value from the latest one.
        main = intent.getBooleanExtra("main", false);
        collect = intent.getBooleanExtra("collect", false);
        if (main) {
            showSource();
        }
        if (collect) {
            showCollect();
        }
    }

    public boolean getMain() {
        return main;
    }


    public void showSource() {
        cutTab(1);
    }

    public void showCollect() {
        cutTab(2);
    }

}
