/*
 * Coupon home tab that fetches the category list once, then builds one pager page per category.
 * Each page is a TaobaoDiscountTuijianFragment created with the category id and its index, and the
 * TabLayout shows the titles. Tapping ln_tab_flow toggles a drop-down TabFlowPop over the same
 * titles; picking one moves the pager. The search text opens WannooSearchActivity2 with AC_TYPE
 * "taobao".
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.coupon.dialog.TabFlowPop;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.info.coupon.InfoIndexCoupon;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private List<String> titleList =new ArrayList<>();
    private List<Integer> idList = new ArrayList<>();

    /**
     * True when the next tap on ln_tab_flow should open the pop. The dismiss listener sets it back
     * to true however the pop closes.
     */
    private boolean isShow = true;
    /**
     * Index of the page in view, updated both by pager swipes and by picks in the pop.
     */
    private int mCurrentPos;
    private LinearLayout mLnTabFlow;
    private TextView mTvSearch;
    private TabFlowPop mPop;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }
    @Override
    protected void init() {
        initView();
        initData();
    }

    private void initView() {
        mTvSearch = (TextView) findViewById(R.id.wannoo_index_top_center_text);
        mLnTabFlow = (LinearLayout) findViewById(R.id.ln_tab_flow);
        mTabLayout = (TabLayout)findViewById(R.id.tablayout);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        // The tabs follow the pager's adapter, which setTabData supplies only after the request
        // returns.
        mTabLayout.setupWithViewPager(mViewPager);
        mLnTabFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),WannooSearchActivity2.class).putExtra("AC_TYPE","taobao"));
            }
        });

    }

    private void initPop() {
        // A new pop is built on every tap from the current titles and position, so categories
        // loaded after the screen opened are included.
        mPop = new TabFlowPop(getActivity(),titleList,mCurrentPos);
        mPop.setListener(new TabFlowPop.ItTabPop() {
            @Override
            public void setTabPosition(int position) {
                mCurrentPos = position;
                mViewPager.setCurrentItem(position);
                mPop.dismiss();
            }
        });
        if (isShow) {
            isShow = false;
            //设置下拉框相对弹出控件位置
            mPop.showAsDropDown(mTabLayout);

        } else {
            isShow = true;
            mPop.dismiss();
        }
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow =true;
            }
        });
    }

    private void initData() {
        ToolsHttp.post(getActivity(), "http://app.mall.example/index.php/rrg/tbk/index", new HttpCallback<InfoIndexCoupon>() {

            @Override
            public void onSuccess(int code, String msg, InfoIndexCoupon data) {

                L.e("onError"+msg);
                // Order matters: setCategory refills the lists that setTabData then reads to build
                // the pages.
                setCategory(data);
                setTabData();
            }

            @Override
            public void onError(int code, String msg, Throwable e) {

                // On failure only a log is written, and no pages are built.
                L.e("onError"+msg);
            }
        });
    }

    private void setTabData() {

        // A fresh adapter per call. Each page's fragment is created up front and held in the
        // adapter's list.
        FragmentAdapter pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        for (int i = 0; i < titleList.size(); i++) {
            //cat确定不同fragmentType
            pagerAdapter.addFragment(TaobaoDiscountTuijianFragment.newInstance(idList.get(i),i), titleList.get(i));
        }
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Kept so the next pop is created with the page currently shown, whether that page
                // was reached by swipe or by tab tap.
                mCurrentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCategory(InfoIndexCoupon info) {
        // Both lists are cleared first so a repeated response replaces the categories instead of
        // appending to them. Entry i of each list comes from the same category, which setTabData
        // relies on.
        idList.clear();
        titleList.clear();
        List<InfoIndexCoupon.CategoryBean> category = info.getCategory();
        for (int i = 0; i < category.size(); i++) {
            titleList.add(category.get(i).getTitle());
            idList.add(Integer.valueOf(category.get(i).getId()));
        }
    }

    /**
     * Pager adapter backed by two lists that addFragment keeps index-aligned. getCount uses the
     * fragment list, and getPageTitle supplies the tab labels.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();
        private List<String> mFragmentTitle = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitle.add(title);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle.get(position);
        }
    }
}
