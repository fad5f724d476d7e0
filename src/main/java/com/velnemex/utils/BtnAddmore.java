/*
 * A loading footer row that pairs a spinner with a status text. It is switched between six states
 * by its public methods. Each method sets three things together: whether the view is enabled,
 * whether the spinner shows, and which text constant appears. The state methods can be called in
 * any order, and the latest call decides what is shown.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.base.R;

public class BtnAddmore extends LinearLayout {
	private Context context;

	private static final String MORE_TEXT = "点击加载更多";
	private static final String LOADING_TEXT = "列表加载中...";
	private static final String FULL_TEXT = "抱歉!没有更多数据了";
	private static final String ERROR_TEXT = "列表加载失败,请检查网络";
	private static final String JSON_ERROR_TEXT = "JSON解析异常";
	private static final String NULL_TEXT = "抱歉!该分类没有商品";

	private ProgressBar mBar;
	private TextView mText;

	public BtnAddmore(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public BtnAddmore(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	/**
	 * Lays out a centred horizontal row with the spinner first and the text second, then applies
	 * the initial state.
	 */
	private void init() {
		Resources res = getResources();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		// The dp36 dimension is resolved to pixels, so the row height follows screen density while
		// its width fills the parent.
		int hei = (int) res.getDimension(R.dimen.dp36);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, hei);
		this.setLayoutParams(params);
		this.setBackgroundColor(res.getColor(R.color.white_press));
		mBar = new ProgressBar(context);
		// The spinner drawable comes from the app's R class, while the dimension and colours come
		// from the base module's R.
		mBar.setIndeterminateDrawable(res.getDrawable(com.velnemex.rrgl.R.drawable.prog_circle_rotate));
		mBar.setPadding(6, 6, 6, 6);
		mText = new TextView(context);
		mText.setTextColor(res.getColor(R.color.titlebg2dimgray_all));
		mText.setTextSize(17);
		this.addView(mBar);
		this.addView(mText);
		// Starting in the "more" state hides the spinner and leaves the row enabled before any
		// load has begun.
		this.isMore();
	}

	public void isMore() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(MORE_TEXT);
	}

	/**
	 * A disabled view does not pass clicks to its listener, so taps do nothing until a later state
	 * enables the row again.
	 */
	public void isLoading() {
		this.setEnabled(false);
		mBar.setVisibility(View.VISIBLE);
		mText.setText(LOADING_TEXT);
	}

	public void isFull() {
		this.setEnabled(false);
		mBar.setVisibility(View.GONE);
		mText.setText(FULL_TEXT);
	}

	/**
	 * This and the JSON error state stay enabled, so a tap can start a retry through whatever
	 * click listener the caller attached.
	 */
	public void isError() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(ERROR_TEXT);
	}

	public void isJsonError() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(JSON_ERROR_TEXT);
	}

	/**
	 * Like isFull, this disables the row and hides the spinner, but it shows the empty-category
	 * text instead.
	 */
	public void isNull() {
		this.setEnabled(false);
		mBar.setVisibility(View.GONE);
		mText.setText(NULL_TEXT);
	}

}
