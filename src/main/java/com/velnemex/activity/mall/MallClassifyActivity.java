/*
 * Hosts the category list in a one-page pager, under two tab headers, a sliding indicator and a
 * search button. An optional "classifyID" extra is passed on to the fragment, which then works as
 * a picker, and the search button is hidden. Taps on the title, or on the first tab while its page
 * shows, go to the fragment's double-tap check, so two quick taps scroll the list to the top.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnemex.activity.BaseActivity;
import com.velnemex.rrgl.R;
import com.velnemex.user.SearchActivity;
import com.velnemex.utils.ToolsSize;
import com.umeng.analytics.MobclickAgent;

/**
 * 分类
 */
public class MallClassifyActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: it resumes here and pauses in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private ViewPager viewPager;
	private Context context;
	private View item0, item1, indicator;

	private MallClassifyFragment classifyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_classify);
		setStatusColor(0xffE1E1E1);
		context = this;

		initViews();
	}

	private void initViews() {

		item0 = findViewById(R.id.proxy_text_item0);
		item0.setOnClickListener(this);
		// The first tab starts selected to match the pager's starting page 0.
		item0.setSelected(true);
		item1 = findViewById(R.id.proxy_text_item1);
		item1.setOnClickListener(this);
		indicator = findViewById(R.id.proxy_view_indicator);

		View btnSearch = findViewById(R.id.proxy_view_search);
		btnSearch.setOnClickListener(this);

		classifyFragment = new MallClassifyFragment();
		String classifyID = getIntent().getStringExtra("classifyID");
		// With a category ID the screen is a selection flow, so search is hidden; INVISIBLE still
		// keeps the button's space in the layout.
		if (!TextUtils.isEmpty(classifyID)) {
			btnSearch.setVisibility(View.INVISIBLE);
			classifyFragment.setClassifyID(classifyID);
		}

		viewPager = (ViewPager) findViewById(R.id.proxy_view_viewpager);
		// The dp sizes are converted to pixels once, outside the callback that runs on every
		// scroll frame.
		final int dp54 = ToolsSize.getSize(54);
		final int dp6 = ToolsSize.getSize(6);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					item0.setSelected(true);
					item1.setSelected(false);
				} else {
					item0.setSelected(false);
					item1.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
						.getLayoutParams();
				// The indicator's left edge moves 54dp per page plus a 6dp inset. For example,
				// position 0 at offset 0.5 gives 27dp + 6dp = 33dp, expressed in pixels.
				params.leftMargin = (int) (dp54 * position + dp54 * positionOffset + dp6);
				indicator.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		FragmentPagerAdapter viewpagerAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Only one page is supplied, and getItem returns the same fragment instance for
				// any position.
				return 1;
			}

			@Override
			public Fragment getItem(int pos) {
				return classifyFragment;
			}
		};
		viewPager.setAdapter(viewpagerAdapter);

		findViewById(R.id.mall_classify_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						classifyFragment.toTopByDblclick();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.proxy_view_search:

			Intent search = new Intent(context, SearchActivity.class);
			search.putExtra("searchHint", "1");
			startActivity(search);
			overridePendingTransition(0, 0);
			break;

		// 分类
		case R.id.proxy_text_item0:
			// A tap on the tab already shown counts toward the double-tap scroll-to-top; otherwise
			// the tap switches to that page.
			if (viewPager.getCurrentItem() == 0) {
				classifyFragment.toTopByDblclick();
			} else {
				viewPager.setCurrentItem(0);
			}
			break;

		default:
			break;
		}
	}
}
