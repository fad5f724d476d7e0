/*
 * Shows the shop's customer list with search text, sort order, pull-to-refresh and paging by 20
 * rows. initData is the only loader. The isadd flag decides whether a response is appended as the
 * next page or replaces the list, in which case page resets to 1 and the loading overlay is shown.
 * Reaching the end of the current page while scrolling increments page and sets isadd before
 * calling initData. Search, sort changes, refresh and taps on the loading view all go through
 * initData, so they restart at page 1 unless a page load is pending.
 */
package com.velnemex.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterShopClient;
import com.velnemex.info.MyinfoShopClient;
import com.velnemex.rrgl.R;
import com.velnemex.utils.SearchTitleItem;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的客户管理界面
 */
@SuppressLint("NewApi")
public class ShopClientManagementActivity extends  BaseActivity  
implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> 
{
	private View addmore;
	/**
	 * This is true only from the scroll trigger until a response arrives, and both callbacks clear
	 * it.
	 */
	private boolean isadd;//是否加载下一页
	private PullToRefreshListView mListView;
	private MyAdapterShopClient mAdapter;
	private ArrayList<MyinfoShopClient> list;
	private Context context = this;
	private View toTop;
	/**
	 * The sort order sent to the server is the selected item index plus one.
	 */
	private int order = 1;
	/**
	 * The search text is sent as "con" only when it is non-empty.
	 */
	private String con;
	private int page = 1;
	
	@Override
	protected void onResume() {
		super.onResume();	
		//友盟统计
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_shop_client_management);
		setStatusColor();
		
		list = new ArrayList<>();
		
		initView();
		initLoading();
		
		initData();
	}
	private void initData() 
	{
		// A fresh load restarts at page 1 behind the loading overlay. An appended page keeps the
		// current view.
		if (!isadd) {
			page = 1;
			ToolsLoading.getLoading().Visibly();
		}
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("order", "" + order);
		if (!TextUtils.isEmpty(con))
			params.put("con", con);
		params.put("page", "" + page);
		loge.e("params:" + params.toString());
		http.get("https://app.mall.example/index.php/rrg/store/store_customer" ,params, new AjaxCallBack<String>(){//返回客户列表
			@Override
			public void onSuccess( String t ){
				super.onSuccess(t);
				loge.e("t:" + t);
				// The pull indicator is stopped for every response, whatever its code.
				mListView.onRefreshComplete();
				try {
					JSONObject jsonObject =new JSONObject(t);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code == 0) 
					{
						JSONObject optJSONObject = jsonObject.getJSONObject("data");
					
						JSONArray customer = optJSONObject.getJSONArray("customer");
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<MyinfoShopClient>>(){}.getType();
						ArrayList<MyinfoShopClient> fromJson = gson.fromJson(customer.toString(), type);
						if (isadd) {
							list.addAll(fromJson);
							isadd = false;
							addmore.setVisibility(View.GONE);
						}else {
							// The list reference is replaced and then handed to the adapter
							// through notifyDataChanged.
							list = fromJson;
							if (list.size() > 0) {
								ToolsLoading.getLoading().Gone();
							}else {
								ToolsLoading.getLoading().noList("抱歉,您现在还没有客户哦");
							}
						}
						mAdapter.notifyDataChanged(list);
					}else if (400003 == code) {
						// Code 400003 is shown through Tools.error404Dialog, and the list is left
						// unchanged.
						Tools.error404Dialog(context,msg);
					}else {
						// Any other code shows the message in the overlay, even during an append.
						ToolsLoading.getLoading().noList(msg);
					}
				}catch (Exception e) {
					e.printStackTrace();
					ToolsLoading.getLoading().jsonError(e);
				}
				// This reset also runs after a parse failure, so a later scroll can trigger
				// another page.
				isadd = false;
				addmore.setVisibility(View.GONE);
			}
			@Override
			public void onFailure( Throwable t, int errorNo, String strMsg ){
				super.onFailure( t, errorNo, strMsg );
				mListView.onRefreshComplete();
				isadd = false;
				addmore.setVisibility(View.GONE);
				ToolsLoading.getLoading().noNet( t, errorNo, strMsg );
			}
		});
	}
	private void initView() {
		toTop = findViewById(R.id.shop_order_client_toTOP);
		toTop.setOnClickListener(this);
		addmore = findViewById(R.id.shop_client_addmore);
		mListView = (PullToRefreshListView) findViewById(R.id.shop_client_list);
		// The adapter starts with the initial empty list. Replaced lists reach it later through
		// notifyDataChanged.
		mAdapter = new MyAdapterShopClient(context, list);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnRefreshListener(this);
		
		SearchTitleItem searchTitle = (SearchTitleItem) findViewById(R.id.shop_client_search_item);
		searchTitle.setItem("全部", "星级排序");
		searchTitle.SetOnSearchListener(new SearchTitleItem.OnSearchListener() {
			@Override
			public void onSearchText( String str ) 
			{
				con = str;
				initData();
			}
		});
		searchTitle.SetOnItemListener(new SearchTitleItem.OnItemListener() {
			@Override
			public void onItem( int i ) 
			{
				order = i+1;
				initData();//加载数据
			}
		});
	}
	private void initLoading() {
		// Tapping the loading view retries the load with the current order and search text.
		initLoading(context, R.id.shop_client_loading).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick( View v ) {
				initData();
			}
		});
	}
	@Override
	public void onClick( View view ) {
		switch (view.getId()) {
		case R.id.shop_order_client_toTOP:
			mListView.getRefreshableView().smoothScrollToPositionFromTop(0, 0);//滚动至顶部		
			break;
		}
	}
	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState ){}
	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
		// The scroll-to-top button appears once the first row has scrolled out of view.
		toTop.setVisibility(0<firstVisibleItem ? View.VISIBLE : View.GONE);
		int last = mListView.getRefreshableView().getLastVisiblePosition();
		//每页20条,滚动到当前页末尾时加载下一页
		if (page * 20 == last+1) {
			addmore.setVisibility(View.VISIBLE);
			page++;
			isadd = true;
			initData();
		}
	}
	@Override
	public void onRefresh( PullToRefreshBase<ListView> refreshView ) {
		// A pull refresh reloads from page 1 unless a page load is pending.
		initData();
	}
}
