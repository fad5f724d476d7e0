/*
 * Shows one category of messages as a paged list, with the category chosen by the "type" intent
 * extra. Each request sends token, msg_type and page, and the response is parsed with Gson into
 * MyinfoList and then into MyinfoMineMsgOrder items. A fresh load replaces the list and resets to
 * page 1, while scrolling to the end of a full page appends the next page. The isadd flag links
 * the scroll trigger to the response handler. Tapping the title twice within 500 ms jumps back to
 * the top.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineMsgOrder;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineMsgDetailActivity extends BaseActivity {

	private Context context;

	/**
	 * Defaults to 0; it indexes titles, is sent as msg_type, and the value 2 switches the
	 * adapter's mode.
	 */
	private int type;
		private static final String[] titles = {"聊天消息", "系统消息", "订单消息", "财富消息", "物流消息"};

	private SwipeRefreshLayout mSwip;
	private View textNull;
	private ListView mListview;
	/**
	 * True for 500 ms after a title tap, so a second tap in that window counts as a double tap.
	 */
	private boolean isDouble;
	
	private MoreLoading addMore;
	/**
	 * One-based page number; the scroll check assumes ten items per page.
	 */
	private int page = 1;// 当前页面
	/**
	 * True while an appended page is pending; it tells the response handler to add to the list
	 * instead of replacing it.
	 */
	private boolean isadd = false;//是否为下拉添加数据
	private MyadapterMineMsgOrder mAdapter;
	private ArrayList<MyinfoMineMsgOrder> list;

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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg_order);
        setStatusColor2();

        context = this;

        initView();
        initData();
    }

	private void initData() {
		// Only a fresh load resets paging; an append keeps the page already incremented by the
		// scroll listener.
		if (!isadd) {
			page = 1;
			addMore.setMoreLoading();
		}

		AjaxParams params = new AjaxParams();
		// token, http and loge are not declared here and come from BaseActivity.
		params.put("token", this.token);
		params.put("msg_type", "" + this.type);
		params.put("page", "" + this.page);
		http.get("http://app.mallapp.example/index.php/rrg/msgManage/msg_list", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e(params.toString() + "___消息列表___" + t);
				try {
					Gson gson = new Gson();
					MyinfoList info = gson.fromJson(t, MyinfoList.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						Type type = new TypeToken<ArrayList<MyinfoMineMsgOrder>>() {
						}.getType();
						ArrayList<MyinfoMineMsgOrder> fromJson = gson.fromJson(info.getData(), type);
						// isadd is cleared only on success, so after a failed append the next
						// fresh load still resets it through the refresh listener.
						if (isadd) {
							list.addAll(fromJson);
							isadd = false;
						} else {
							list = fromJson;
							// The empty view is updated only on a fresh load, because an appended
							// page cannot empty the list.
							textNull.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
							if (mSwip.isRefreshing()) mSwip.setRefreshing(false);
						}
						addMore.setOk();
						mAdapter.notifyDataChanged(list);
					} else {
						// Code 400003 opens the error dialog; any other nonzero code shows its
						// message in the footer and stops the spinner.
						if (400003 == code) {
							Tools.error404Dialog(MineMsgDetailActivity.this, msg);
						} else {
							addMore.setMoreOther(msg);
							if (mSwip.isRefreshing()) mSwip.setRefreshing(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					// Malformed JSON shows the footer's JSON-error state.
					addMore.setMoreJson();
					if (mSwip.isRefreshing()) mSwip.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				addMore.setMoreError();
				if (mSwip.isRefreshing()) mSwip.setRefreshing(false);
			}
		});
	}

	private void initView() {
		this.type = getIntent().getIntExtra("type", 0);
		TextView textTitle = (TextView) findViewById(R.id.mine_msg_order_title);
		// Out-of-range types, including negative ones, fall back to the first title because
		// ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException.
		try {
			textTitle.setText(titles[this.type]);
		} catch (IndexOutOfBoundsException e) {
			textTitle.setText("聊天消息");
		}
		textTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isDouble) {
					mListview.setSelection(0);
				} else {
					isDouble = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isDouble = false;
						}
					}, 500);
				}
			}
		});

		this.textNull = findViewById(R.id.mine_msg_order_null);
		
		//刷新	
		this.mSwip = (SwipeRefreshLayout) findViewById(R.id.mine_msg_order_swipe);
		this.mSwip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		this.mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                isadd = false;
                initData();
			}
		});
		
		this.addMore = (MoreLoading) findViewById(R.id.mine_msg_order_more);
		this.mAdapter = new MyadapterMineMsgOrder(this.context, this.type == 2);
		this.mListview = (ListView) findViewById(R.id.mine_msg_order_listview);
		this.mListview.setAdapter(this.mAdapter);
		this.mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int last = mListview.getLastVisiblePosition();
				// With page 1 and ten items, reaching position 9 gives 10 == 10 and requests page
				// 2, and the next trigger is at position 19. page is incremented at once, so
				// repeated scroll callbacks do not retrigger, and a page with fewer than ten items
				// stops further loading.
				if (page * 10 == last + 1) {
					addMore.setMoreAdd();
					page ++;
					isadd = true;
					initData();
				}
			}
		});
	}
}
