/*
 * Shows a screen whose empty-state view is always visible, because no request is made and the list
 * gets no adapter. Pulling to refresh only stops the spinner.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.rrgl.R;
import com.umeng.analytics.MobclickAgent;

public class MineMsgTreasureActivity extends BaseActivity {

	private Context context;

	private SwipeRefreshLayout mSwip;
	private View textNull;
	private ListView mListview;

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
        setContentView(R.layout.activity_mine_msg_treasure);
        setStatusColor2();

        context = this;

        initView();
        initData();
    }

	private void initData() {
		// Always shows the empty view because this screen never loads any items.
		textNull.setVisibility(View.VISIBLE);
	}

	private void initView() {
		this.textNull = findViewById(R.id.mine_msg_treasure_null);
		//刷新	
		this.mSwip = (SwipeRefreshLayout) findViewById(R.id.mine_msg_treasure_swipe);
		this.mSwip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		this.mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is stopped right away since a refresh loads nothing.
				mSwip.setRefreshing(false);
			}
		});

		// The list view is looked up but never given an adapter, so it stays empty.
		this.mListview = (ListView) findViewById(R.id.mine_msg_treasure_listview);
	}
}
