/*
 * Hosts five order tabs in a ViewPager, one ShopOrderListFragment per tab, under a row of tab
 * labels and a sliding indicator. The label ids in itemTexts fix the tab count and the order of
 * the labels. Swiping moves the indicator and changes which label is selected, and tapping a label
 * switches to its page. Page views are reported to an analytics agent on resume and pause.
 */
package com.velnemex.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class ShopOrderManagementActivity extends BaseActivity implements
		View.OnClickListener {

	// value
	private Context context = this;
	// view
	private ViewPager mPager;
	private View ItemIndicator;
	/**
	 * The index of each id in this array is its page index; onClick finds it with a binary search,
	 * so the ids must be in ascending order.
	 */
	private int[] itemTexts = { // IDs
	R.id.shop_order_item_text0, R.id.shop_order_item_text1,
			R.id.shop_order_item_text2, R.id.shop_order_item_text3,
			R.id.shop_order_item_text4 };
	private ArrayList<TextView> itemTextList = new ArrayList<TextView>();

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Sets the indicator width to one fifth of the screen after a 50 ms delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams cursor_Params = (LinearLayout.LayoutParams) ItemIndicator
						.getLayoutParams();
				int width_item = ToolsSize.getScreenWidth() / 5;
				cursor_Params.width = width_item;
				ItemIndicator.setLayoutParams(cursor_Params);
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

		setContentView(R.layout.activity_shop_order_management);

		initView();
		initViewPager();
		initPageChange();
	}

	private void initPageChange() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				int screenWidth = ToolsSize.getScreenWidth();
				int width_item = screenWidth / 5;
				LinearLayout.LayoutParams cursor_Params = (LinearLayout.LayoutParams) ItemIndicator
						.getLayoutParams();
				// With a 1080 px screen each tab is 216 px wide; position 1 at offset 0.5 gives
				// 216 + 108 = 324 px.
				int leftMargin = (int) (width_item * position + width_item * positionOffset);
				cursor_Params.leftMargin = leftMargin;
				ItemIndicator.setLayoutParams(cursor_Params);
			}

			@Override
			public void onPageSelected(int position) {
				int size = itemTextList.size();
				for (int i = 0; i < size; i++) {
					// Only the label at the new page index stays selected; itemTextList follows
					// the order of itemTexts.
					itemTextList.get(i).setSelected(i == position);
				}
			}
		});
	}

	private void initViewPager() {
		FragmentManager fm = getSupportFragmentManager();

		FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(fm) {

			@Override
			public int getCount() {
				return itemTexts.length;
			}

			@Override
			public Fragment getItem(int position) {

				// Each fragment gets its tab index before it is attached, which fixes the order
				// value it requests.
				ShopOrderListFragment mFragment = new ShopOrderListFragment();
				mFragment.setPos(position);
				return mFragment;
			}
		};

		mPager.setAdapter(mAdapter);
	}

	private void initView() {
		int len = itemTexts.length;
		for (int i = 0; i < len; i++) {
			itemTextList.add((TextView) findViewById(itemTexts[i]));
			itemTextList.get(i).setOnClickListener(this);
		}
		// Page 0 is shown first, so its label starts out selected, before any page change has
		// fired.
		itemTextList.get(0).setSelected(true);

		ItemIndicator = findViewById(R.id.shop_order_item_indicator);

		mPager = (ViewPager) findViewById(R.id.shop_order_viewpager);
	}

	@Override
	public void onClick(View v) {
		mPager.setCurrentItem(Arrays.binarySearch(itemTexts, v.getId()));
	}
}
