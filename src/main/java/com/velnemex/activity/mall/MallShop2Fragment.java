/*
 * Loads a shop's new goods page by page from a remote endpoint into a list with pull-to-refresh, a
 * load-more bar, a back-to-top button and a link to all goods. initData either restarts at page 1
 * and replaces the list, when isadd is false, or appends the page the scroll listener has just
 * advanced to. The response is nested: the envelope's data holds an object whose list field holds
 * the items. The all-goods link and the host cast rely on the host being a MallShopActivity2.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.adapter.MyadapterMallShopNew;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallShopNew;
import com.velnemex.info.MyinfoMallShopNewParent;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallShop2Fragment extends BaseFragment implements View.OnClickListener {

	private View inflate;

	private View noLayout;

	private String shopId;
	/**
	 * Starts at 0, but the first initData sets it to 1 because isadd is still false then.
	 */
	private int page;

	private MoreLoading addMore;// 下拉更多
	private SwipeRefreshLayout swipe;
	private View toTop;

	private MyadapterMallShopNew mAdapter;
	private ListView mListView;

	private ArrayList<MyinfoMallShopNew> listGoods;

	private boolean isadd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// shopId must be set before this point, because the first request is sent here.
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_mall_shop2, container, false);

			initView();
			initData();
		}
		return inflate;
	}

	private void initData() {
		// Only a refresh resets the page and shows the spinner, and load-more keeps the advanced
		// page.
		if (!isadd) {
			page = 1;// 重新请求为第一页
			addMore.setMoreLoading();
			swipe.setRefreshing(true);
		}

		AjaxParams params = new AjaxParams();
		params.put("sid", shopId);
		params.put("token", token);
		params.put("page", page + "");
		http.get("http://app.shopping-platform.example/index.php/rrg/supplier/new_goods", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("t:" + t);
				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {

						// 集合数据
						MyinfoMallShopNewParent parent = gson.fromJson(info.getData(), MyinfoMallShopNewParent.class);

						Type type = new TypeToken<ArrayList<MyinfoMallShopNew>>() {
						}.getType();
						ArrayList<MyinfoMallShopNew> listAdd = gson.fromJson(parent.getList(), type);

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
							if (listGoods.isEmpty()) {
								noLayout.setVisibility(View.VISIBLE);
							} else {
								noLayout.setVisibility(View.GONE);
							}
							swipe.setRefreshing(false);
							addMore.setOk();
						}
						mAdapter.notifyDataChanged(listGoods);
					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						ToolsToast.showLongToast(msg);
						addMore.setMoreOther(msg);
					}
					// Runs after all three response branches when nothing was thrown, so the
					// spinner stops on server errors too.
					if (swipe.isRefreshing()) {
						swipe.setRefreshing(false);
					}
				} catch (Exception e) {
					// There is no finally here, so the catch stops the spinner itself.
					e.printStackTrace();
					ToolsToast.showLongToast("JSON解析异常");
					loge.er(e);
					addMore.setMoreJson();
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

		// 数据集合初始化
		listGoods = new ArrayList<MyinfoMallShopNew>();
		mAdapter = new MyadapterMallShopNew(getActivity());

		// 下拉刷新
		swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.mall_shop2_swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isadd = false;
				initData();
			}
		});

		// 无商品
		noLayout = inflate.findViewById(R.id.mall_shop2_nolayout);

		// 查看全部商品
		inflate.findViewById(R.id.mall_shop2_all).setOnClickListener(this);

		// 添加更多
		addMore = (MoreLoading) inflate.findViewById(R.id.mall_shop2_addmore);
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
			@Override
			public void onError() {
				initData();
			}
		});

		// 返回顶部
		toTop = inflate.findViewById(R.id.mall_shop2_totop);
		toTop.setOnClickListener(this);

		// 数据列表
		mListView = (ListView) inflate.findViewById(R.id.mall_shop2_listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 返回顶部
				boolean isTop = false;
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
				// Fires when the last visible position equals page*20 - 1, e.g. page 1 triggers at
				// position 19 and page 2 at 39. Raising page at once keeps repeated scroll events
				// from sending again.
				if (page * 20 == count + 1) {
					addMore.setMoreAdd();
					page++;
					isadd = true;
					// isadd stays true if this request fails, so the load-more bar's retry asks
					// for the same page.
					initData();
				}
			}
		});
		mListView.setAdapter(mAdapter);

	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_shop2_totop: // 返回顶部
			mListView.setSelection(0);
			break;
		case R.id.mall_shop2_all:
			// The cast assumes the host activity is a MallShopActivity2.
			MallShopActivity2 activity = (MallShopActivity2) getActivity();
			activity.toAll();
			break;
		default:
			break;
		}
	}
}
