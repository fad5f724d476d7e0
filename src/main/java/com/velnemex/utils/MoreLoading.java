/*
 * A list-footer status view that starts hidden. Its setters switch it between three kinds of
 * state: loading (spinner shown), finished (hidden), and message states (spinner hidden, text
 * shown). A tap triggers the error listener only while the error text is displayed.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.rrgl.R;

// 填加到列表后面的添加中，不纯在为加载中，改用此方法。表示要显示完成，未完成和错误等等。
public class MoreLoading extends LinearLayout {
	private static final String loading = "玩命加载中…";
	private static final String more = "加载更多…";
	private static final String ok = "～加载完成～";
	private static final String error = "～加载失败,请重试～";
	private static final String json = "～JSON解析异常～";
	private static final String moreOk = "～没有更多内容了～";

	private ProgressBar progressBar;
	private TextView textView;

	public MoreLoading(Context context) {
		super(context);
		init(context);
	}

	public MoreLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circle));
		textView = new TextView(context);
		textView.setText(loading);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		textView.setPadding(24, 12, 12, 12);
		this.addView(progressBar, 48, 48);
		this.addView(textView);

		this.setBackgroundResource(com.velnemex.base.R.color.white_tran_aa);

		// Starting as GONE means the footer takes no space until a setter makes it visible.
		this.setVisibility(View.GONE);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onErrorListener != null && textView != null) {
					String str = textView.getText().toString();
					//非error错误点击无效。
					if (error.equals(str)) {
						onErrorListener.onError();
						ToolsToast.showLongToast("点击重新加载");
					}
				}
			}
		});
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	//加载中或填加。
	public void setMoreLoading() {
		progVis(loading);
	}
	public void setMoreAdd() {
		progVis(more);
	}
	/**
	 * Shared by the loading and "more" states: it makes the footer visible, shows the spinner, and
	 * sets the text.
	 */
	private void progVis(String str) {
		this.setVisibility(View.VISIBLE);
		if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (textView != null) {
			textView.setText(str);
		}
	}

	//完成。
	public void setOk() {
		this.setVisibility(View.GONE);
	}
	/**
	 * Shows "no more" for 1000 ms, then hides. The delayed hide is skipped if another state is set
	 * in that time, so that state stays shown.
	 */
	public void setMoreOk() {
		this.setVisibility(View.VISIBLE);
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		if (textView != null) {
			textView.setText(moreOk);
		}

		// 隐藏。
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// This check also passes when textView is null, in which case the view is hidden
				// anyway.
				if (textView == null || moreOk.equals(textView.getText().toString())) {
					MoreLoading.this.setVisibility(GONE);
				}
			}
		}, 1000 );
	}

	//其他。
	private void progGone(String str) {
		this.setVisibility(View.VISIBLE);
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		if (textView != null) {
			textView.setText(str);
		}
	}
	public void setMoreError() {
		progGone(error);
	}
	public void setMoreJson() {
		progGone(json);
	}
	/**
	 * The caller's text is shown as is, with no automatic hide.
	 */
	public void setMoreOther(String str) {
		progGone(str);
	}
	
	public interface OnErrorListener {
		public void onError();
	}
	private OnErrorListener onErrorListener;
}
