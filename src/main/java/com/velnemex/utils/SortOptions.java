/*
 * One sort option: a label followed by an arrow icon, centred on a white background. Mode -1 means
 * unselected, with the off colour and a plain arrow. Modes 0 and 1 are selected and show an up or
 * down arrow, unless setOptionsSingle has hidden it.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnemex.rrgl.R;

public class SortOptions extends RelativeLayout {
	private boolean isSingle;
	private int sort = -1;
	private int colorOff = 0xFF696969;
	private int colorOn = 0xFFFF7854;

	private TextView text;
	private ImageView image;
	private Context context;

	public SortOptions(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SortOptions(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);//居中
		setBackgroundColor(0xFFFFFFFF);//背景色 白

		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		this.text = new TextView(this.context);
		this.text.setTextSize(16);
		this.text.setSingleLine();
		this.text.setGravity(Gravity.CENTER);
		this.text.setTextColor(this.colorOff);
		// A small right padding spaces the label from the arrow.
		this.text.setPadding(0, 0, 3, 0);

		this.image = new ImageView(this.context);
		this.image.setImageResource(R.drawable.arrow_triangle);

		layout.addView(this.text);
		layout.addView(this.image);

		addView(layout);
	}

	public void setOptionsName(String text) {
		this.text.setText(text);
	}

	public void setOptionsSingle() {
		this.image.setVisibility(View.GONE);
		this.isSingle = true;
	}

	public int getSort() {
		return this.sort;
	}

	public void setSort(int sort) {
		// Repeated values are ignored. The label colour changes only when entering or leaving -1,
		// so switching between 0 and 1 keeps it. A single option skips the arrow update when it is
		// selected.
		if (this.sort != sort) {

			if (sort == -1) {
				this.text.setTextColor(this.colorOff);
				this.image.setImageResource(R.drawable.arrow_triangle);
			} else {
				if (this.sort == -1) {
					this.text.setTextColor(this.colorOn);
				}

				if (!this.isSingle) {
					if (sort == 1) {
						this.image.setImageResource(R.drawable.arrow_triangle_down);
					} else {
						this.image.setImageResource(R.drawable.arrow_triangle_up);
					}
				}
			}
			this.sort = sort;
		}
	}
}
