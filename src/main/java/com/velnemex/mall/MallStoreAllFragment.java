/*
 * Shows one store's goods in a paged RecyclerView that can switch between a two-column grid and a
 * single-column list. Pages are fetched from a server endpoint using the store id, page number,
 * optional keyword and sort order. Every trigger (first view creation, search, pull-to-refresh,
 * sort change, scrolling to the end, footer tap) first sets page and then calls initData. initData
 * tags each request so that only the newest response reaches the adapter: page 1 replaces the
 * data, and later pages append to it. initView must run before initData because initData uses
 * mAdapter.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterMallStoreAll;
import com.velnemex.adapter.RecyclerDividerGrid;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoMallStoreAll;
import com.velnemex.mall.view.sort.SortOptionsInfo;
import com.velnemex.mall.view.sort.SortView;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：店铺全部界面<br>
 */
public class MallStoreAllFragment extends BaseFragment {
    private Context context;
    /**
     * Root view kept for the fragment's lifetime, so a later onCreateView returns the same view
     * without re-running setup or reloading data.
     */
    private View inflate;
    private AdapterMallStoreAll mAdapter;
    //商铺id
    private String storeId;
    //第几页
    private int page;
    //排序方式
    private int sortMode;
    //是否显示列表
    private boolean isShowList;
    //搜索字符串
    private String searchStr;
    //最近一次请求的序号
    private int requestSeq;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Only stores the keyword; nothing is fetched until the next initData call, for example from a
     * refresh or sort change.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * Runs a new search from the first page, so the result replaces the list instead of being
     * appended to it.
     */
    public void getSearchData(String searchStr) {
        this.searchStr = searchStr;
        page = 1;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();
        // Setup and the first load happen only on the first call; when the view is recreated, the
        // cached layout and the adapter state are reused.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_store_all, container, false);

            initView();

            page = 1;
            // Order 1 is the value getSortMode returns for the first sort group, so the initial
            // list matches that option.
            sortMode = 1;
            initData();
        }

        return inflate;
    }

    /**
     * Builds the request from the current page, sortMode, storeId and searchStr fields, so callers
     * must set page before calling; the keyword is sent only when it is non-empty.
     */
    private void initData() {
        // Each call gets a higher number, and the callback keeps its own copy to compare against
        // the latest one.
        final int seq = ++requestSeq;
        final HashMap<String, String> map = new HashMap<>();
        map.put("sid", storeId);
        map.put("page", page + "");
        if (!TextUtils.isEmpty(searchStr))
            map.put("keyword", searchStr);
        map.put("order", sortMode + "");

        // Before a later page loads, the footer is switched to mode 1; a first-page load skips
        // this because its result replaces the whole list.
        if (1 != page)
            mAdapter.setFootMode(1, "");

        new ToolsHttp(context,
                "http://app.shop.example/index.php/rrg/supplier/all_goods")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        // Drops responses that a newer request has superseded. For example, after
                        // a sort change (seq 3) and then a refresh (seq 4), the reply to seq 3 is
                        // ignored even if it arrives last.
                        if (seq != requestSeq)
                            return;

                        try {
                            //解析数据
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoMallStoreAll>>() {
                            }.getType();
                            ArrayList<InfoMallStoreAll> list = gson.fromJson(dataStr, type);

                            //更新UI
                            if (1 == page) {
                                // An empty first page gets a placeholder text: a generic message
                                // with no keyword, or one quoting the keyword during a search.
                                mAdapter.setData(list, list.isEmpty() ?
                                        (TextUtils.isEmpty(searchStr) ?
                                                "当前分类还没有商品" :
                                                "找不到\"" + searchStr + "\"的相关商品")
                                        : "");
                            } else {
                                // Appending an empty page passes footer mode 2 instead of 0, which
                                // marks the end of the results.
                                mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                            }
                        } catch (Exception e) {
                            // Any parse or UI failure, including a null list when the data is not
                            // a JSON array, is passed to the callback's error handler.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        //加载布局
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();

                // The spinner is cleared right after the request is started, not when the response
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);

        mAdapter = new AdapterMallStoreAll();
        mAdapter.setOnItemClickListener(new AdapterMallStoreAll.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                // Re-requests the current page without changing page, so tapping the footer
                // retries the load that was last attempted.
                initData();
            }

            @Override
            public void onItemClick(View v, String goodsId, String imageUrl) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goodsId);
                // Mode 3 and the image URL are passed with the goods id; the clicked view is the
                // shared element for the "image_transition" animation.
                intent.putExtra("mode", 3);
                intent.putExtra("imageUrl", imageUrl);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(), v, "image_transition");
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
            }
        });

        final RecyclerDividerGrid gridDivider = new RecyclerDividerGrid(
                context, com.velnemex.base.R.drawable.line_grey_back_d5);
        final GridLayoutManager gridManager = new GridLayoutManager(context, 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position getListSize() is the slot right after the goods, and it spans both
                // columns; every goods item takes one of the two.
                return position == mAdapter.getListSize() ? gridManager.getSpanCount() : 1;
            }
        });
        final LinearLayoutManager linearManager = new LinearLayoutManager(context);
        setGridManager(mRecycler, gridManager, gridDivider);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds in both display modes because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Pages hold 20 items, so on page 1 the next page loads when item 19 becomes the
                // last visible one; page then becomes 2 and the next trigger is at item 39.
                if (lastPosition + 1 == page * 20) {//自动加载下一页
                    page++;
                    initData();
                }
            }
        });

        final SortView sort = (SortView) inflate.findViewById(R.id.sort);
        ArrayList<SortOptionsInfo> sortList = new ArrayList<>();
        sortList.add(new SortOptionsInfo("最新", 2));
        sortList.add(new SortOptionsInfo("销量"));
        sortList.add(new SortOptionsInfo("价格", 1));
        sortList.add(new SortOptionsInfo("收藏"));
        sort.setItemView(sortList);
        sort.setOnSortListener(new SortView.OnSortListener() {
            @Override
            public void onSort(int group, int mode) {
                // Turns the SortView's group and direction into the server's order value. For
                // example, group 2 with mode 1 gives order 5.
                int sortMode2 = getSortMode(group, mode);
                // Combinations with no mapping return -1 and leave the current sort and the list
                // unchanged.
                if (-1 != sortMode2) {
                    sortMode = sortMode2;
                    page = 1;
                    initData();
                }
            }

            private int getSortMode(int group, int mode) {
                switch (group) {
                    case 0://最新
                        // The first group maps to order 1 whatever the mode.
                        return 1;
                    case 1://销量
                        switch (mode) {
                            case 0:
                                return 2;
                            case 1:
                                return 3;
                        }
                        break;
                    case 2://价格
                        switch (mode) {
                            case 0:
                                return 4;
                            case 1:
                                return 5;
                        }
                        break;
                    case 3://收藏
                        switch (mode) {
                            case 0:
                                return 6;
                            case 1:
                                return 7;
                        }
                        break;
                }

                return -1;
            }
        });

        final ImageView imageMode = (ImageView) inflate.findViewById(R.id.mode);
        imageMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowList = !isShowList;//切换显示模式
                imageMode.setImageResource(isShowList ? R.drawable.icon_goods_grid : R.drawable.icon_goods_list);
                mAdapter.setShowList(isShowList);

                // The first visible position is read before the manager is swapped and restored
                // afterwards, so the user stays near the same item across the mode change.
                int index = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                if (isShowList) {
                    setLinearManager(mRecycler, linearManager, gridDivider);
                } else {
                    setGridManager(mRecycler, gridManager, gridDivider);
                }
                mRecycler.scrollToPosition(index);
            }
        });
    }

    /**
     * Removes the grid divider, which belongs only to the grid layout, and resets the adapter so
     * items rebind under the new manager.
     */
    private void setLinearManager(RecyclerView mRecycler, LinearLayoutManager linearManager, RecyclerDividerGrid gridDivider) {
        mRecycler.setLayoutManager(linearManager);
        mRecycler.removeItemDecoration(gridDivider);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Adds the divider again; because list mode removes it, each switch back to grid leaves
     * exactly one divider attached.
     */
    private void setGridManager(RecyclerView mRecycler, GridLayoutManager gridManager, RecyclerDividerGrid gridDivider) {
        mRecycler.setLayoutManager(gridManager);
        mRecycler.addItemDecoration(gridDivider);
        mRecycler.setAdapter(mAdapter);
    }
}
