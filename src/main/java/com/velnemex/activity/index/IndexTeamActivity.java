/*
 * Shows a paged, filterable and searchable list of team members loaded from a server, with
 * pull-to-refresh and load-more on scroll. initData builds the request from shared fields (page,
 * role, type, strSearch, inferior) and its callback either replaces the list or appends to it,
 * depending on isadd. The scroll listener, swipe refresh, search result, clear-search and filter
 * popup all change those fields and then call initData. When an "id2" extra is present, the screen
 * shows that member's juniors and tapping rows does nothing.
 */
package com.velnemex.activity.index;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMineSubbranch;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineSubbranch;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexTeamActivity extends BaseActivity {
	private Context context;
	private TextView textSearchName, textBottom0, textBottom1, textBottom2;
	private View searchAll, btnFilter, popBg, textError, toTop;
	private ListView mList;
	private MoreLoading mAddmore;
	private SwipeRefreshLayout mSwipe;

	private PopupWindow pop;
	private RadioGroup popRadio0, popRadio1;
	/**
	 * Radio ids in on-screen order; the position of the checked id found by binarySearch becomes
	 * the filter value.
	 */
	private final int[] option0Id = { R.id.pop_index_team_radio0_option0,
			R.id.pop_index_team_radio0_option1,
			R.id.pop_index_team_radio0_option2,
			R.id.pop_index_team_radio0_option3,
			R.id.pop_index_team_radio0_option4 };
	private final int[] option1Id = { R.id.pop_index_team_radio1_option0,
			R.id.pop_index_team_radio1_option1,
			R.id.pop_index_team_radio1_option2,
			R.id.pop_index_team_radio1_option3 };

	private String TAG = "我的团队", inferior;// inferior下级
												// 不为空时只显示下级的信息，同时屏蔽点击动作
	private MyAdapterMineSubbranch mAdapter;
	/**
	 * 1-based page of 20 rows; reset to 1 on every fresh load and rolled back by one when a
	 * load-more fails.
	 */
	private int page = 1;
	private String strSearch;
	/**
	 * Rows shown by the adapter; this same list is passed to notifyDataChanged after each change.
	 */
	private ArrayList<InfoIndexTeam> list;
	/**
	 * True while an append request is in flight; decides whether the callback appends or replaces
	 * and which error UI is used.
	 */
	private boolean isadd;

	/**
	 * role -1 means no role filter and is sent as "all"; type 0 means no type filter and the
	 * parameter is omitted.
	 */
	private int role = -1, type;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_team);
		setStatusColor2();
		context = this;
		inferior = getIntent().getStringExtra("id2");
		list = new ArrayList<InfoIndexTeam>();
		initView();
		initData();
	}

	private void initData() {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("玩命加载中…");

		// Fresh loads start again from page 1 and show the progress dialog; appends rely on the
		// footer loader instead.
		if (!isadd) {
			page = 1;
			progressDialog.show();
			// Marks the filter button whenever either filter differs from its default.
			btnFilter.setSelected(-1 != role || 0 != type);
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		if (-1 != role) {
			params.put("role", role + "");
		} else {
			params.put("role", "all");
		}
		if (0 != type) {
			params.put("type", type + "");
		}
		params.put("page", "" + page);
		if (!TextUtils.isEmpty(strSearch)) {
			params.put("keyword", strSearch);
		}
		if (!TextUtils.isEmpty(inferior)) {
			params.put("phone_id", inferior);
		}
		http.get("https://app.shop.example/index.php/rrg/branches/junior_new", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__" + TAG + "__" + t);

				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					// Code 0 is success; data holds the counters and a nested JSON list that is
					// parsed a second time into rows.
					if (0 == code) {
						MyinfoMineSubbranch data = gson.fromJson(
								info.getData(), MyinfoMineSubbranch.class);
						Type type = new TypeToken<ArrayList<InfoIndexTeam>>() {
						}.getType();
						ArrayList<InfoIndexTeam> fromJson = gson
								.fromJson(data.getList(), type);

						if (isadd) {
							list.addAll(fromJson);

							// 加载更多
							isadd = false;
							mAddmore.setOk();
							mAdapter.notifyDataChanged(list);
						} else {
							// Counters are refreshed only on fresh loads, not on appends.
							textBottom0.setText(data.getTops());
							textBottom1.setText(data.getParents());
							textBottom2.setText(data.getAll());
							list.clear();
							list.addAll(fromJson);
							mAdapter.notifyDataChanged(list);

							if (list.isEmpty()) {
								textError.setVisibility(View.VISIBLE);
							} else {
								textError.setVisibility(View.GONE);
								// Scrolls back to the first row so new results are not shown at an
								// old scroll offset.
								mList.setSelection(0);
							}
						}

					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
					} else {
						if (!isadd) {
							showDialog(msg, 0);
						} else {
							ToolsToast.showLongToast(msg);
							mAddmore.setMoreOther(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);

					if (!isadd) {
						showDialog("JSON解析异常", 0);
					} else {
						ToolsToast.showJsonError(context);
						mAddmore.setMoreJson();
					}
				} finally {
					// After a fresh load, the dialog and the swipe spinner are cleared. For a
					// failed append, isadd is still true here, so page is lowered and the same
					// page is requested again on the next qualifying scroll.
					if (!isadd) {
						progressDialog.dismiss();
						if (mSwipe.isRefreshing()) {
							mSwipe.setRefreshing(false);
						}
					} else {
						isadd = false;
						page--;
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// A failed fresh load offers a retry dialog; a failed append only updates the
				// footer and rolls back page.
				if (!isadd) {
					showDialog("加载失败，请检查网络后重试", 1);
					progressDialog.dismiss();
					if (mSwipe.isRefreshing()) {
						mSwipe.setRefreshing(false);
					}
				} else {
					ToolsToast.showNetError(context);
					mAddmore.setMoreError();
					isadd = false;
					page--;
				}
			}

			// mode 1: 重试/取消, otherwise: 知道了 closes the page
			private void showDialog(String msg, final int mode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				String btn = "知道了";

				// In retry mode, the positive button calls initData again, and cancel closes the
				// screen.
				if (1 == mode) {
					btn = "重试";
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}

				builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (1 == mode) {
							initData();
						} else {
							finish();
						}
					}
				});
				builder.show();
			}
		});
	}

	private void initView() {
		textSearchName = (TextView) findViewById(R.id.index_team_search_name);
		searchAll = findViewById(R.id.index_team_search_all);
		btnFilter = findViewById(R.id.index_team_filter);
		popBg = findViewById(R.id.index_team_popbg);
		textError = findViewById(R.id.index_team_error);
		textBottom0 = (TextView) findViewById(R.id.index_team_bottom0);
		textBottom1 = (TextView) findViewById(R.id.index_team_bottom1);
		textBottom2 = (TextView) findViewById(R.id.index_team_bottom2);
		toTop = findViewById(R.id.index_team_totOP);

		// 加载更多
		mAddmore = (MoreLoading) findViewById(R.id.index_team_addmore);

		// 下拉刷新
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.index_team_swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always does a full reload rather than an append.
				isadd = false;
				initData();
			}
		});

		// 显示内容
		mList = (ListView) findViewById(R.id.index_team_listview);
		mAdapter = new MyAdapterMineSubbranch(context);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Past the sixth row the back-to-top button appears and the load-more check runs.
				if (firstVisibleItem > 5) {
					toTop.setVisibility(View.VISIBLE);
					int last = mList.getLastVisiblePosition();
					// Fires when the last visible position is the last row of the current full
					// page, e.g. page 1 with last == 19 gives 20 == 20, so page becomes 2 and an
					// append starts. A short final page never matches, which stops paging.
					if (page * 20 == (last + 1)) {// 每页 20 份数据
						mAddmore.setMoreAdd();
						page++;
						isadd = true;
						initData();
					}
				} else {
					toTop.setVisibility(View.GONE);
				}
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Drill-down is only allowed at the top level; the opened copy of this screen gets
				// the member id as "id2" and shows that member's juniors.
				if (TextUtils.isEmpty(inferior)) {
					InfoIndexTeam info = list.get(position);
					String id2 = info.getID();
					Intent intent = new Intent(context,
							IndexTeamActivity.class);
					intent.putExtra("id2", id2);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-empty result becomes the keyword, styles the search box as filled, shows the clear
		// button and reloads.
		String str = Tools.searchActivityResult(requestCode, resultCode, data);
		if (!TextUtils.isEmpty(str)) {
			strSearch = str;
			textSearchName.setText(strSearch);
			textSearchName.setTextColor(0xff000000);
			searchAll.setVisibility(View.VISIBLE);
			initData();
		}
	}

	public void btnSearch(View v) {
		Tools.toSearchActivity(context, "搜索商户姓名/电话", strSearch);
	}

	public void btnSearchAll(View v) {
		v.setVisibility(View.GONE);
		// An empty keyword makes initData omit the keyword parameter.
		strSearch = "";
		textSearchName.setText("搜索商户姓名/电话");
		textSearchName.setTextColor(0xff696969);
		initData();
	}

	public void btnFilter(View v) {
		// The popup and its listeners are built once and reused on later taps.
		if (pop == null) {
			int width = ToolsSize.getScreenWidth();
			int height = ToolsSize.getSize(300f);
			View popView = LayoutInflater.from(context).inflate(
					R.layout.pop_index_team, null);

			pop = new PopupWindow(width, height);
			pop.setAnimationStyle(R.style.popByRightAndTop);
			pop.setContentView(popView);
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setBackgroundDrawable(getResources().getDrawable(
					com.velnemex.base.R.drawable.white));
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popBg.setVisibility(View.GONE);
				}
			});

			popRadio0 = (RadioGroup) popView
					.findViewById(R.id.pop_index_team_radio0);
			popRadio1 = (RadioGroup) popView
					.findViewById(R.id.pop_index_team_radio1);
			popView.findViewById(R.id.pop_index_team_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int index0 = Arrays.binarySearch(option0Id,
									popRadio0.getCheckedRadioButtonId());
							// The first role option (index 0) maps to -1, meaning all; e.g. the
							// third option gives role 1. The type option index is used as is, so
							// option 0 sends no type.
							role = index0 - 1;
							type = Arrays.binarySearch(option1Id,
									popRadio1.getCheckedRadioButtonId());
							isadd = false;
							initData();
							pop.dismiss();
						}
					});
		}

		// Re-checks the radios from the current filters, so choices left unconfirmed in a previous
		// popup are discarded.
		popRadio0.check(option0Id[role + 1]);
		popRadio1.check(option1Id[type]);
		pop.showAsDropDown(v);
		// Dims the background with a 333 ms fade-in; the dismiss listener hides it again.
		popBg.setVisibility(View.VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(popBg, "alpha", 0f, 1f)
				.setDuration(333);
		anim.start();
	}

	/**
	 * Hides the button and jumps to the first row; onScroll shows the button again once the list
	 * passes the sixth row.
	 */
	public void toTop(View v) {
		v.setVisibility(View.GONE);
		mList.setSelection(0);
	}
}
