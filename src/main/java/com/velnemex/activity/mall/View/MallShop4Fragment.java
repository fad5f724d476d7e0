/*
 * Shows one shop's goods by category: category names arrive from the presenter as tabs, and goods
 * arrive page by page into a CategoryGoodsAdapter. Every request builds a new
 * MallShopPresenter.CategoryGoods around this fragment. The presenter reads parameters from
 * getgoryGoodsParams and answers through setTitleArray, setDataArray, the error callbacks and
 * DisMiss. The fields page, isadd, cid and last are shared by the scroll, tab, sort and refresh
 * handlers that trigger reloads. setShopId must be called before the view is created, because
 * onCreateView sends the first request.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 馆内购物三级 列表
 */
public class MallShop4Fragment extends BaseFragment implements View.OnClickListener,
        MallShopCallView.CategoryGoodsView, Sort.OnSortListener {

    private String shopId;//商铺ID

    private Context context;

    /**
     * Sort code sent as "order"; it stays 0 until OnSort sets it.
     */
    private int order;

    private View inflate;
    private View toTop;
    /**
     * true while the pending request loads a next page, in which case initData keeps page and
     * skips the refresh indicator.
     */
    private boolean isadd;//加载状态
    private ImageView listOrGrid;//列表样式

    private MoreLoading addMore;//加载更多
    private SwipeRefreshLayout swipe;//刷新
    private ListView mListView;
    private MallShopPresenter.CategoryGoods categoryGoods;

    private CategoryGoodsAdapter mAdapter;
    private TabLayout tabLayout;

    private ArrayList<MyInfoCategoryGoods.CategorisBean> categoris;//栏目名称
    /**
     * Lets setTitleArray build tabs only from the first response.
     */
    private boolean addcates=true;

    private int page = 1;
    private String cid = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_shop4, container, false);
            context = getActivity();
            initView();
            initData();
        }
        return inflate;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh load restarts at page 1 and shows the loading state; a next-page load keeps the
        // page already incremented by the scroll handler.
        if (!isadd) {
            page = 1;
            addMore.setMoreLoading();
            swipe.setRefreshing(true);
        }
        // The presenter is rebuilt on each call; showNetError's retry reuses the one built last.
        categoryGoods= new MallShopPresenter.CategoryGoods(this);
        categoryGoods.PostCategoryGoods();
    }

    private void initView() {
        tabLayout = (TabLayout) inflate.findViewById(R.id.mall_shop4_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        listOrGrid = (ImageView) inflate.findViewById(R.id.mall_shop1_list_grid);
        listOrGrid.setOnClickListener(this);

        mAdapter = new CategoryGoodsAdapter(getActivity());

        toTop = inflate.findViewById(R.id.mall_shop1_totop);
        toTop.setOnClickListener(this);


        addMore = (MoreLoading) inflate.findViewById(R.id.mall_shop1_addmore);
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            @Override
            public void onError() {
                initData();
            }
        });


        swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.mall_shop1_swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isadd = false;
                initData();
            }
        });
        mListView = (ListView) inflate.findViewById(R.id.mall_shop1_listview);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // isTop is true only when row 0 is visible with its top at or below the list's top
                // edge; it is reported to onScrollYListener when one is set.
                boolean isTop = false;
                if (firstVisibleItem == 0) {
                    toTop.setVisibility(View.GONE);
                    View firstVisibleItemView = mListView.getChildAt(0);
                    // No child is laid out yet, so the handler returns before reporting or paging.
                    if (firstVisibleItemView == null) {
                        return;
                    }
                    if (firstVisibleItemView.getTop() >= 0) {
                        isTop = true;
                    }
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }
                if (MallShop4Fragment.this.onScrollYListener != null) {
                    MallShop4Fragment.this.onScrollYListener.isScrollTop(isTop);
                }
                last = mListView.getLastVisiblePosition();//最后
                // Requests the next page when the last visible row sits at index page*10 - 1: on
                // page 1, a last position of 9 gives 10 == 10, then page becomes 2, so the check
                // waits for position 19.
                if (page * 10 == last + 1) {
                    addMore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();//请求数据
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching category empties the adapter and restarts at page 1 with the tab's
                // cid; categoris is indexed by tab position because the tabs were added in its
                // order.
                addMore.setMoreLoading();
                page = 1;
                mAdapter.ClerList();
                cid = categoris.get(tab.getPosition()).getCid();
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private int last;//最后一个

    /**
     * Maps sort group and mode to order: group 0 gives 1, and groups 1 to 3 give 2*group+1 for
     * mode 0 and 2*group+2 otherwise (group 2, mode 1 gives 6). Any other group leaves order
     * unchanged, and the list then reloads from page 1.
     */
    @Override
    public void OnSort(int group, int mode) {
        switch (group) {
            case 0:
                order = 1;
                break;
            case 1:
                if (mode == 0) {
                    order = 3;
                } else {
                    order = 4;
                }
                break;
            case 2:
                if (mode == 0) {
                    order = 5;
                } else {
                    order = 6;
                }
                break;
            case 3:
                if (mode == 0) {
                    order = 7;
                } else {
                    order = 8;
                }
                break;
        }
        isadd = false;
        initData();//请求数据
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mall_shop1_list_grid://列表样式
                if (mAdapter != null) {
                    // Toggles the adapter's mode; the icon then shows the mode that the next tap
                    // switches to.
                    if (mAdapter.getListviewVisibly()) {
                        mAdapter.setListviewVisibly(false);//布局变为网格
                        listOrGrid.setImageResource(R.drawable.icon_goods_list);
                    } else {
                        mAdapter.setListviewVisibly(true);//布局变为列表
                        listOrGrid.setImageResource(R.drawable.icon_goods_grid);
                    }
                }
                break;
            case R.id.mall_shop1_totop://返回顶部
                mListView.setSelection(0);
                break;
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public Map<String, String> getgoryGoodsParams() {
        Map<String, String> params = new HashMap<>();
        // shopId is null unless setShopId ran first; token is inherited from the base class.
        params.put("sid", shopId);
        params.put("cid", cid);
        params.put("token", token);
        params.put("page", page + "");
        params.put("order", order + "");
        return params;
    }

    @Override
    public void setTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categoris) {
        // Only the first response builds tabs. Because the tab listener is already attached,
        // adding the first tab selects it, which clears the adapter, takes that category's cid and
        // sends another request.
        if (addcates) {
            this.categoris = categoris;
            for (MyInfoCategoryGoods.CategorisBean categorisBean : categoris) {
                tabLayout.addTab(tabLayout.newTab().setText(categorisBean.getCname()));
            }
            addcates = false;
        }
    }

    @Override
    public void setDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list) {
        addMore.setOk();
        // Goods are appended, then the adapter is set again and the list moves back to the row
        // before last, the row that triggered paging (last 9 gives selection 8), or to row 0 when
        // last is 0.
        mAdapter.NotifyDataSetChanged(goods_list);
        mListView.setAdapter(mAdapter);
        if(last==0){
            mListView.setSelection(last);
        }else {
            mListView.setSelection(last-1);
        }
    }

    @Override
    public void showLoading(String LoadingMsg) {

    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {
        ToolsDialog.showRetryDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retry resends with the current parameters, without resetting page or isadd.
                categoryGoods.PostCategoryGoods();
            }
        });
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context, losemsg);
    }

    @Override
    public void DisMiss() {
        // Stops the pull-to-refresh spinner that initData starts for fresh loads.
        swipe.setRefreshing(false);
    }
}
