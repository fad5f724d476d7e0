/*
 * Shows one tab's list of shop orders, loaded page by page from a remote endpoint, with search,
 * pull-to-refresh, a back-to-top button and a loading/error panel. Every load goes through
 * initData, and the shared fields order, page, isadd and soso decide what is requested. isadd
 * tells the response handler whether to append a further page or replace the whole list. The
 * search text, refresh gesture, retry tap and scrolling to the end each set these fields before
 * calling initData.
 */
package com.velnemex.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyAdapterShopOrder;
import com.velnemex.info.MyInfoShopOrder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShopOrderListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, TextWatcher {

	/**
	 * Sort or filter value sent as the "order" parameter; setPos sets it to the tab index plus
	 * one.
	 */
	private int order = 1;
	private int page = 1;
	/**
	 * True only while a next-page request is pending, so its response is appended instead of
	 * replacing the list.
	 */
	private boolean isadd;
	private MyAdapterShopOrder mAdapter;
	private ArrayList<MyInfoShopOrder> list = new ArrayList<MyInfoShopOrder>();
	// view
	private View loading;
	private View toTop;
	private View btnSearch;
	private View btnClean;
	private View addmore;
	private TextView loadingText;
	private View loadingProg;
	private PullToRefreshListView mListView;
	private EditText mEditText;

	/*
	 * Create view UI
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			// A saved value wins over the one setPos gave before the fragment was recreated.
			order = savedInstanceState.getInt("order", order);
		}

		View view = inflater.inflate(R.layout.fragment_shop_order_list,
				container, false);

		initView(view);
		initLoading(view);
		// initView and initLoading must run first because initData and its callback use mListView,
		// mAdapter and the loading views.
		initData();

		return view;
	}

	private void initData() {
		loading.setVisibility(View.VISIBLE);
		loading.setEnabled(false);
		loadingProg.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		if (!TextUtils.isEmpty(soso)) {
			params.put("soso", soso); // 搜索
		}
		params.put("order", "" + order);

		// Any request that is not a next-page load restarts from page 1.
		if (!isadd) {
			page = 1;
		}
		params.put("page", "" + page); // 加载 每一页. 20条
		loge.e("params:" + params.toString());
		http.get("https://app.shop.example/index.php/rrg/store/order_manage", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("t:" + t);

				try {
					// Ends the pull-to-refresh animation before parsing, so it also stops when the
					// body is not valid JSON.
					mListView.onRefreshComplete();

					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					String msg = json.getString("msg");

					if (code == 0) {
						JSONArray ja = json.getJSONArray("data");
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<MyInfoShopOrder>>() {
						}.getType();
						ArrayList<MyInfoShopOrder> addlist = gson.fromJson(
								ja.toString(), type);

						if (isadd) {
							list.addAll(addlist);
							// The flag is cleared here, on success, so the next scroll to the end
							// can request another page.
							isadd = false;
							addmore.setVisibility(View.GONE);
						} else {
							// The list reference is swapped for the parsed one; notifyDataChanged
							// below hands the new list to the adapter.
							list = addlist;
						}

						mAdapter.notifyDataChanged(list, order);

						// An empty result, even after appending, keeps the panel visible with the
						// "no message" text.
						if (list.size() == 0) {
							loadingError(R.string.loading_msg_noMsg1);
						} else {
							loading.setVisibility(View.GONE);
						}
					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						loadingError(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					loadingError(R.string.loading_msg_jsonError);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loge.e("__t:" + t + "__errorNo" + errorNo + "__strMsg:"
						+ strMsg);
				mListView.onRefreshComplete();
				loadingError(R.string.loading_msg_noNet);
			}

			// Both overloads re-enable the loading view, so a tap on it retries through the
			// listener set in initLoading.
			private void loadingError(int resId) {
				loadingText.setVisibility(View.VISIBLE);
				loadingProg.setVisibility(View.GONE);
				loading.setEnabled(true);
				loadingText.setText(resId);
			}

			private void loadingError(String str) {
				loadingText.setVisibility(View.VISIBLE);
				loadingProg.setVisibility(View.GONE);
				loading.setEnabled(true);
				loadingText.setText(str);
			}
		});
	}

	private void initLoading(View view) {
		loading = view.findViewById(R.id.shop_order_loading);
		loadingProg = view.findViewById(R.id.loading_prog);
		loadingText = (TextView) view.findViewById(R.id.loading_text);

		// Tapping the panel only has an effect after loadingError has enabled it again; initData
		// disables it while a request runs.
		loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isadd = false;
				initData();
			}
		});
	}

	private void initView(View view) {
		mEditText = (EditText) view.findViewById(R.id.shop_order_edittext);
		mEditText.addTextChangedListener(this);

		btnSearch = view.findViewById(R.id.shop_order_btn_search);
		btnSearch.setOnClickListener(this);

		btnClean = view.findViewById(R.id.shop_order_btn_search_clean);
		btnClean.setOnClickListener(this);

		toTop = view.findViewById(R.id.shop_order_manage_toTOP);
		toTop.setOnClickListener(this);

		addmore = view.findViewById(R.id.shop_order_addmore);

		mListView = (PullToRefreshListView) view
				.findViewById(R.id.shop_order_manage_listView); // 刷新数据
		mAdapter = new MyAdapterShopOrder(getActivity(), list);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this); // 滚动监听 listView
		mListView.setOnRefreshListener(this); // 下拉刷新
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_order_manage_toTOP:
			// toTop
			mListView.getRefreshableView().smoothScrollToPosition(0);
			break;

		case R.id.shop_order_btn_search:
			// 搜索
			btnSearch();
			break;
		case R.id.shop_order_btn_search_clean:
			// 清除
			btnClean();
			break;
		}
	}

	public void btnClean() {
		mEditText.setText("");
		// Clearing soso to null makes initData leave out the search parameter.
		soso = null;
		isadd = false;
		initData();
	}

	private String soso;

	private void btnSearch() {
		// An input of only spaces becomes an empty string, which initData also treats as no
		// search.
		soso = mEditText.getText().toString().trim();
		isadd = false;
		initData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Leaving this tab with text still in the box clears the search and reloads the full list.
		if (!isVisibleToUser) {
			if (mEditText != null && mEditText.getText().length() > 0) {
				btnClean();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The search and clear buttons are shown only while the box holds text.
		if (s.length() > 0) {
			btnSearch.setVisibility(View.VISIBLE);
			btnClean.setVisibility(View.VISIBLE);
			mEditText.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			btnSearch.setVisibility(View.GONE);
			btnClean.setVisibility(View.GONE);
			mEditText.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The button to jump back to the top shows once the first row has scrolled out of view.
		toTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
		int i = mListView.getRefreshableView().getLastVisiblePosition();
		// Pages hold 20 rows, so reaching the last row of a full page asks for the next one; with
		// page 1, last visible position 19 gives 20 == 20, so page becomes 2 and isadd is set. If
		// a page comes back short, the sum never matches again.
		if (page * 20 == i + 1) {
			// 显示加载到
			addmore.setVisibility(View.VISIBLE);
			// 分页
			page++;
			isadd = true;
			initData();
		}
	}

	public void setPos(int pos) {
		// Tab index 0 gives order 1, tab 4 gives order 5.
		this.order = pos + 1;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("order", order);
	}

	private int pos;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isadd = false;
		initData();
	}

}
