/*
 * Shows the category list, first from a cached copy and then from the server. getCache fills the
 * adapter from a JSON string saved under "classify" and sets isGetSave. initData then requests
 * fresh data, replaces the list and overwrites that cache. On error a dialog offers a retry, and
 * its cancel button closes the screen only when no cached data was shown. When a category ID is
 * set, picking a category returns it to the caller as result code 33.
 */
package com.velnemex.activity.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyadapterMallClassify;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallClassify;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSave;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 分类
 */
public class MallClassifyFragment extends BaseFragment {

	/**
	 * The root view is kept after the first inflation, so a later onCreateView returns the filled
	 * list instead of rebuilding and reloading it.
	 */
	private View inflate;
	private View loading;
	private ListView mListview;

	// 数据部分
	private MyadapterMallClassify mAdapter;

	private boolean isToTop;

	private boolean isGetSave;
	private ToolsSave toolsSave;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (inflate == null) {
			inflate = inflater.inflate(R.layout.fragment_mall_classify,
					container, false);

			loading = inflate.findViewById(R.id.mall_classify_loading);

			mAdapter = new MyadapterMallClassify(getActivity());
			// Arguments set by setClassifyID survive re-creation of the fragment, so the ID is
			// read back from them.
			if (getArguments() != null) classifyId = getArguments().getString("classifyId"); // kept when the screen is recreated
			if (!TextUtils.isEmpty(classifyId)) {
				mAdapter.setOnClassifyCheck(new MyadapterMallClassify.OnClassifyCheck(){
					@Override
					public void onClassify(String classifyName, String classifyId, int mode) {
						Intent data = new Intent();
						data.putExtra("classifyName", classifyName);
						data.putExtra("classifyId", classifyId);
						data.putExtra("mode", mode);
						
						FragmentActivity activity = getActivity();
						// Result code 33 carries the chosen name, ID and mode back to the activity
						// that started this screen, and the screen then closes.
						activity.setResult(33, data);
						activity.finish();
					}});
			}

			mListview = (ListView) inflate.findViewById(R.id.mall_classify_listview);
			mListview.setAdapter(mAdapter);

			toolsSave = ToolsSave.get(getActivity());
			// The cache is read before the request, so saved categories show at once while the
			// network call is pending.
			getCache();
			initData();
		}
		return inflate;
	}

	private String classifyId;

	public void setClassifyID(String classifyId) {
		this.classifyId = classifyId;
		Bundle args = new Bundle();
		args.putString("classifyId", classifyId);
		setArguments(args);
	}

	// 读取数据缓存
	private void getCache() {

		String key = "classify";
		String result = toolsSave.getAsString(key);
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				Type typeGoods = new TypeToken<ArrayList<MyinfoMallClassify>>() {
				}.getType();
				ArrayList<MyinfoMallClassify> goods;
				goods = gson.fromJson(result, typeGoods);
				mAdapter.notifyDataChanged(goods);
				// isGetSave is set only after a successful parse, so a corrupt cache counts as no
				// cache. Parse errors are ignored and the list stays empty.
				isGetSave = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 分类数据
	 */

	private void initData() {

		AjaxParams params = new AjaxParams();
		params.put("token", token);

		http.get("https://app.mall.example/index.php/rrg/category/get_category", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				loge.e("分类数据__" + t);

				try {
					Gson gson = new Gson();
					MyinfoList info = gson.fromJson(t, MyinfoList.class);

					int code = info.getCode();
					String msg = info.getMsg();

					if (code == 0) {

						// 分类数据
						Type typeGoods = new TypeToken<ArrayList<MyinfoMallClassify>>() {
						}.getType();
						ArrayList<MyinfoMallClassify> goods = gson.fromJson(
								info.getData(), typeGoods);

						mAdapter.notifyDataChanged(goods);

						// Stores the raw data JSON under the same key that getCache reads.
						toolsSave.put("classify", info.getData().toString());

					} else if (400003 == code) {
						Tools.error404Dialog(getActivity(), msg);
					} else {
						dataError(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					dataError("JSON解析异常");
				} finally {
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loading.setVisibility(View.GONE);

				String str = "加载失败，请检查网络连接后重试";
				// When cached data is on screen, the message says the update failed rather than
				// the load.
				if (isGetSave) {
					str = "更新失败，请检查网络连接后重试";
				}

				dataError(str);
			}

			private void dataError(String str) {
				// Callbacks may arrive after the fragment is detached, and in that case no dialog
				// is built.
				if (getActivity() == null) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(str);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the screen only when no cached list exists.
						if (!isGetSave) {
							getActivity().finish();
						}
					}
				});
				builder.setPositiveButton("重试",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loading.setVisibility(View.VISIBLE);
								// Retry shows the spinner again and repeats the whole request;
								// each new failure brings up a new dialog.
								initData();
							}
						});
				builder.show();
			}
		});
	}

	public void toTop() {
		if (mListview != null) {
			mListview.smoothScrollToPosition(0);
		}
	}

	public void toTopByDblclick() {
		if (mListview != null) {
			// Two calls within 500 ms scroll the list to the top. The first call sets isToTop and
			// a delayed task clears it; the second call finds it set, scrolls and clears it. For
			// example, taps at 0 ms and 300 ms scroll, but taps at 0 ms and 600 ms do not.
			if (isToTop) {
				mListview.smoothScrollToPosition(0);
				isToTop = false;
			} else {
				isToTop = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isToTop = false;
					}
				}, 500);
			}
		}
	}

}
