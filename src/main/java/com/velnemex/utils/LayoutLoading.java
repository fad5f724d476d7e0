/*
 * A centred horizontal row with a large indeterminate spinner and a fixed loading text. It has no
 * state methods, so it looks the same for as long as it is shown.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.rrgl.R;

public class LayoutLoading extends LinearLayout {

	public LayoutLoading(Context context) {
		super(context);
		init(context);
	}
	
	public LayoutLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circle));
		TextView textView = new TextView(context);
		textView.setText("玩命加载中…");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		textView.setPadding(24, 12, 12, 12);
		// The 48 by 48 size is in raw pixels, not dp, so the spinner's apparent size changes with
		// screen density.
		this.addView(progressBar, 48, 48);
		this.addView(textView);
	}

}
