/*
 * Lists the user's withdrawal records page by page, filtered by a type and a state chosen in a
 * dialog. initData builds the request from option0, option1 and page; page 1 replaces the list and
 * later pages are appended. Refreshing, applying a filter and the first load reset page to 1, and
 * scrolling past a full page loads the next one. generation ties each reply to the latest list
 * restart, so replies for an older filter or refresh are dropped.
 */
package com.velnemex.income;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterIncomeDepositDetails;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoIncomeDepositDetails;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDepositDetailsActivity extends BaseActivity {
	private Context context;

	/**
	 * option0 and option1 are the checked button indexes, both 0 at start; page is the page to
	 * request, 20 rows each.
	 */
	private int option0, option1, page;
	private int generation;
	private TextView textRight;
	private AlertDialog dialog;
	private AdapterIncomeDepositDetails mAdapter;
	/**
	 * Button ids in dialog order, so an option value indexes both its RadioGroup's children and
	 * this array.
	 */
	private int[] radioId0 = new int[]{
			R.id.income_deposit_radio00,
			R.id.income_deposit_radio01,
			R.id.income_deposit_radio02,
			R.id.income_deposit_radio03
	};
	private int[] radioId1 = new int[]{
			R.id.income_deposit_radio10,
			R.id.income_deposit_radio11,
			R.id.income_deposit_radio12,
			R.id.income_deposit_radio13
	};

	@Override
	protected void onResume() {
		super.onResume();
		Tools.uMengOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tools.uMengOnPause(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_income_deposit_details);
		context = this;
		initView();
		page = 1;
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", option0 + "");
		// State indexes above 1 shift up by one: index 2 sends 3 and index 3 sends 4.
		if (option1 > 1) {
			map.put("state", (option1 + 1) + "");
		} else {
			map.put("state", option1 + "");
		}
		map.put("page", page + "");
		// A page 1 request starts a new list, so replies to earlier requests are ignored.
		if (page == 1) {
			generation++;
		}
		final int reqGen = generation;
		final int reqPage = page;
		// Later pages show footer mode 1 while loading; page 1 instead tints the filter text, dark
		// only when both filters are 0.
		if (1 != page) {
			mAdapter.setFootMode(1, "");
		} else {
			textRight.setTextColor(option0 == 0 && option1 == 0 ?
					0xDD000000 : 0xFFFF8162);
		}

		new ToolsHttp(context, "https://app.shop.example/index.php/rrg/income/take_record")
				.setMap(map)
				.setIsProgress(1 == page)
				.start(new ToolsHttpCallback() {
					@Override
					public void onResponse(String t, int id) {
						loge.e("我的收入_提现详情:" + t);
						// A stale reply would overwrite or extend the new list, so it is dropped.
						if (reqGen != generation) {
							return;
						}
						try {
							JSONObject object = new JSONObject(t);
							int code = object.getInt("code");
							String msg = object.getString("msg");
							if (code == 0) {
								JSONArray data = object.getJSONArray("data");
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<InfoIncomeDepositDetails>>() {
								}.getType();
								ArrayList<InfoIncomeDepositDetails> list = gson.fromJson(data.toString(), type);
								if (reqPage == 1) {
									// An empty first page shows the no-records message; a later
									// page passes footer mode 2 if empty, otherwise 0.
									mAdapter.setData(list, list.isEmpty() ? "当前分类还没有提现详情" : "");
								} else {
									mAdapter.addData(list, list.isEmpty() ? 2 : 0);
								}
							} else if (400003 == code) {
								ToolsDialog.showLoseDialog(context, msg);
							} else {
								// Errors on page 1 show a dialog; later pages show them in footer
								// mode 3, where a tap retries.
								if (1 == reqPage) {
									ToolsDialog.showHintDialog(context, msg);
								} else {
									mAdapter.setFootMode(3, msg);
								}
							}
						} catch (JSONException e) {
							if (1 == reqPage) {
								onJsonError(e);
							} else {
								mAdapter.setFootMode(3, "数据解析异常");
							}
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						if (reqGen != generation) {
							return;
						}
						if (1 == reqPage) {
							// Page 1 falls back to the callback's default error handling; later
							// pages show footer mode 4.
							super.onError(call, e, id);
						} else {
							mAdapter.setFootMode(4, "");
						}
					}
				});
	}

	private void initView() {
		setTitleText("提现详情");

		textRight = (TextView) findViewById(R.id.title_right_text);
		textRight.setText("筛选");
		textRight.setVisibility(View.VISIBLE);
		textRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterDialog();
			}
		});

		final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				initData();
				// The spinner stops at once because the page 1 progress dialog covers the load.
				mSwipe.setRefreshing(false);
			}
		});

		RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mRecycler.setLayoutManager(layoutManager);
		mAdapter = new AdapterIncomeDepositDetails();
		mAdapter.setOnItemClickListener(new AdapterIncomeDepositDetails.OnItemClickListener() {
			@Override
			public void onFootClick(View v) {
				// Repeats the current page, so a failed later page is requested again.
				initData();
			}
		});
		mRecycler.setAdapter(mAdapter);
		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastPosition = layoutManager.findLastVisibleItemPosition();
				// Example: on page 1 the last visible row 19 gives 20 == 1 * 20, so page 2 is
				// requested; the next trigger needs row 39.
				if (lastPosition + 1 == page * 20) {
					page++;
					initData();
				}
			}
		});
	}

	private void showFilterDialog() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			// show() comes first so the custom layout replaces the content the AlertDialog
			// installs on its first show.
			dialog.show();
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
			window.setContentView(R.layout.menu_income_deposit_details);
			window.setGravity(Gravity.CENTER);
			final RadioGroup radio0 = (RadioGroup) window.findViewById(R.id.radio0);
			final RadioGroup radio1 = (RadioGroup) window.findViewById(R.id.radio1);
			((RadioButton) radio0.getChildAt(option0)).setChecked(true);
			((RadioButton) radio1.getChildAt(option1)).setChecked(true);
			window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Arrays.binarySearch finds each id only when the id array is in ascending
					// order.
					option0 = Arrays.binarySearch(radioId0, radio0.getCheckedRadioButtonId());
					option1 = Arrays.binarySearch(radioId1, radio1.getCheckedRadioButtonId());
					page = 1;
					initData();
					dialog.dismiss();
				}
			});
			// On later opens the buttons are re-checked from the saved options, undoing choices
			// left unapplied.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					if (radio0 != null && radio1 != null) {
						((RadioButton) radio0.getChildAt(option0)).setChecked(true);
						((RadioButton) radio1.getChildAt(option1)).setChecked(true);
					}
				}
			});
		} else {
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showFilterDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
