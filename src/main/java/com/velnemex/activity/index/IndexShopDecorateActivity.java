/*
 * Hosts three decorate tabs, each a fragment, switched by a radio group. One post to the decorate
 * endpoint fills all three fragments before any is shown: the signs list and the list each get
 * their selected value, and the images fragment gets the store images. Then only the starting
 * fragment, from the "index" extra, is added to the container, and isOk is set. After that, a
 * radio change hides the current fragment, adds the target the first time it is needed, and shows
 * it. The fragment array and radioId share one index order.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class IndexShopDecorateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radio;

	private Context context;

	private IndexShopDecorate0Fragment signsFragment;
	private IndexShopDecorate1Fragment listFragment;
	private IndexShopDecorate2Fragment imagesFragment;
	private Fragment[] fragment;
	
	private int indexCurrent;// 当前展示的Fragment
	/**
	 * Stays false until the first fragment has been added; onCheckedChanged ignores changes until
	 * then.
	 */
	private boolean isOk;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_shop_decorate);

		setStatusColor(Color.BLACK);

		context = this;

		signsFragment = new IndexShopDecorate0Fragment();
		listFragment = new IndexShopDecorate1Fragment();
		imagesFragment = new IndexShopDecorate2Fragment();
		// The order here must match radioId, because a radio's position in that array picks the
		// fragment.
		fragment = new Fragment[] { signsFragment, listFragment, imagesFragment };

		initView();

		initData();
	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);

		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
		http.post("https://app.shop.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__店铺装饰__" + t);
				try {
					JSONObject object = new JSONObject(t);

					int code = object.getInt("code"); // 错误码
					String msg = object.getString("msg"); // 错误信息

					if (code == 0) {
						JSONObject data = object.getJSONObject("data");

						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>() {}.getType();
						ArrayList<MyinfoIndexShopDecorate> list0 = gson.fromJson(data.getJSONArray("signs_arr").toString(), type);
						int check0 = data.getInt("store_signs");
						// Each fragment receives its data before it is added, so its views can use
						// it as soon as they are built.
						signsFragment.setList(list0, check0);

						ArrayList<MyinfoIndexShopDecorate> list1 = gson.fromJson(data.getJSONArray("list_arr").toString(), type);
						int check1 = data.getInt("store_list");
						listFragment.setList(list1, check1);

						ArrayList<MyinfoIndexShopDecorate> list2 = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);
						imagesFragment.setList(list2);

						// Only the current fragment goes into the container here; the others are
						// added on their first tab switch.
						getSupportFragmentManager()
								.beginTransaction()
								.add(R.id.index_shop_decorate_container, fragment[indexCurrent])
								.show(fragment[indexCurrent])
								.commit();
						isOk = true;
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						showDialog(msg, 0);
					}
				} catch (Exception e) {
					Log.e("", "店铺装饰解析", e);
					showDialog("JSON解析异常", 0);
				} finally {
					show.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showDialog("加载失败，请检查网络后重试", 1);
				show.dismiss();
			}
			// Same two modes as the other decorate screen: mode 1 retries initData or closes the
			// screen, and mode 0 closes the screen.
			private void showDialog(String msg, final int mode) {// 显示按钮对话框
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(msg);
				String btn = "知道了";
				if (1 == mode) {
					btn = "重试";
					myDialog.setOnNegateListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							myDialog.dismiss();
						}
					});
				}
				myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (1 == mode) {
							initData();
						} else {
							finish();
						}
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
	}

	private void initView() {
		radio = (RadioGroup) this.findViewById(R.id.index_shop_decorate_radio);
		radio.setOnCheckedChangeListener(this);

		indexCurrent = getIntent().getIntExtra("index", 0); // 对应Fragment
		// Checking radio 1 or 2 here fires onCheckedChanged, which does nothing yet because isOk
		// is still false. The fragment follows indexCurrent once data loads.
		if (indexCurrent == 1 || indexCurrent == 2) {
			radio.check(radioId[indexCurrent]);
		}
	}

	/**
	 * Arrays.binarySearch in onCheckedChanged needs these ids in ascending order to find a
	 * position.
	 */
	private int[] radioId = { R.id.index_shop_decorate_radio0, R.id.index_shop_decorate_radio1, R.id.index_shop_decorate_radio2 };

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (isOk) {
			int index = Arrays.binarySearch(radioId, checkedId);
			if (indexCurrent != index) {
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				trx.hide(fragment[indexCurrent]);
				// A fragment is added once and only hidden or shown after that, so its state stays
				// between switches.
				if (!(fragment[index].isAdded())) {
					trx.add(R.id.index_shop_decorate_container, fragment[index]);
				}
				trx.show(fragment[index]).commit();
				indexCurrent = index;
			}
		}
	}
}
