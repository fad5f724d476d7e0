/*
 * A bottom-anchored activity that lists a product's service terms, each as a title and a remark,
 * passed in as a parcelable list under "service". A button closes it with a slide-down animation.
 */
package com.velnemex.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.rrgl.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Todo 商品服务 
 */
public class MallCommodityServiceDialog extends Activity {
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
	
	private ArrayList<MyinfoMallCommodityService> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_mall_commodity_service);

		Window window = this.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);// 设置靠近屏幕底部

		Intent intent = this.getIntent();
		// The adapter reads this list directly for its count and rows, so the caller must always
		// pass it.
		list = intent.getParcelableArrayListExtra("service");
		
		findViewById(R.id.dialog_mall_commodity_service_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ListView mListView = (ListView) findViewById(R.id.dialog_mall_commodity_service_listview);
		mListView.setAdapter(new MAdapter());
	}

	@Override
	public void finish() {
		super.finish();
		// Slides the window down on exit instead of using the default animation, both for the
		// close button and for the back button, which also calls finish.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	private class MAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound from list by position in getView; this method returns nothing for
			// them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			Vh vh;
			// A row is inflated, and its text views cached in the tag, only when no recycled view
			// is passed in.
			if (contentView == null) {
				vh = new Vh();
				contentView = getLayoutInflater().inflate(
						R.layout.list_mall_commodity_service, null);
				vh.name = (TextView) contentView
						.findViewById(R.id.list_mall_commodity_service_name);
				vh.hint = (TextView) contentView
						.findViewById(R.id.list_mall_commodity_service_hint);
				contentView.setTag(vh);
			} else {
				vh = (Vh) contentView.getTag();
			}

			MyinfoMallCommodityService info = list.get(position);

			vh.name.setText(info.getTitle());
			vh.hint.setText(info.getRemark());

			return contentView;
		}
	}

	/**
	 * Holds a row's two text views, so recycled rows can skip findViewById.
	 */
	private class Vh {
		TextView name, hint;
	}
}
