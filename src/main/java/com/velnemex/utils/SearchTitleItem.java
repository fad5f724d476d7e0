/*
 * A title bar inflated into this LinearLayout, with a back button, a title, a search box that
 * slides down from above, a clear button and optional equal-width tab buttons. Clicks from the
 * back, search and clear views all go through onClick. The search button alternates between
 * opening the box with the keyboard and either submitting the typed text or closing the box. Text
 * changes only toggle the clear button. Callers supply callbacks and content through the Set* and
 * set* methods after construction, and the host Context is cast to Activity for finishing, the
 * window and focus.
 */
package com.velnemex.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnemex.rrgl.R;

@SuppressLint("NewApi")
public class SearchTitleItem extends LinearLayout implements View.OnClickListener, TextWatcher {
	private OnBackListener onBackListener;
	private OnSearchListener onSearchListener;
	private OnItemListener onItemListener;

	private Context context;
	private InputMethodManager manager;

	private TextView title;
	private String textTitle;
	private RadioGroup radioGroup;

	private View search;
	private View searchView;
	private EditText searchEdit;
	private String textHint;
	private String textSearch;
	private View searchClear;
	private int searchViewHeight;

	private int animTime = 300;

	@SuppressWarnings("unused")
	public SearchTitleItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initAttr(context, attrs);
		initView();
	}

	private void initAttr(Context context, AttributeSet attrs) {
	}

	private void initView() {
		this.manager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		/** XML */
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_search_title_item, this);

		/** 返回按钮 */
		findViewById(R.id.item_search_title_back).setOnClickListener(this);

		/** 标题 */
		this.title = (TextView) findViewById(R.id.item_search_title_title);
		// textTitle and textHint are still null at this point, so the title keeps its inflated
		// text and the hint falls back to the default text.
		setTitle(this.textTitle);

		/** 搜索按钮 */
		this.search = findViewById(R.id.item_search_title_search);
		this.search.setOnClickListener(this);

		/** 搜索框布局 */
		this.searchView = findViewById(R.id.item_search_title_search_view);

		/** 搜索框编辑 */
		this.searchEdit = (EditText) findViewById(R.id.item_search_title_search_edit);
		this.searchEdit.addTextChangedListener(this);
		setSearchHint(this.textHint);

		/** 搜索框清空 */
		this.searchClear = findViewById(R.id.item_search_title_search_clear);
		this.searchClear.setOnClickListener(this);

		/** 标签 */
		this.radioGroup = (RadioGroup) findViewById(R.id.item_search_title_radio);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_search_title_back:
				// With no callback set, back finishes the host, which relies on the Context being
				// an Activity.
				if (null == SearchTitleItem.this.onBackListener) {
					((Activity) getContext()).finish();
				} else {
					SearchTitleItem.this.onBackListener.onBack();
				}
			break;
			case R.id.item_search_title_search:
				btnSearch();
			break;
			case R.id.item_search_title_search_clear:
				SearchTitleItem.this.searchEdit.setText("");
			break;
		}
	}

	private void btnSearch() {
		// The box height is read on the first press and kept. If the box has not been laid out
		// yet, it reads 0 and is read again on the next press.
		if (0 == this.searchViewHeight) {
			this.searchViewHeight = this.searchView.getHeight();
		}

		// For a closed box, make it visible and slide it from one box height above, past 10, to 0,
		// then focus the edit so the user can type.
		if (View.VISIBLE != this.searchView.getVisibility()) {
			this.searchView.setVisibility(View.VISIBLE);

			ObjectAnimator
			.ofFloat(this.searchView, "translationY"
			, -this.searchViewHeight
			, 10
			, 0)
			.setDuration(this.animTime)
			.start();

			showKeyboard();
		} else {
			String getSearch = this.searchEdit.getText().toString().trim();

			// An empty submit closes the box. If a search was active, it is also cleared, the hint
			// is restored and the listener receives an empty string.
			if (TextUtils.isEmpty(getSearch)) {
				if (!TextUtils.isEmpty(this.textSearch)) {
					this.textSearch = "";

					this.searchEdit.setHint(this.textHint);

					if (null == this.onSearchListener) {

					} else {
						this.onSearchListener.onSearchText("");
					}
				}

				ObjectAnimator
				.ofFloat(this.searchView, "translationY"
				, 0
				, 10
				, -this.searchViewHeight)
				.setDuration(this.animTime)
				.start();

				// The box is hidden only after the slide-up finishes, using the same duration.
				this.searchView.postDelayed(new Runnable() {
					@Override
					public void run() {
						SearchTitleItem.this.searchView.setVisibility(View.INVISIBLE);
					}
				}, this.animTime);
			} else {
				// A non-empty submit keeps the text as the hint, empties the field (which hides
				// the clear button) and reports the text. The box stays open.
				this.textSearch = getSearch;

				this.searchEdit.setHint(this.textSearch);
				this.searchEdit.setText("");

				if (null == this.onSearchListener) {
					ToolsToast.showLongToast(this.context, "搜索功能暂时无法使用!");
				} else {
					this.onSearchListener.onSearchText(this.textSearch);
				}
			}

			hideKeyboard();
		}
	}

	/** 开启软键盘 */
	private void showKeyboard() {
		// The request is skipped when the window's soft input mode is exactly the visible state.
		if (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE != ((Activity) this.context).getWindow().getAttributes().softInputMode) {

			this.searchEdit.setFocusable(true);
			this.searchEdit.setFocusableInTouchMode(true);
			this.searchEdit.requestFocus();
			this.manager.showSoftInput(this.searchEdit, 0);
		}
	}

	/** 关闭软键盘 */
	private void hideKeyboard() {
		// 获取getCurrentFocus，判断是否为null, 如果不为null，再获取getWindowToken
		if (null != ((Activity) this.context).getCurrentFocus()) {
			this.manager.hideSoftInputFromWindow(((Activity) this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 内容改变之前 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/** 内容改变过程 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/** 内容改变之后 */
	@Override
	public void afterTextChanged(Editable s) {
		// The clear button shows only while the field holds text.
		this.searchClear.setVisibility(0 == s.length() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 接口区-------------------------------------------------------------------------------------------------------------------------------
	 */
	public interface OnBackListener {
		void onBack();
	}

	/** 提供方法,给外部,返回监听 */
	public void SetOnBackListener(OnBackListener onBackListener) {
		this.onBackListener = onBackListener;
	}

	public interface OnSearchListener {
		void onSearchText(String searchStr);
	}

	/** 提供方法,给外部,搜索框监听 */
	public void SetOnSearchListener(OnSearchListener onSearchListener) {
		// Also reveals the search button, once inflation has found it.
		if (null != this.search) {
			this.search.setVisibility(View.VISIBLE);
		}
		this.onSearchListener = onSearchListener;
	}

	public interface OnItemListener {
		/** i: 第几个按钮被选中 */
		void onItem(int i);
	}

	/** 提供方法,给外部,标签按钮被点击响应 */
	public void SetOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	/**
	 * 方法区-------------------------------------------------------------------------------------------------------------------------------
	 */
	public final void setTitle(int resid) {
		this.title.setText(resid);
	}

	public final void setTitle(String text) {
		if (!TextUtils.isEmpty(text)) {
			this.title.setText(text);
		}
	}

	public final void setSearchHint(int resid) {
		String text = getResources().getString(resid);
		// The default hint is stored when the resource resolves to an empty string, but the edit's
		// hint is still set from the resource itself.
		if (TextUtils.isEmpty(text)) {
			this.textHint = "搜索";
		} else {
			this.textHint = text;
		}
		this.searchEdit.setHint(resid);
	}

	public final void setSearchHint(String text) {
		if (TextUtils.isEmpty(text)) {
			this.textHint = "搜索";
		} else {
			this.textHint = text;
		}
		this.searchEdit.setHint(this.textHint);
	}

	/** param 按钮文字, 从左到右排列 */
	public final void setItem(String... param) {
		// More than one label builds tabs. A single label becomes the title only when the title is
		// blank, and no labels does nothing.
		if (1 < param.length) {
			this.radioGroup.setVisibility(VISIBLE);
		} else if (1 == param.length) {
			String trim = this.title.getText().toString().trim();
			if (TextUtils.isEmpty(trim)) {
				this.title.setText(param[0]);
			}

			return;
		} else {
			return;
		}

		int i, len = param.length;
		for (i = 0; i < len; i++) {
			RadioButton radio = new RadioButton(this.context);
			radio.setText(param[i]);
			radio.setGravity(Gravity.CENTER);
			radio.setTextColor(getResources().getColorStateList(com.velnemex.base.R.color.white2titlebg_all));
			radio.setTextSize(16);
			radio.setSingleLine();
			radio.setEllipsize(TruncateAt.END);
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setPadding(0, 0, 0, 0);

			// The ends get left and right backgrounds and the rest get centre ones. For example,
			// three labels give left, centre, right, with a 1 px gap after the first two. Zero
			// width with equal weights splits the group evenly.
			if (0 == i) {
				radio.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_left);
			} else if ((len - 1) == i) {
				radio.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_right);
			} else {
				radio.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_centre);
			}

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
			if ((len - 1) != i) {
				layoutParams.rightMargin = 1;
			}

			this.radioGroup.addView(radio, layoutParams);

			if (0 == i) {
				radio.setChecked(true);// 默认第一个选中
			}
		}

		// Listeners are attached to every child in the group, so buttons added by an earlier call
		// are rewired too. Each button reports its own index.
		for (i = 0; i < this.radioGroup.getChildCount(); i++) {
			final int check = i;
			this.radioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null == SearchTitleItem.this.onItemListener) {
						ToolsToast.showLongToast(SearchTitleItem.this.context, "选项切换功能暂时无法使用");
					} else {
						SearchTitleItem.this.onItemListener.onItem(check);
					}
				}
			});
		}
	}

	public void setItemCheck(int i) {
		// An index at or past the child count shows a toast instead. Checking in code does not go
		// through the click listeners, so onItemListener is not called.
		if (i >= this.radioGroup.getChildCount()) {
			ToolsToast.showLongToast(this.context, "数组下标越界");
		} else {
			((RadioButton) this.radioGroup.getChildAt(i)).setChecked(true);
		}
	}
}
