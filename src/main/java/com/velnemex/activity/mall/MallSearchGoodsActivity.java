/*
 * Shows a paged, pull-to-refresh list of mall goods loaded over HTTP. The intent's searchMode
 * picks the endpoint and query parameters, and it also picks which of two list/adapter pairs is
 * used. onCreate reads the extras, builds the matching list and adapter, wires the views in
 * initView and sends the first request through initData. Scrolling, pull-to-refresh, the sort bar
 * and the footer's retry all call initData again. The shared isadd flag tells the callback whether
 * to append a further page or to replace the list, and page and order go with every request.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMallSearchGoods;
import com.velnemex.adapter.MyadapterMallShopAll;
import com.velnemex.all.MainActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallSearch;
import com.velnemex.info.MyinfoMallSearchGoods;
import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallSearchGoodsActivity extends BaseActivity 
		implements View.OnClickListener, Sort.OnSortListener {
	
	private Context context;

	private String searchName;
	/** 2 商家商品 3 大类商品 4 小类商品 其他 搜索商品 */
	private int searchMode;
	private String searchId;
	
	/**
	 * Sort code sent as the order parameter. It starts at 0 and only OnSort changes it.
	 */
	private int order;
	/**
	 * One-based page number. initData resets it to 1 whenever isadd is false, and the scroll
	 * listener increments it before asking for the next page.
	 */
	private int page = 1;
	private ArrayList<MyinfoMallSearchGoods> listSearchGoods;
	private MyadapterMallSearchGoods mAdapterGoods;
	private ArrayList<MyinfoMallShopAll> listSearchStore;
	private MyadapterMallShopAll mAdapterStore;
	private ListView mListView;
	private MoreLoading addMore;
	/**
	 * Set by the scroll listener while a next-page request is pending. The success callback then
	 * appends instead of replacing and clears the flag.
	 */
	private boolean isadd;
	private View noLayout;
	private View toTop;
	private SwipeRefreshLayout swip;
	private ImageView listOrGrid;
	
	@Override
	protected void onResume() {
		super.onResume();
		com.velnemex.all.wannoo.Tools.uMengOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.velnemex.all.wannoo.Tools.uMengOnPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search_goods);
		setStatusColor2();
		
		context = this;
		
		Intent intent = this.getIntent();
		searchName = intent.getStringExtra("searchName");
		searchMode = intent.getIntExtra("searchMode", 0);
		// Read from the "storeId" extra whatever the mode. initData sends it as sid, big_cate or
		// small_cate depending on searchMode.
		searchId = intent.getStringExtra("storeId");
		
		// Must run before initView, which attaches the chosen adapter to the ListView.
		if (searchMode == 2) {
			listSearchStore = new ArrayList<MyinfoMallShopAll>();
			mAdapterStore = new MyadapterMallShopAll(context);
		} else {
			listSearchGoods = new ArrayList<MyinfoMallSearchGoods>();
			mAdapterGoods = new MyadapterMallSearchGoods(context);
		}
		
		
		initView();
		initData();
	}
	
	/**
	 * Builds one GET request for the current page and order using the inherited token. Mode 2
	 * switches to the supplier endpoint with sid and keyword. Modes 3 and 4 send only a category
	 * id, and any other mode sends type 1 with the keyword.
	 */
	private void initData() {
		// A fresh load, as opposed to an appended page, restarts at page 1 and puts the footer
		// into its loading state.
		if (!isadd) {
			page = 1;
			addMore.setMoreLoading();
		}
		String path = "http://api.example/index.php/rrg/mall/search";
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		if (searchMode == 2) {
			//商家商品列表
			path = "http://api.example/index.php/rrg/supplier/all_goods";
			params.put("sid", searchId);
			params.put("keyword", searchName);
		} else if (searchMode == 3) {
			//大类商品列表
			params.put("big_cate", searchId);
		} else if (searchMode == 4) {
			//小类商品列表
			params.put("small_cate", searchId);
		} else {
			//搜索商品
			params.put("type", "1");
			params.put("keyword", searchName);
		}
		params.put("order", order + "");//0:默认，1：时间降序，2：时间升序，3：销量降序，4：销量升序，5：价格降序，6：价格升序，7：收藏降序，8：收藏升序
		params.put("page", page + "");
		
		loge.e(path + "__搜索地址__" + searchMode + "__搜索模式__" + params.toString());
		
		http.get(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__搜索结果__" + t);
				try {
					// Mode 2 parses data directly as the item array. The other modes parse data
					// into a wrapper object whose goods field holds the array.
					if (searchMode == 2) {
						//商家商品列表
						//以 MyinfoList 为基础数据，json 存入 data
						Gson gson = new Gson();
						MyinfoList info = gson.fromJson(t, MyinfoList.class);
						int code = info.getCode();
						String msg = info.getMsg();
						if (code == 0) {
							//解析商品数据
							Type type = new TypeToken<ArrayList<MyinfoMallShopAll>>(){}.getType();
							ArrayList<MyinfoMallShopAll> list = gson.fromJson(info.getData(), type);
							if (isadd) {
								listSearchStore.addAll(list);
								isadd = false;
								// Fewer than 20 items in an appended page, for example 12,
								// switches the footer with setMoreOk rather than setOk.
								if (list.size() < 20) {
									addMore.setMoreOk();
								} else {
									addMore.setOk();
								}
							} else {
								// Clearing and refilling keeps the same list instance that later
								// appends add to.
								listSearchStore.clear();
								listSearchStore.addAll(list);
								if (listSearchStore.isEmpty()) {
									noLayout.setVisibility(View.VISIBLE);
								}
								swip.setRefreshing(false);
								addMore.setOk();
								mListView.setSelection(0);
							}
							
							mAdapterStore.notifyDataChanged(listSearchStore);
						} else if (400003 == code) {
							com.velnemex.utils.Tools.error404Dialog(context, msg);
						} else {
							addMore.setMoreOther(msg);
						}
					} else {
						//大类商品列表、搜索商品
						Gson gson = new Gson();
						Myinfo info = gson.fromJson(t, Myinfo.class);
						int code = info.getCode();
						String msg = info.getMsg();
						if (code == 0) {
							//解析商品数据
							MyinfoMallSearch data = gson.fromJson(info.getData(), MyinfoMallSearch.class);
							Type type = new TypeToken<ArrayList<MyinfoMallSearchGoods>>(){}.getType();
							ArrayList<MyinfoMallSearchGoods> list = gson.fromJson(data.getGoods(), type);
							if (isadd) {
								listSearchGoods.addAll(list);
								isadd = false;
								if (list.size() < 20) {
									addMore.setMoreOk();
								} else {
									addMore.setOk();
								}
							} else {
								// This replaces the reference with the newly parsed list, so later
								// appends go into that list. The adapter receives it again below
								// either way.
								listSearchGoods = list;
								if (listSearchGoods.isEmpty()) {
									noLayout.setVisibility(View.VISIBLE);
								}
								swip.setRefreshing(false);
								addMore.setOk();
								mListView.setSelection(0);
							}
							
							mAdapterGoods.notifyDataChanged(listSearchGoods);
						} else if (400003 == code) {
							com.velnemex.utils.Tools.error404Dialog(context, msg);
						} else {
							addMore.setMoreOther(msg);
						}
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
	
	/**
	 * Looks up and wires every view, then attaches whichever adapter onCreate created. Mode 2
	 * hides the search item layout.
	 */
	private void initView() {
		//_顶部搜索框
		findViewById(R.id.mall_goods_search).setOnClickListener(this);
		View itemLayout = findViewById(R.id.mall_goods_search_item_layout);
		TextView editSearchName = (TextView) findViewById(R.id.mall_goods_search_name);
		
		if (2 == searchMode) {
			itemLayout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(searchName)) {
			editSearchName.setText(searchName);
		}
		
		//_排序
		Sort sort = (Sort) findViewById(R.id.mall_goods_sort);
		// The sort groups 0 to 3 follow this item order, and OnSort maps each group to an order
		// code.
		sort.setSortItem("最新", "销量", "价格", "收藏");
		sort.setSortSingle(0);
		sort.SetOnSortListener(this);
		
		//_列表摆放
		listOrGrid = (ImageView) findViewById(R.id.mall_goods_list_grid);
		listOrGrid.setOnClickListener(this);
		
		noLayout = findViewById(R.id.mall_goods_nolayout);
		findViewById(R.id.mall_goods_nogoods).setOnClickListener(this);
		
		//_滚动到顶部
		toTop = findViewById(R.id.mall_goods_totop);
		toTop.setOnClickListener(this);
		
		//_视图正在加载更多
		addMore = (MoreLoading) findViewById(R.id.mall_goods_addmore);
		// Retry calls initData with isadd unchanged. A failed next-page load therefore asks for
		// the same incremented page again, while a failed fresh load restarts at page 1.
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
				
				// toTop is shown whenever the first visible row is not row 0.
				if (firstVisibleItem == 0) {
					toTop.setVisibility(View.GONE);
				} else {
					toTop.setVisibility(View.VISIBLE);
				}
				
				int last = mListView.getLastVisiblePosition();
				// On page 1 this fires when the last visible position is 9, the tenth row.
				// Incrementing page first means the next trigger needs position 19, so repeated
				// onScroll calls at the same spot do not resend.
				if (page * 10 == (last + 1)) {
					addMore.setMoreAdd();
					page++;
					isadd = true;
					initData();
				}
			}
		});
		
		if (searchMode == 2) {
			mListView.setAdapter(mAdapterStore);
		} else {
			mListView.setAdapter(mAdapterGoods);
		}
	}

	/**
	 * A non-empty result from searchActivityResult closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String str = com.velnemex.all.wannoo.Tools
				.searchActivityResult(requestCode, resultCode, data);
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
			// Passes "2" when searchMode is 1 and "1" otherwise, together with the current search
			// text.
			com.velnemex.all.wannoo.Tools
			.toSearchActivity(context, 1 == searchMode ? "2" : "1", searchName);
			break;
		//__列表摆放
		case R.id.mall_goods_list_grid:
			// Only one adapter is non-null, so whichever exists has its layout toggled, and the
			// icon is swapped to match.
			if (mAdapterGoods != null) {
				if (mAdapterGoods.getListviewVisibly()) {
					mAdapterGoods.setListviewVisibly(false);
					listOrGrid.setImageResource(R.drawable.icon_goods_list);
				} else {
					mAdapterGoods.setListviewVisibly(true);
					listOrGrid.setImageResource(R.drawable.icon_goods_grid);
				}
			} else if (mAdapterStore != null) {
				if (mAdapterStore.getListviewVisibly()) {
					mAdapterStore.setListviewVisibly(false);
					listOrGrid.setImageResource(R.drawable.icon_goods_list);
				} else {
					mAdapterStore.setListviewVisibly(true);
					listOrGrid.setImageResource(R.drawable.icon_goods_grid);
				}
			}
			break;
		//__返回首页按钮
		case R.id.mall_goods_nogoods:
			// Opens MainActivity with no enter animation and out_to_right as the exit animation.
			// This activity is not finished.
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(0, com.velnemex.base.R.anim.out_to_right);
			break;
		//__滚动到顶部
		case R.id.mall_goods_totop:
			mListView.setSelection(0);
			break;
		default:
			break;
		}
	}

	//_此处排序
	@Override
	public void OnSort(int group, int mode) {
		// Group 0 always gives code 1, whatever the mode. In groups 1 to 3, mode 0 picks 3, 5 or 7
		// and any other mode picks 4, 6 or 8; for example, group 2 with mode 1 gives 6. An unknown
		// group leaves order unchanged but still reloads.
		switch (group) {
		case 0:
			//order 0:默认， 1：时间降序， 2：时间升序， 3：销量降序， 4：销量升序， 5：价格降序， 6：价格升序， 7：收藏降序， 8：收藏升序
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
		default:
			break;
		}
		
		// Clearing isadd makes initData fetch page 1 and replace the list under the new order.
		isadd = false;
		initData();
	}
	
}
