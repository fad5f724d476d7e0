/*
 * Hosts a two-tab pager with the shop page (StoreFragment, position 0) and the merchant page
 * (BusinessFragment, position 1), both created once and held in fields. setIndex picks the
 * starting tab, and only that child is flagged to load on its first view. Each child reports its
 * last load time through a listener, and selecting a tab reloads that child only if its last load
 * is over an hour old. The two title buttons belong to this layout, and their clicks are forwarded
 * to whichever child is showing.
 */
package com.velnemex.store;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.business.BusinessFragment;
import com.velnemex.rrgl.R;
import com.velnemex.store.listener.OnDataChangeListener;

import java.util.Calendar;

/**
 * 旧版创业商铺（包含商铺与商家）
 */
public class StoreFragment0 extends BaseFragment {

    private Context context;

    private int index;

    /**
     * Before the view exists the index is only stored and applied in initView; afterwards it moves
     * the pager at once.
     */
    public void setIndex(int index) {

        Log.e("旧创业", "setIndex" + index);

        this.index = index;

        if (inflate != null && mPager != null) {
            mPager.setCurrentItem(index);
        }
    }

    private View inflate;

    private StoreFragment storeFragment;
    private BusinessFragment businessFragment;

    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        if (inflate == null) {

            Log.e("旧创业", "onCreateView");

            inflate = inflater.inflate(R.layout.fragment_store0, container, false);

            // Both children are kept in fields so getItem returns these same instances with their
            // listeners and first-load flags attached.
            storeFragment = new StoreFragment();
            storeFragment.setOnChangeListener(new OnDataChangeListener() {
                @Override
                public void onTimeChange(Fragment fragment, long timeInMillis) {
                    time0 = timeInMillis;
                }
            });

            businessFragment = new BusinessFragment();
            businessFragment.setOnChangeListener(new OnDataChangeListener() {
                @Override
                public void onTimeChange(Fragment fragment, long timeInMillis) {
                    time1 = timeInMillis;
                }
            });

            initView();

            //默认加载
            if (1 == index) {
                businessFragment.setFirst(true);
            } else {
                storeFragment.setFirst(true);
            }
        }

        return inflate;
    }

    private long time0;
    private long time1;

    private void initView() {

        mPager = inflate.findViewById(R.id.pager);
        TabLayout mTab = inflate.findViewById(R.id.tab);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "创业商铺" : "联盟商家";
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Always returns the field instances; because the view is built once, the adapter
                // asks for each position only once.
                return position == 0 ? storeFragment : businessFragment;
            }
        };

        mPager.setAdapter(adapter);

        final View btn0 = inflate.findViewById(R.id.title_btn0);
        final View btn1 = inflate.findViewById(R.id.title_btn1);

        btn0.setOnClickListener(titleClick);
        btn1.setOnClickListener(titleClick);

        mTab.setTabTextColors(ToolsColor.getColor(context, R.color.text_black), ToolsColor.getColor(context, R.color.colorAccentWannoo));
        mTab.setSelectedTabIndicatorColor(ToolsColor.getColor(context, R.color.tran));
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mPager);

        Log.e("旧创业", "设置index" + index);

        mPager.setCurrentItem(index);
        // The merchant page has no more menu, so the right title button is hidden at position 1
        // both here and on each page change.
        btn1.setVisibility(1 == mPager.getCurrentItem() ? View.INVISIBLE : View.VISIBLE);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("sf0_PageChange", "onPageSelected() called with: position = [" + position + "]");
                btn1.setVisibility(1 == position ? View.INVISIBLE : View.VISIBLE);
                refreshData(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    // 距上次加载超过一小时才刷新
    private void refreshData(int position) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        long time = 1 == position ? time1 : time0;
        // Math.abs also makes a clock set back by more than an hour trigger a reload. Example:
        // last load at 10:00 and tab selected at 11:30 gives 5400000 ms, which is more than
        // 3600000, so it reloads.
        if (Math.abs(timeInMillis - time) > 3600000L) {
            if (1 == position) {
                businessFragment.refreshData();
            } else {
                storeFragment.refreshData();
            }
        }
    }

    private View.OnClickListener titleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // StoreFragment handles both title buttons; position 1 sends them to BusinessFragment.
            if (1 == mPager.getCurrentItem()) {
                businessFragment.onClick(v);
            } else {
                storeFragment.onClick(v);
            }
        }
    };

    /**
     * Reloads the current tab under the same one-hour rule; called before the view exists, mPager
     * is null and the exception is swallowed.
     */
    public void mainClick() {
        try {
            refreshData(mPager.getCurrentItem());
        } catch (Exception e) {

        }
    }
}
