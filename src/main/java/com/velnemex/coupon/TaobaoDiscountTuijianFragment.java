/*
 * Shows one category tab of a coupon goods list: a header holding a banner, a row of category
 * shortcuts, a scrolling headline strip and an activities banner, above a paged goods list. init
 * reads the category id and tab position from the arguments stored by newInstance, builds the
 * header and list, sends the first requests and hooks up pull-to-refresh and load-more. For
 * position 0 the header sections are filled from the index request, and for any other position
 * from the first page of the goods request. Goods pages accumulate in mGoodsList, which is cleared
 * on each refresh and extended on each load-more.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.adapter.coupon.AdapterTaobaoDiscount;
import com.velnemex.tools.ToolsImage;
import com.velnemex.coupon.view.AutoScrollTextView;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.info.coupon.ActivitiesBean;
import com.velnemex.info.coupon.BannersBean;
import com.velnemex.info.coupon.CsmallBean;
import com.velnemex.info.coupon.InfoIndexCoupon;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.info.coupon.TtiaoBean;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;
import com.velnemex.view.WBanner;

import java.util.ArrayList;
import java.util.List;

public class TaobaoDiscountTuijianFragment extends BaseFragment {

    private WBanner mBanner;
    private WBanner mActivitiesBanner;
    private List<String> mBannerImageList = new ArrayList<>();
    private List<String> mBannerTitleList = new ArrayList<>();
    private List<String> mAcBannerImageList = new ArrayList<>();
    private List<String> mAcBannerTitleList = new ArrayList<>();
    /**
     * Every goods item shown so far; the adapter is handed this same list after each change.
     */
    private List<InfoIndexGoodsList.GlistBean> mGoodsList = new ArrayList<>();
    private List<String> topTitleList = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private AdapterTaobaoDiscount mAdapterTaobaoDiscount;
    private LinearLayout mNavParent;
    private LinearLayout mLnTop;
    private AutoScrollTextView mAutoScrollTextView;
    /**
     * Category id sent as cate with every goods request; 0 when the argument is absent.
     */
    private int mCatid;
    /**
     * Tab index; 0 makes the index request fill the header and sends type 1 with goods requests.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tobao_discount_tuijian;
    }

    @Override
    protected void init() {
        // Arguments must have been set, as newInstance does; getArguments() returns null otherwise
        // and this line throws.
        mCatid = getArguments().getInt("catid",0);
        mPosition = getArguments().getInt("position",0);
        // initView must run first, because both requests write into the adapter and header views
        // it creates.
        initView();
        initData();
        setListener();

    }

    private void setListener() {
        // A refresh re-runs initData, which itself asks for page 1, then resets page to 1 and asks
        // for page 1 again with the refresh type.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
                page = 1;
                initGoodsData(page, "refresh");
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request goes out, so after page 1 has loaded the
                // next request asks for page 2.
                page++;
                initGoodsData(page, "load");
            }
        });
    }

    /**
     * Builds the fragment with its values kept in the arguments bundle, which init reads back.
     */
    public static TaobaoDiscountTuijianFragment newInstance(int cateID, int position) {
        TaobaoDiscountTuijianFragment itemFragment = new TaobaoDiscountTuijianFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("catid", cateID);
        bundle.putInt("position", position);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    private void initData() {
        // The header sections in this response are used only on the tab at position 0; other tabs
        // take their header data from the goods response instead.
        ToolsHttp.post(context, "http://app.shop.example/index.php/rrg/tbk/index", new HttpCallback<InfoIndexCoupon>() {
            @Override
            public void onSuccess(int code, String msg, InfoIndexCoupon data) {
                if (mPosition == 0) {
                    setBannerData(data.getBanners());
                    setCsmallData(data.getCsmall());
                    setTopData(data.getTtiao());
                    setActivitiesData(data.getActivities());
                }

            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                ToolsToast.showToast(msg);
            }
        });

        // Sent right after the index request without waiting for it, so the two replies may arrive
        // in either order.
        initGoodsData(1, "refresh");
    }

    /**
     * Posts one goods page request; type "refresh" makes the reply replace the list, and any other
     * value appends it.
     */
    private void initGoodsData(final int page, final String type) {
        ToolsHttpMap map = new ToolsHttpMap();
        // Tab 0 sends type 1; other tabs send an empty type together with their category id.
        if (mPosition == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "");
        }
        map.put("page", page);
        map.put("field", "");
        map.put("sort", "");
        map.put("keyword", "");
        map.put("actid", "");
        map.put("cate", mCatid);
        ToolsHttp.post(context, "http://app.shop.example/index.php/rrg/tbk/more", map, new HttpCallback<InfoIndexGoodsList>() {

            @Override
            public void onSuccess(int code, String msg, InfoIndexGoodsList data) {
                List<InfoIndexGoodsList.GlistBean> glist = data.getGlist();
                if (TextUtils.equals("refresh", type)) {
                    // Non-zero tabs take their header sections from the goods reply, and only on
                    // refresh, so a load-more leaves the header as it is.
                    if (mPosition != 0) {
                        setBannerData(data.getBanners());
                        setCsmallData(data.getCsmall());
                        setTopData(data.getTtiao());
                        setActivitiesData(data.getActivities());
                    }
                    mGoodsList.clear();
                    mGoodsList.addAll(glist);
                    mAdapterTaobaoDiscount.setData(mGoodsList);
                    // Ends the pull-to-refresh animation; on the other branch loadMoreComplete
                    // ends the footer's loading state.
                    mRecyclerView.refreshComplete();
                } else {
                    mGoodsList.addAll(glist);
                    mAdapterTaobaoDiscount.setData(mGoodsList);
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                ToolsToast.showToast(msg);
                // A failed refresh keeps the list already shown.
                if (TextUtils.equals("refresh", type)) {
                    mRecyclerView.refreshComplete();
                } else {
                    // The failed page is asked for again on the next load-more.
                    TaobaoDiscountTuijianFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Next goods page for load-more; starts at 1 and is set back to 1 on refresh.
     */
    private int page = 1;

    private void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mAdapterTaobaoDiscount = new AdapterTaobaoDiscount(getActivity());
        // Inflated against the list's parent for its layout params but not attached; addHeaderView
        // then places it above the goods rows.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.taobao_tuijian_head, (ViewGroup) mRecyclerView.getParent(), false);
        mBanner = (WBanner) head.findViewById(R.id.banner);
        mActivitiesBanner = (WBanner) head.findViewById(R.id.activities_banner);
        mNavParent = (LinearLayout) head.findViewById(R.id.lin_nav_parent);
        mLnTop = (LinearLayout) head.findViewById(R.id.ln_top);
        mAutoScrollTextView = (AutoScrollTextView) head.findViewById(R.id.auto_scroll_tv);
        mRecyclerView.addHeaderView(head);
        mRecyclerView.setAdapter(mAdapterTaobaoDiscount);
    }

    /**
     * Hides the banner when the list is empty, then rebuilds images and titles from scratch so old
     * entries never linger. Each title slot holds that item's link type; 3 banners give 3 images
     * and 3 titles in the same order.
     */
    public void setBannerData(List<BannersBean> bannerBeanList) {
        if (bannerBeanList.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
        }
        mBannerImageList.clear();
        mBannerTitleList.clear();
        for (int i = 0; i < bannerBeanList.size(); i++) {
            mBannerImageList.add(bannerBeanList.get(i).getImgUrl());
            mBannerTitleList.add(bannerBeanList.get(i).getLinkType());
        }
        mBanner.setBannerTitles(mBannerTitleList);
        mBanner.setImagesAndStart(mBannerImageList);
    }

    public void setCsmallData(List<CsmallBean> navBeanList) {
        if (navBeanList.size() == 0) {
            mNavParent.setVisibility(View.GONE);
        } else {
            mNavParent.setVisibility(View.VISIBLE);
        }
        // Old shortcut views are removed first, so repeated refreshes don't add the same shortcuts
        // twice.
        mNavParent.removeAllViews();
        for (int i = 0; i < navBeanList.size(); i++) {
            // Inflated with no parent, so the layout_ attributes of the item's root are not
            // applied; the view is added to mNavParent below.
            View inflate = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
            TextView tvNavName = (TextView) inflate.findViewById(R.id.tv_nav_name);
            ImageView imagNav = (ImageView) inflate.findViewById(R.id.img_nav);
            tvNavName.setText(navBeanList.get(i).getTitle());

            // Kept final for the click listener: tapping a shortcut opens the search list with
            // this title under SEARCH_KER.
            final String title = navBeanList.get(i).getTitle();
            ToolsImage.loader(getActivity(),navBeanList.get(i).getImgUrl(), imagNav);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), TaobaoSearchListActivity.class).putExtra("SEARCH_KER", title));
                }
            });
            mNavParent.addView(inflate);
        }
    }

    /**
     * Hides the strip when empty; the scrolling text view gets the fresh title list and is started
     * again after each update.
     */
    private void setTopData(List<TtiaoBean> topBeanList) {
        if (topBeanList.size() == 0) {
            mLnTop.setVisibility(View.GONE);
        } else {
            mLnTop.setVisibility(View.VISIBLE);
        }
        topTitleList.clear();
        for (int i = 0; i < topBeanList.size(); i++) {
            topTitleList.add(topBeanList.get(i).getTitle());
        }
        mAutoScrollTextView.setTextList(topTitleList);
        mAutoScrollTextView.startAutoScroll();
    }

    /**
     * Same steps as setBannerData, but each title slot holds the activity's link URL instead of a
     * link type.
     */
    private void setActivitiesData(List<ActivitiesBean> activitiesData) {
        if (activitiesData.size() == 0) {
            mActivitiesBanner.setVisibility(View.GONE);
        } else {
            mActivitiesBanner.setVisibility(View.VISIBLE);
        }
        mAcBannerImageList.clear();
        mAcBannerTitleList.clear();
        for (int i = 0; i < activitiesData.size(); i++) {
            mAcBannerImageList.add(activitiesData.get(i).getImgUrl());
            mAcBannerTitleList.add(activitiesData.get(i).getLinkUrl());
        }
        mActivitiesBanner.setBannerTitles(mAcBannerTitleList);
        mActivitiesBanner.setImagesAndStart(mAcBannerImageList);
    }
}
