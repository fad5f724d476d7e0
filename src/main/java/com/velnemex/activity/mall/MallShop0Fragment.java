/*
 * Shows a shop's index list and a footer that reports loading, error or "view all" state. It also
 * tells the inherited onScrollYListener whether the list sits at its very top. The host
 * MallShopActivity2 pushes data and state in through setList, setError and setAll. The footer's
 * clicks call back into the host to reload or to open all goods. The root view is built once and
 * reused, so those setters do nothing until onCreateView has run.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.adapter.MyadapterMallShopIndex;
import com.velnemex.info.MyinfoMallShopIndex;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MallShop0Fragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view kept across onCreateView calls, so the list, footer and adapter are created only
	 * once.
	 */
	private View inflate;

	private ListView mListView;
	private MyadapterMallShopIndex mAdapter;

	// 加载更多脚布局
	private TextView textError;
	private View viewLoading;
	private TextView textAll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_mall_shop0, container, false);

			// The footer is inflated with no parent and added before setAdapter, which older
			// Android releases require for footer views.
			View foot = LayoutInflater.from(getActivity()).inflate(R.layout.list_mall_shop_index_foot, null);
			textError = (TextView) foot.findViewById(R.id.list_mall_index_foot_error);
			textError.setOnClickListener(this);
			viewLoading = foot.findViewById(R.id.list_mall_index_foot_loading);
			textAll = (TextView) foot.findViewById(R.id.list_mall_index_foot_all);
			textAll.setOnClickListener(this);

			mListView = (ListView) inflate.findViewById(R.id.mall_shop0_listview);
			mListView.addFooterView(foot);
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// isTop is true only when item 0 is the first visible item and its top edge is
					// not above the list's top, e.g. a top of -12 means partly scrolled, so false.
					boolean isTop = false;
					if (firstVisibleItem == 0) {
						View childAt = mListView.getChildAt(0);
						// With no child laid out yet, it returns without notifying the listener.
						if (null == childAt) return;
						isTop = childAt.getTop() >= 0;
					}
					if (null != onScrollYListener) {
						onScrollYListener.isScrollTop(isTop);
					}
				}
			});

			mAdapter = new MyadapterMallShopIndex(getActivity());
			mListView.setAdapter(mAdapter);
		}
		return inflate;
	}

	public void setList(ArrayList<MyinfoMallShopIndex> listNew, ArrayList<MyinfoMallShopIndex> listHot) {
		if (mAdapter != null) {
			mAdapter.notifyDataChanged(listNew, listHot);
		}
	}

	public void setError(String msg) {
		if (textError != null) {
			// viewLoading is assigned together with textError, so the single null check covers
			// both.
			viewLoading.setVisibility(View.GONE);
			textError.setVisibility(View.VISIBLE);
			textError.setText(msg);
		}
	}

	public void setAll(int flag) {
		if (textAll != null) {
			viewLoading.setVisibility(View.GONE);
			textAll.setVisibility(View.VISIBLE);
			// Flag 0 picks the first text and any other value picks the second.
			if (flag == 0) {
				textAll.setText("没有热销商品!点击查看全部商品");
			} else {
				textAll.setText("查看全部商品");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the host activity is a MallShopActivity2.
		MallShopActivity2 activity = (MallShopActivity2) getActivity();
		switch (v.getId()) {
		case R.id.list_mall_index_foot_error: // 点击加载
			// Tapping the error text swaps it back to the spinner before asking the host to
			// reload.
			viewLoading.setVisibility(View.VISIBLE);
			textError.setVisibility(View.GONE);
			activity.initData();
			break;
		case R.id.list_mall_index_foot_all: // 查看全部商品
			activity.toAll();
			break;
		default:
			break;
		}
	}
}
