/*
 * Builds, with no layout file, one text view that tells the user to keep swiping to see the
 * picture-and-text details.
 */
package com.velnemex.activity.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 提示继续滑动查看图文详情
 */
public class BannerMoreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		TextView text = new TextView(getActivity());
		// Each character is on its own line, so the hint reads as a vertical column. The padding
		// is 48 raw pixels and the size 16 is in sp.
		text.setText("继\n续\n滑\n动\n查\n看\n图\n文\n详\n情");
		text.setPadding(48, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextSize(16);
		text.setTextColor(Color.BLACK);
		return text;
	}
}
