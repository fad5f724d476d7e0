/*
 * Shows a paged, pull-to-refresh list of stores matching the "searchName" extra, requested from
 * the mall search endpoint with type 2. onCreate builds the list and adapter, wires the views,
 * then calls initData. The two sort buttons, pull-to-refresh, the footer retry and scrolling to
 * the end of a page all call initData again. The shared isadd flag decides whether a response
 * appends a page or replaces the list, and order and page go with every request.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMallSearchStore;
import com.velnemex.all.MainActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallSearch;
import com.velnemex.info.MyinfoMallSearchStore;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallSearchStoreActivity extends BaseActivity 
		implements View.OnClickListener {
	
	private Context context;

	private String searchName;
	/** 0 对应 btn0，1 对应 btn1 */
	private int order;
	private int page = 1;
	private ArrayList<MyinfoMallSearchStore> listSearchStore;
	private MyAdapterMallSearchStore mAdapterStore;
	private ListView mListView;
	private MoreLoading addMore;
	/**
	 * Set by the scroll listener for a next-page request. The success callback appends when it is
	 * set and then clears it.
	 */
	private boolean isadd;
	private View noLayout;
	private View toTop;
	private SwipeRefreshLayout swip;
	
	private View btn0;
	private View btn1;
	
	/**
	 * Paired with onPause so the analytics agent sees this screen's visible period.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search_store);
		setStatusColor(0xffE1E1E1);
		
		context = this;
		
		Intent intent = this.getIntent();
		searchName = intent.getStringExtra("searchName");

		listSearchStore = new ArrayList<MyinfoMallSearchStore>();
		mAdapterStore = new MyAdapterMallSearchStore(context);
		
		initView();
		initData();
	}
	
	/**
	 * When isadd is false, page is reset to 1 and the footer shows loading before the request is
	 * sent.
	 */
	private void initData() {
		if (!isadd) {
			page = 1;
			addMore.setMoreLoading();
		}
		String path = "http://api.example/index.php/rrg/mall/search";
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("keyword", searchName);
		params.put("type", "2");
		params.put("order", order + "");
		params.put("page", page + "");
		http.get(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("search:" + t);
				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						//解析商家数据
						MyinfoMallSearch data = gson.fromJson(info.getData(), MyinfoMallSearch.class);
						Type type = new TypeToken<ArrayList<MyinfoMallSearchStore>>(){}.getType();
						// Stores come from the stores field of the wrapper object parsed out of
						// data.
						ArrayList<MyinfoMallSearchStore> list = gson.fromJson(data.getStores(), type);
						if (isadd) {
							listSearchStore.addAll(list);
							isadd = false;
							// An appended page with fewer than 20 stores switches the footer with
							// setMoreOk instead of setOk.
							if (list.size() < 20) {
								addMore.setMoreOk();
							} else {
								addMore.setOk();
							}
						} else {
							// On a fresh load the empty view is shown or hidden to match, so a
							// later non-empty search clears a previous empty state.
							listSearchStore = list;
							if (listSearchStore.isEmpty()) {
								noLayout.setVisibility(View.VISIBLE);
							} else {
								noLayout.setVisibility(View.GONE);
							}
							swip.setRefreshing(false);
							addMore.setOk();
							mListView.setSelection(0);
						}
						
						mAdapterStore.notifyDataChanged(listSearchStore);
					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
						swip.setRefreshing(false);
					} else {
						addMore.setMoreOther(msg);
						swip.setRefreshing(false);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					addMore.setMoreJson();
					if (swip.isRefreshing()) {
						swip.setRefreshing(false);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				addMore.setMoreError();
				if (swip.isRefreshing()) {
					swip.setRefreshing(false);
				}
			}
		});
	}
	
	private void initView() {
		//_顶部搜索框
		findViewById(R.id.mall_goods_search).setOnClickListener(this);
		TextView editSearchName = (TextView) findViewById(R.id.mall_goods_search_name);
		if (!TextUtils.isEmpty(searchName)) {
			editSearchName.setText(searchName);
		}
		
		btn0 = findViewById(R.id.mall_search_store_btn0);
		btn1 = findViewById(R.id.mall_search_store_btn1);
		btn0.setSelected(true);
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		
		
		noLayout = findViewById(R.id.mall_goods_nolayout);
		findViewById(R.id.mall_goods_nogoods).setOnClickListener(this);
		
		//_滚动到顶部
		toTop = findViewById(R.id.mall_goods_totop);
		toTop.setOnClickListener(this);
		
		//_视图正在加载更多
		addMore = (MoreLoading) findViewById(R.id.mall_goods_addmore);
		// Retry keeps isadd, so a failed next-page load asks for the same page number again.
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
			@Override
			public void onError() {
				initData();
			}
		});
		
		//_下拉刷新
		swip = (SwipeRefreshLayout) findViewById(R.id.mall_goods_swipe);
		swip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		//下拉刷新
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				isadd = false;
				initData();
			}
		});
		
		mListView = (ListView) findViewById(R.id.mall_goods_listview);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, 
					int visibleItemCount, int totalItemCount) {
				
				if (firstVisibleItem == 0) {
					toTop.setVisibility(View.GONE);
				} else {
					toTop.setVisibility(View.VISIBLE);
				}
				
				int last = mListView.getLastVisiblePosition();
				// On page 1 this fires when the last visible position is 19, the twentieth row.
				// page is incremented first, so the next trigger needs position 39.
				if (page * 20 == (last + 1)) {
					addMore.setMoreAdd();
					page++;
					isadd = true;
					initData();
				}
			}
		});
		
		mListView.setAdapter(mAdapterStore);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String str = com.velnemex.all.wannoo.Tools
				.searchActivityResult(requestCode, resultCode, data);
		// A non-empty result from searchActivityResult closes this screen.
		if (!TextUtils.isEmpty(str)) {
			finish();
		}
	}
	
	//_点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//__顶部搜索按钮
		case R.id.mall_goods_search:
			// This screen always passes "2" along with the current search text.
			com.velnemex.all.wannoo.Tools
			.toSearchActivity(context, "2", searchName);
			break;
		//__返回首页按钮
		case R.id.mall_goods_nogoods:
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(0, com.velnemex.base.R.anim.out_to_right);
			break;
		//__滚动到顶部
		case R.id.mall_goods_totop:
			mListView.setSelection(0);
			break;
		case R.id.mall_search_store_btn0:
			btn(0);
			break;
		case R.id.mall_search_store_btn1:
			btn(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Clicking the already selected button returns early, so no duplicate request is sent.
	 * Otherwise it stores the new order, moves the selected state to that button and reloads from
	 * page 1.
	 */
	private void btn(int index) {
		if (index == order) {
			return;
		}
		order = index;
		if (order == 0) {
			btn0.setSelected(true);
			btn1.setSelected(false);
		} else {
			btn1.setSelected(true);
			btn0.setSelected(false);
		}
		isadd = false;
		initData();
	}
	
}
