/*
 * Alternative tab screen on the same MainBaseActivity base that changes only the layout and the
 * five tab fragments: business, coupon, index, expanded mine and mine, in that order. Unlike
 * MainActivity, it does not handle new intents.
 */
package com.velnemex.all;

import android.support.v4.app.Fragment;

import com.velnemex.activity.index.Index5Fragment;
import com.velnemex.activity.mine.MineExpandFragment;
import com.velnemex.activity.mine.MineFragment6;
import com.velnemex.business.BusinessFragment2;
import com.velnemex.coupon.CouponFragment;
import com.velnemex.rrgl.R;

public class MainActivity2 extends MainBaseActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected Fragment[] initFragment() {
        return new Fragment[]{
                new BusinessFragment2(),
                new CouponFragment(),
                new Index5Fragment(),
                new MineExpandFragment(),
                new MineFragment6(),
        };
    }

}
