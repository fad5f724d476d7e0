/*
 * Loads share details for one goods id and shows them in two swipeable tabs. onCreate reads the id
 * from the intent extra goodsId and posts it to the server. Only a non-null reply builds the two
 * page fragments, both given the same InfoShareGoods, and only then is the pager wired to the tab
 * strip. If the reply data is null, the tabs stay empty.
 */
package com.velnemex.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnemex.all.BaseActivity;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.info.coupon.InfoShareGoods;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝商品分享赚钱详情页
 */
public class TaobaoShareMakeMoneyActivity extends BaseActivity {

    /**
     * Page titles in tab order. FragmentAdapter reports this array's length as its page count, so
     * it must match the two fragments added in initData.
     */
    public String[] tabTitle = {"分享淘口令", "分享图片"};
    private String mGoodsID;
    /**
     * Filled once per successful request, with the word page first and the picture page second,
     * matching tabTitle.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_share_make_money);
        mGoodsID = getIntent().getStringExtra("goodsId");
        setTitleText("分享赚钱");
        initData();
    }

    private void initData() {
        ToolsHttpMap mapHttp = new ToolsHttpMap();
        mapHttp.put("id", mGoodsID);
        ToolsHttp.post(this, "http://api.example/index.php/rrg/tbk/tkl", mapHttp, new HttpCallback<InfoShareGoods>() {
            @Override
            public void onSuccess(int code, String msg, InfoShareGoods data) {
                if (null != data) {
                    mFragments.add(TaobaoShareWordFragment.newInstance(data));
                    mFragments.add(TaobaoSharePictureFragment.newInstance(data));
                    // Runs after the list is filled because getItem reads mFragments by position.
                    initView();
                }
            }
        });
    }

    private void initView() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewPager);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // setIndicator is deferred by 100 ms on the tab strip's message queue instead of running
        // right after setupWithViewPager.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout);
            }
        }, 100);
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }
}
