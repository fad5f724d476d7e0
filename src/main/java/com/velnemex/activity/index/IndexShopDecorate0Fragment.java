/*
 * Shows the available shop-sign images in a looping pager and lets the user pick one as the active
 * sign. setList supplies the items and the id currently in use, then onCreateView builds the view
 * once, wires the pager and button, and starts the pager mid-range. Each page selection stores the
 * wrapped index in pos and toggles the button against usedId. Pressing the button posts the
 * selected id, and a zero response code makes that id the new usedId.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.velnemex.view.MyJazzyViewPager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店招列表
 */

public class IndexShopDecorate0Fragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Root view kept across onCreateView calls so the pager and its listeners are built only once
	 * per fragment instance.
	 */
	private View					inflate;

	private ArrayList<MyinfoIndexShopDecorate>	list	= new ArrayList<MyinfoIndexShopDecorate>();
	private MyJazzyViewPager		mPager;
	private TextView				btn;

	/**
	 * Id of the sign that counts as in use; the button is disabled while the selected page shows
	 * this id.
	 */
	private int			usedId;
	/**
	 * Index into list of the selected page, already reduced modulo the list size.
	 */
	private int			pos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (inflate == null) {
			inflate = inflater.inflate(
					R.layout.fragment_index_shop_decorate0, container, false);
			initView();
			initPage();
		}
		return inflate;
	}

	/**
	 * Must be called before the view is created, with a non-empty list, because the adapter and
	 * page listener divide positions by list.size().
	 */
	public void setList(ArrayList<MyinfoIndexShopDecorate> list, int check) {
		this.list = list;
		usedId = check;
	}

	private void initView() {
		mPager = (MyJazzyViewPager) inflate.findViewById(R.id.index_shop_decorate0_viewpager);
		mPager.setScale(false);
		btn = (TextView) inflate.findViewById(R.id.index_shop_decorate0_btn);
		btn.setOnClickListener(this);
	}

	private void initPage() {
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter reports 10000 pages and maps each onto the real list by remainder,
				// so with 3 items position 100 shows item 1.
				final int i = position % list.size();

				ImageView imageview = new ImageView(getActivity());
				imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ToolsImage.setImage(list.get(i).getUrl(), imageview);
				container.addView(imageview);

				mPager.setObjectForPosition(imageview, i);

				return imageview;
			}

			@Override
			public int getCount() {
				return 10000;
			}
		});

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pos = position % list.size();
				int id = list.get(pos).getId();
				btn.setEnabled(usedId != id);
				btn.setText(usedId == id ? "使用中" : "确认使用");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Starting at 99 leaves room to swipe backwards; with 4 items 99 % 4 = 3, so the first
		// item shown is the last in the list.
		mPager.setCurrentItem(99);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_shop_decorate0_btn:
			change();
			break;
		}
	}

	private void change() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// The id is captured at click time so a later swipe does not change which sign the success
		// handler marks as used.
		final int id = list.get(pos).getId();
		params.put("signs", "" + id);
		final ProgressDialog show = ProgressDialog.show(getActivity(), "", "提交中…");
		show.setCanceledOnTouchOutside(true);
		http.post("https://app.mall.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("店招设置:" + t);

				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						usedId = id;
						btn.setEnabled(false);
						btn.setText("使用中");
					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					ToolsToast.showLongToast("JSON解析异常!");
				} finally {
					// Dismissed in finally so the progress dialog closes even when the response
					// cannot be parsed.
					show.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("修改失败,请检查网络!");
				show.dismiss();
			}
		});
	}
}
