/*
 * Loads a shop's goods page by page from a remote endpoint into a list that can switch between
 * list and grid styles, with sort options, pull-to-refresh, a load-more bar and a back-to-top
 * button. initData is the single request path. When isadd is false it restarts from page 1 and
 * replaces the list, and when true it appends the page already chosen. Sort changes, swipes and
 * the load-more bar's retry all go through initData, while the scroll listener advances page and
 * sets isadd before calling it.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyadapterMallShopAll;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallShop1Fragment extends BaseFragment implements Sort.OnSortListener, View.OnClickListener {

	private View inflate;

	private View noLayout;

	private String shopId;
	/**
	 * Server sort code set by OnSort, and it stays 0 unless OnSort has run.
	 */
	private int order;
	private int page = 1;

	private MoreLoading addMore;// 下拉更多
	private SwipeRefreshLayout swipe;
	private View sortLayout;
	private View toTop;

	private MyadapterMallShopAll mAdapter;
	private ListView mListView;
	private ImageView listOrGrid;

	private ArrayList<MyinfoMallShopAll> listGoods;

	/**
	 * True while a load-more request is in flight. It is cleared only when a page arrives with
	 * code 0, so after a failed page it stays true and the bar's retry requests that same page
	 * again.
	 */
	private boolean isadd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// shopId must be set before this point, because the first request is sent here.
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_mall_shop1, container, false);

			mAdapter = new MyadapterMallShopAll(getActivity());
			listGoods = new ArrayList<MyinfoMallShopAll>();

			initView();
			initData();
		}
		return inflate;
	}

	private void initData() {
		// A refresh resets to page 1 and shows the spinner, while load-more keeps the page the
		// scroll listener already advanced.
		if (!isadd) {
			page = 1;// 重新请求为第一页
			addMore.setMoreLoading();
			swipe.setRefreshing(true);
		}

		AjaxParams params = new AjaxParams();
		params.put("sid", shopId);
		params.put("token", token);
		params.put("order", order + "");
		params.put("page", page + "");
		http.get("http://app.shopping-platform.example/index.php/rrg/supplier/all_goods", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("t:" + t);
				try {
					Gson gson = new Gson();
					MyinfoList info = gson.fromJson(t, MyinfoList.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						// 集合数据
						Type type = new TypeToken<ArrayList<MyinfoMallShopAll>>() {
						}.getType();
						ArrayList<MyinfoMallShopAll> listAdd = gson.fromJson(info.getData(), type);

						if (isadd) {// 加载更多
							listGoods.addAll(listAdd);
							isadd = false;
							// A batch of fewer than 20 items calls setMoreOk, and a full batch
							// calls setOk.
							if (listAdd.size() < 20) {
								addMore.setMoreOk();
							} else {
								addMore.setOk();
							}
						} else {// 强制刷新
							// Refresh replaces the list reference, so later appends go into this
							// newly parsed list.
							listGoods = listAdd;
							// An empty result hides the sort bar and shows the no-goods layout
							// instead.
							if (listGoods.isEmpty()) {
								noLayout.setVisibility(View.VISIBLE);
								sortLayout.setVisibility(View.GONE);
							} else {
								noLayout.setVisibility(View.GONE);
								sortLayout.setVisibility(View.VISIBLE);
							}
							addMore.setOk();
							mListView.setSelection(0);
						}
						mAdapter.notifyDataChanged(listGoods);
					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						ToolsToast.showLongToast(msg);
						addMore.setMoreOther(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToolsToast.showLongToast("JSON解析异常");
					loge.er(e);
					addMore.setMoreJson();
				} finally {
					// finally stops the spinner whatever path onSuccess took.
					if (swipe.isRefreshing()) {
						swipe.setRefreshing(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常!");
				addMore.setMoreError();
				if (swipe.isRefreshing()) {
					swipe.setRefreshing(false);
				}
			}
		});
	}

	private void initView() {

		// 排序
		sortLayout = inflate.findViewById(R.id.mall_shop1_sort_layout);
		Sort sort = (Sort) inflate.findViewById(R.id.mall_shop1_sort);
		sort.setSortItem("最新", "销量", "价格", "收藏");
		sort.setSortSingle(0);
		sort.SetOnSortListener(this);

		// 列表 或 网格
		listOrGrid = (ImageView) inflate.findViewById(R.id.mall_shop1_list_grid);
		listOrGrid.setOnClickListener(this);

		// 无商品
		noLayout = inflate.findViewById(R.id.mall_shop1_nolayout);

		// 返回顶部
		toTop = inflate.findViewById(R.id.mall_shop1_totop);
		toTop.setOnClickListener(this);

		// 添加更多
		addMore = (MoreLoading) inflate.findViewById(R.id.mall_shop1_addmore);
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
			@Override
			public void onError() {
				initData();
			}
		});

		// 下拉刷新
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
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 返回顶部
				boolean isTop = false;
				// The back-to-top button is hidden only while item 0 is the first visible item.
				if (firstVisibleItem == 0) {// 第一个
					toTop.setVisibility(View.GONE);
					View childAt = mListView.getChildAt(0);
					// This early return also skips the load-more check below.
					if (null == childAt) return;
					isTop = childAt.getTop() >= 0;
				} else {// 不是第一个
					toTop.setVisibility(View.VISIBLE);
				}
				if (null != onScrollYListener) {
					onScrollYListener.isScrollTop(isTop);
				}
				// 加载更多
				int count = mListView.getLastVisiblePosition();
				// Fires when the last visible position equals page*10 - 1, e.g. page 1 triggers at
				// position 9. page is raised right away, so repeated scroll events don't resend:
				// 2*10 no longer equals 9 + 1.
				if (page * 10 == count + 1) {
					addMore.setMoreAdd();
					page++;
					isadd = true;
					initData();
				}
			}
		});
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void OnSort(int position, int mode) {
		switch (position) {
		// Position 0 always maps to 1, and the others pick a code by mode, e.g. position 2 with
		// mode 1 gives 4 and with mode 0 gives 5.
		case 0:
			order = 1;
			break;
		case 1:
			if (mode == 0) order = 3;
			else order = 2;
			break;
		case 2:
			if (mode == 0) order = 5;
			else order = 4;
			break;
		case 3:
			if (mode == 0) order = 7;
			else order = 6;
			break;
		}
		// Any new sort reloads from page 1 rather than appending.
		isadd = false;
		initData();
	}

	/** 列表样式 - 处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_shop1_list_grid:
			if (mAdapter != null) {
				// The adapter flag and the button icon are switched together, so the icon always
				// follows the current style.
				if (mAdapter.getListviewVisibly()) {
					mAdapter.setListviewVisibly(false);
					listOrGrid.setImageResource(R.drawable.icon_goods_list);
				} else {
					mAdapter.setListviewVisibly(true);
					listOrGrid.setImageResource(R.drawable.icon_goods_grid);
				}
			}
			break;
		case R.id.mall_shop1_totop:
			mListView.setSelection(0);
			break;
		default:
			break;
		}
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
