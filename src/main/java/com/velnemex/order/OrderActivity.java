/*
 * Shows the user's orders as swipeable tabs: either five order-status tabs or, in refund mode, two
 * refund/return tabs, with one OrderFragment per tab. Each fragment asks for data through its
 * OnDataChangeListener, which calls initData here. initData turns the tab position into a
 * "schedule" filter, posts it with the page number, and feeds the parsed InfoOrder list back into
 * that fragment's adapter. mListFragment is the shared record of which fragment sits at each tab.
 * The first load comes from the fragment flagged with setFirst; tab selection triggers later
 * loads.
 */
package com.velnemex.order;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterOrder;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoOrder;
import com.velnemex.order.listener.OnDataChangeListener;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class OrderActivity extends BaseActivity {

    private Context context;
    private ViewPager mPager;
    /**
     * Holds one slot per tab. Each slot starts as null and is replaced once the pager builds or
     * restores that tab's fragment.
     */
    private ArrayList<OrderFragment> mListFragment;
    /**
     * mode is 1 for the refund/return tab set and 0 for the regular set; index is the tab shown
     * first.
     */
    private int mode, index;
    /**
     * Set to true after the first getItem call, so only that one fragment is checked against the
     * starting tab.
     */
    private boolean isFirst;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        context = this;

        // One extra carries both choices. The values 5 and 7 select refund mode on tab 0 and tab
        // 1; any other value is a regular tab position. Example: 7 gives mode 1 and index 1, while
        // 3 gives mode 0 and index 3.
        int index = getIntent().getIntExtra("mode", 0);
        mode = (5 == index || 7 == index) ? 1 : 0;
        this.index = (5 == index) ? 0 : (7 == index) ? 1 : index;

        initView();
    }

    private void initData(final int index, final int page) {
        HashMap<String, String> map = new HashMap<>();
        // Reverses the mapping in onCreate. In refund mode, tab 1 sends schedule 7 and tab 0 sends
        // 5. In regular mode the tab position is the schedule, and tab 0 sends none, so the
        // request has no status filter.
        int mode = index;
        if (1 == this.mode) {
            mode = (1 == mode) ? 7 : 5;
        }
        if (mode != 0) {
            map.put("schedule", "" + mode);
        }
        map.put("page", "" + page);

        // The fragment at this index must already have been instantiated by the pager. Until then
        // its slot in mListFragment holds null.
        final AdapterOrder mAdapter = mListFragment.get(index).getAdapter();
        mAdapter.setFragmentIndex(index);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/order/order_manage")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoOrder>>() {
                            }.getType();
                            ArrayList<InfoOrder> list = gson.fromJson(dataStr, type);
                            // Page 1 replaces the list and picks a hint: the no-orders text when
                            // the list is empty, the only-this-many text for 3 to 19 orders, and
                            // no hint for 1, 2, or 20 or more.
                            if (page == 1) {
                                mAdapter.setData(list, list.isEmpty()
                                        ? "当前分类暂无订单" : ((list.size() < 20 && list.size() > 2)
                                        ? "当前分类只有这么多订单" : ""));
                            } else {
                                // Later pages are appended; an empty page passes footer mode 2
                                // instead of 0.
                                mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        // Failures on page 1 fall back to the callback's default handling. On
                        // later pages they only change the list footer: mode 3 with a message for
                        // parse or server-code errors, and mode 4 for network errors.
                        if (1 == page) {
                            super.onJsonError(e);
                        } else {
                            mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        if (1 == page) {
                            super.onJsonOtherCode(code, msg);
                        } else {
                            mAdapter.setFootMode(3, msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (1 == page) {
                            super.onError(call, e, id);
                        } else {
                            mAdapter.setFootMode(4, "");
                        }
                    }
                });
    }

    private void initView() {
        TextView mText = (TextView) findViewById(R.id.title_text);
        mText.setText(1 == mode ? "退款/退货订单" : "我的订单");

        final String[][] tabName = new String[][]{
                new String[]{"全部", "待付款", "待发货", "已发货", "待评价"},
                new String[]{"处理中", "已完成"}
        };

        if (mListFragment == null) {
            mListFragment = new ArrayList<>();
            // Sized from the tab set chosen by mode, so the slots match getCount and getPageTitle.
            for (int i = 0, len = tabName[mode].length; i < len; i++) {
                mListFragment.add(null);
            }
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        TabLayout mTab = (TabLayout) findViewById(R.id.tab);

        FragmentPagerAdapter adapter
                = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return tabName[mode][position];
            }

            @Override
            public int getCount() {
                return tabName[mode].length;
            }

            @Override
            public Fragment getItem(int position) {
                OrderFragment orderFragment = new OrderFragment();
                orderFragment.setIndex(position);
                orderFragment.setOnDataChangeListener(new OnDataChangeListener() {
                    @Override
                    public void onDataChange(int index, int page) {
                        initData(index, page);
                    }
                });

                // The fragment built first loads page 1 by itself only when it is the starting
                // tab; other tabs load through onPageSelected.
                if (!isFirst) {
                    orderFragment.setFirst(position == index);
                    isFirst = true;
                }

                mListFragment.set(position, orderFragment);
                return orderFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Fragments restored by the fragment manager skip getItem, so record them here.
                OrderFragment orderFragment = (OrderFragment) super.instantiateItem(container, position);
                orderFragment.setIndex(position);
                orderFragment.setOnDataChangeListener(new OnDataChangeListener() {
                    @Override
                    public void onDataChange(int index, int page) {
                        initData(index, page);
                    }
                });
                mListFragment.set(position, orderFragment);
                return orderFragment;
            }
        };
        mPager.setAdapter(adapter);

        mTab.setTabTextColors(ToolsColor.getColor(context, R.color.text_black),
                ToolsColor.getColor(context, R.color.roseo2));
        mTab.setSelectedTabIndicatorColor(ToolsColor.getColor(context, R.color.roseo2));
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mPager);

        // The page listener is added after setCurrentItem, so moving to the starting tab does not
        // reach onPageSelected; that first load relies on setFirst.
        mPager.setCurrentItem(index);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab selection reloads page 1 of that tab. The fragment at this position
                // must already be recorded, or this get returns null.
                mListFragment.get(position).refreshData(1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
