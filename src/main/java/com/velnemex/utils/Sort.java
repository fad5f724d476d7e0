/*
 * A horizontal bar of equal-width sort options, where a tap selects one option and toggles its
 * direction while resetting the others. Options are SortOptions views created by setSortItem.
 * onTouchEvent turns a short press and release into a hit test against each option's bounds and
 * reports the index and mode to the listener. setSortSelsectd sets the same states without
 * reporting.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Sort extends LinearLayout {
	private ArrayList<SortOptions> sorts = new ArrayList<>();
	private ArrayList<Rect> rects = new ArrayList<>();
	private Context context;

	public Sort(Context context) {
		super(context);
		this.context = context;
		// Clickable so the view receives the full touch sequence, including the release.
		this.setClickable(true);
	}

	public Sort(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setClickable(true);
	}

	public void setSortItem(String... options) {
		this.sorts.clear();
		for (String option : options) {
			SortOptions sort = new SortOptions(this.context);
			sort.setOptionsName(option);
			addView(sort);
			this.sorts.add(sort);
		}

		// The first option starts selected with mode 0, and the others stay at -1.
		this.sorts.get(0).setSort(0);
	}

	/**
	 * 设置该选项不显示排序箭头（i:选项下标: 从0开始）
	 */
	public void setSortSingle(int i) {
		if (i < this.sorts.size()) {
			this.sorts.get(i).setOptionsSingle();
		}
	}

	/**
	 * 动态添加选项
	 */
	@Override
	public void addView(View child) {
		LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		super.addView(child, params);
	}

	/** 第一次触摸屏幕坐标 */
	private int eventX = 0;
	private int eventY = 0;

	/**
	 * 点击事件
	 * 重写onTouchEvent，收到点击时，确定选项区域，改变选项状态
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.eventX = (int) event.getX();
			this.eventY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			int upX = (int) event.getX();
			int upY = (int) event.getY();

			// A release within 50 px of the press on both axes counts as a tap.
			if (Math.abs(upX - this.eventX) < 50 && Math.abs(upY - this.eventY) < 50) {

				int len = this.sorts.size();

				for (int i = 0; i < len; i++) {

					// Bounds are recorded on the first tap and reused afterwards, in this view's
					// coordinates like the event.
					if (this.rects.size() < this.sorts.size()) {
						SortOptions options = this.sorts.get(i);
						this.rects.add(new Rect(options.getLeft(), options.getTop(), options.getRight(), options.getBottom()));
					}

					Log.e("", upX + "__" + upY + "___" + this.rects.get(i));

					if (this.rects.get(i).contains(upX, upY)) {

						int sort = this.sorts.get(i).getSort();

						// Tapping the chosen option flips 0 to 1 and 1 to 0, and an unselected
						// option (-1) becomes 0. Every other option goes back to -1.
						if (-1 == sort || 1 == sort) {
							this.sorts.get(i).setSort(0);

							//把下标和排序类型返回出去
							this.onSortListener.OnSort(i, 0);

						} else {
							this.sorts.get(i).setSort(1);

							//把下标和排序类型返回出去
							this.onSortListener.OnSort(i, 1);
						}
					} else {
						this.sorts.get(i).setSort(-1);
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * A group index out of range leaves every option at -1.
	 */
	public void setSortSelsectd(int group, int mode) {
		int len = this.sorts.size();
		for (int i = 0; i < len; i++) {
			if (i == group) {
				this.sorts.get(i).setSort(mode);
			} else {
				this.sorts.get(i).setSort(-1);
			}
		}
	}

	/**
	 * 自定义接口---------------------------------------------------------------------------
	 */
	private OnSortListener onSortListener;

	public interface OnSortListener {
		/**
		 * 
		 * @param i  选择的下标
		 * @param mode 排序类型
		 */
		void OnSort(int i, int mode);
	}

	/** 选项监听, 提供方法,供外部调用 */
	public void SetOnSortListener(OnSortListener onSortListener) {
		this.onSortListener = onSortListener;
	}
}
