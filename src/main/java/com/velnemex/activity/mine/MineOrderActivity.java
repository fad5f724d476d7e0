/*
 * Collects the user's orders under one of five status tabs and pages them from the order_manage
 * endpoint into a single list fragment. A three-page ViewPager keeps that list in the middle
 * between two placeholder pages. Swiping to either side moves the tab index by one, reloads page 1
 * and snaps back to the middle. The shared fields index and page drive every request in initData,
 * and a successful response is dropped if either changed while it was in flight. The fragment asks
 * for further pages through its listener, and a MoreLoading footer shows the loading, end and
 * error states and retries on error.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineOrderActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Gson gson;

	private MineOrderFragment fragment; // 订单列表Fragment
	private MineOrderNullFragment fragmentnull0; // 左侧占位Fragment
	private MineOrderNullFragment fragmentnull1; // 右侧占位Fragment

	private LinearLayout viewOptions; // 选项
	private int[] optionsId = new int[] { R.id.mine_order_option0, R.id.mine_order_option1, R.id.mine_order_option2,
			R.id.mine_order_option3, R.id.mine_order_option4 };
	/**
	 * One fifth of the screen width, one share for each of the five tabs; on a 1080 px screen the
	 * indicator is 216 px wide.
	 */
	private int indWidth = ToolsSize.getScreenWidth() / 5; // 指示器宽
	private View viewInd;
	private ViewPager mPager;
	/**
	 * Tab position from 0 to 4, used both as a child index of viewOptions and as the schedule
	 * value sent to the server.
	 */
	private int index; // 订单状态index
	private MoreLoading addMore; // 更多加载
	private int page = 1; // 当前请求数据页码

	private boolean isToTop; // 是否点击了顶部状态

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		// After a 50 ms delay, places the indicator under the current tab at leftMargin = indWidth
		// * index; index 2 at 216 px gives 432 px.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
				params.width = indWidth;
				params.leftMargin = indWidth * index;
				viewInd.setLayoutParams(params);
			}
		}, 50);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		context = this;
		setStatusColor(0xffe1e1e1);

		gson = new Gson();

		// The "mode" extra picks the starting tab, defaulting to the first.
		index = getIntent().getIntExtra("mode", 0);

		initView();
		initViewPager();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Only a first-page load shows the fragment's start state and resets the footer.
		if (page == 1) {
			fragment.setStart();
			addMore.setMoreLoading();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// Tab 0 sends no schedule field at all.
		if (index != 0) {
			params.put("schedule", index + "");
		}
		params.put("page", page + "");
		// Snapshots of the request keys, so the callback can tell whether the tab or page changed
		// before the reply arrived.
		final int reqIndex = index;
		final int reqPage = page;
		http.post("http://app.shop.example/index.php/rrg/order/order_manage", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (reqIndex != index || reqPage != page) {
					return; // 已切换状态或页码,忽略旧数据
				}
				loge.e("__我的订单__" + t);
				try {
					MyinfoList info = gson.fromJson(t, MyinfoList.class);
					int code = info.getCode();
					String msg = info.getMsg();

					if (code == 0) {
						Type type = new TypeToken<ArrayList<MyinfoMineOrder>>() {
						}.getType();
						ArrayList<MyinfoMineOrder> fromjson = gson.fromJson(info.getData(), type);

						if (page == 1) { // 加载第一页
							addMore.setOk();
							fragment.setIndex(index);
							fragment.setList(page, fromjson);
						} else { // 加载更多
							fragment.setList(page, fromjson);
							// A page with fewer than 20 orders counts as the last and puts the
							// footer in its finished state; 20 or more leaves it ready to load
							// more.
							if (fromjson.size() < 20) {
								addMore.setMoreOk();
							} else {
								addMore.setOk();
							}
						}

					} else {
						// Code 400003 opens Tools.error404Dialog instead of the toast and footer
						// message.
						if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(msg);
							addMore.setMoreOther(msg);
						}
					}

				} catch (Exception e) {
					ToolsToast.showLongToast("JSON解析异常");
					loge.er(e);
					addMore.setMoreJson();
				} finally {
					// Pairs with setStart on first-page loads and runs whether parsing succeeded
					// or failed.
					if (page == 1) {
						fragment.setStop();
					}
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常!请检查后重试");
				addMore.setMoreError();
				if (page == 1) {
					fragment.setStop();
				}
			}
		});
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	private void initViewPager() {

		fragment = new MineOrderFragment();
		fragment.setOnFragmentListener(new MineOrderFragment.OnFragmentListener() {
			@Override
			public void onInitData(int newPage) {
				page = newPage;
				initData();
			}
		});
		fragmentnull0 = new MineOrderNullFragment();
		fragmentnull1 = new MineOrderNullFragment();

		FragmentManager fm = getSupportFragmentManager();
		// Page 0 and page 2 are placeholders and page 1 holds the order list.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(fm) {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? fragmentnull0 : position == 1 ? fragment : fragmentnull1;
			}
		};
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Landing on the middle page, including the snap-back from setCurrentItem(1)
				// below, leaves the tab unchanged.
				if (position == 1) {
					return; // 居中视图,无需切换选项
				}

				viewOptions.getChildAt(index).setSelected(false); // 变更选项
				// At the edges (index 4 going right, index 0 going left) the pager only snaps
				// back, and no request is sent.
				if (position == 2) { // 滑动至右侧
					if (index < 4) {
						index++;
						viewOptions.getChildAt(index).setSelected(true);
						page = 1;
						initData(); // 联网请求数据
					}
				} else {
					if (index > 0) {
						index--;
						viewOptions.getChildAt(index).setSelected(true);
						page = 1;
						initData(); // 联网请求数据
					}
				}
				mPager.setCurrentItem(1); // 变更为居中视图
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
				if (position == 0) {
					// Position 0 means the drag is between the left placeholder and the list, so
					// the margin slides from tab index-1 toward index; with index 2, 216 px and
					// offset 0.5 that is 216 + 108 = 324.
					params.leftMargin = (int) (indWidth * (index - 1) + indWidth * positionOffset);
				} else { // 剩下我们就取默认求 index 和 index + 1 就可以了
					params.leftMargin = (int) (indWidth * index + indWidth * positionOffset);
				}
				viewInd.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// A limit of 2 keeps all three pages alive.
		mPager.setOffscreenPageLimit(2);
		// Starting on the middle page leaves room to swipe in both directions.
		mPager.setCurrentItem(1);
	}

	private void initView() {
		findViewById(R.id.mine_order_title).setOnClickListener(this);

		viewOptions = (LinearLayout) findViewById(R.id.mine_order_option);
		viewOptions.getChildAt(index).setSelected(true);
		viewInd = findViewById(R.id.mine_order_ind);
		mPager = (ViewPager) findViewById(R.id.mine_order_viewpager);

		addMore = (MoreLoading) findViewById(R.id.mine_order_addmore);
		// Retries with the current page value.
		addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
			@Override
			public void onError() {
				initData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_order_title: // 列表置顶
			toTop();
			break;
		}
	}

	/**
	 * 列表置顶
	 */
	private void toTop() {
		// The first tap opens a 500 ms window, and a second tap inside it scrolls the list to the
		// top.
		if (isToTop) {
			isToTop = false;
			fragment.setTop(); // 第二步...设置首位
		} else {
			isToTop = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isToTop = false;
				}
			}, 500); // 第一步... 判断操作
		}
	}

	/** 状态选择 **/
	public void btnOption(View v) {
		viewOptions.getChildAt(index).setSelected(false);
		int in = index;
		// Arrays.binarySearch only finds the id when optionsId is in ascending order; the position
		// it returns becomes the tab index.
		index = Arrays.binarySearch(optionsId, v.getId());
		viewOptions.getChildAt(index).setSelected(true);

		page = 1;
		// Tapping the tab that is already selected resets page to 1 but sends no request.
		if (in != index) { // 指定选项不是当前选项
			initData();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewInd.getLayoutParams();
		params.leftMargin = indWidth * index;
		viewInd.setLayoutParams(params);
	}

}
