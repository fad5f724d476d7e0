/*
 * Lets the user pick, add and delete card entries in a grid, then save the pick to the server. The
 * adapter is filled first with its built-in entries, and the custom entries from the edit request
 * are appended after them. The `position` field carries a tap to the save button. A long press
 * switches the grid into delete mode through `IsDelete`. The save call keeps its progress dialog
 * in the `show` field so the approval dialog can close it. Returning screens either reload the
 * whole list or save a new custom entry.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.index.View.BossCode.MineDiyCodeActivity;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.MyAddCodeGridAdaptel;
import com.velnemex.business.BusinessPayActivity;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyCradEdit;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAddCodeActivity extends BaseActivity {
	private GridView mlistcode;
	private MyAddCodeGridAdaptel myAddCodeGridAdaptel;
	private TextView mcradsave;
	/**
	 * Grid index of the last tapped entry; -1 means nothing is picked yet, and the save button
	 * refuses to send.
	 */
	private int position = -1;
	private boolean ischeck = true;
	/**
	 * Set by a long press, so the next tap deletes instead of selecting; either button of the
	 * delete dialog clears it.
	 */
	private boolean IsDelete = false;
	/**
	 * Shared between cradsave and showApproveDialog: after a nonzero code the progress dialog
	 * stays up until an approval-dialog button closes it.
	 */
	private ProgressDialog show;
	private MineAddCodeActivity codethis = this;
	private String index;
	private boolean isJsonError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_addcode);
		setStatusColor(0xFFE1E1E1);
		initView();
		initdata();
	}

	/**
	 * adddata runs before the async cradedit, so the built-in entries always come before the
	 * server's custom ones.
	 */
	private void initdata() {
		myAddCodeGridAdaptel.adddata();
		cradedit();
		mlistcode.setAdapter(myAddCodeGridAdaptel);
		mlistcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MineAddCodeActivity.this.position = position;
				Adapter adapter = parent.getAdapter();
				if (IsDelete) {
					// Positions 0 to 9 and the last cell cannot be deleted; for example, with 14
					// cells only 10 to 12 open the dialog.
					if (position > 9 && position != adapter.getCount() - 1)
						carddelDialog();
					else
						ToolsToast.showLongToast("系统自带无法删除！！");
				} else {
					CheckBox mcheckselecet = (CheckBox) view.findViewById(R.id.check_selecet);
					myAddCodeGridAdaptel.setSelectedPosition(position);
					mcheckselecet.setChecked(true);
					// The last cell opens the custom-entry screen, using the tapped position as
					// the request code.
					if (position == adapter.getCount() - 1) {
						Intent intent = new Intent();
						intent.setClass(MineAddCodeActivity.this, MineDiyCodeActivity.class);
						MineAddCodeActivity.this.startActivityForResult(intent, position);
					}
				}
			}
		});
		mlistcode.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<MyCradEdit> getlist = myAddCodeGridAdaptel.getlist();
				IsDelete = true;
				for (MyCradEdit myCradEdit : getlist) {
					// Only entries with an id above 10 get the delete icon, so built-in entries
					// never look deletable.
					if (Integer.valueOf(myCradEdit.getId()) > 10) {
						myCradEdit.setDrawable(R.drawable.mine_code_delete);
						myAddCodeGridAdaptel.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		mcradsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == -1)
					ToolsToast.showLongToast("您还没选择相应功能哦。。。");
				else
					cradsave(position);
			}
		});
	}

	private void initView() {
		mlistcode = (GridView) findViewById(R.id.listcode);
		myAddCodeGridAdaptel = new MyAddCodeGridAdaptel(this);
		mcradsave = (TextView) findViewById(R.id.cradsave);
		// Placeholder only: initdata runs after this and sets a new listener, which replaces this
		// one.
		mlistcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void cradsave(int position) {
		// Reads the id from the adapter list at this moment, so a reload between tap and save can
		// change which entry is sent.
		int id = myAddCodeGridAdaptel.getlist().get(position).getId();
		show = ProgressDialog.show(MineAddCodeActivity.this, "", "玩命加载中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("id", id + "");
		http.post("http://app.cardshop.example/index.php/rrg/card/save", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡编辑保存___" + t);
				try {
					JSONObject info = new JSONObject(t);
					int code = info.getInt("code");
					String msg = info.getString("msg");
					// A nonzero code leaves the progress dialog open; the approval dialog
					// dismisses it when either of its buttons is pressed.
					if (code != 0) {
						showApproveDialog(msg,code);
					}else {
						show.dismiss();
						// Gives the caller result 222 before closing.
						setResult(222);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					show.dismiss();
					isJsonError = true;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});
	}


	private void cradedit() {
		// Local dialog, separate from the field, so it never touches the one cradsave may have
		// open.
		final ProgressDialog show = ProgressDialog.show(MineAddCodeActivity.this, "", "玩命加载中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		http.post("http://app.cardshop.example/index.php/rrg/card/edit", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡编辑__" + t);
				try {
					// Expects data.default_id and data.user_add; a missing key throws
					// JSONException and shows the parse toast.
					JSONObject data = new JSONObject(t).getJSONObject("data");
					index = data.getString("default_id");
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<MyCradEdit>>() {
					}.getType();
					ArrayList<MyCradEdit> list1 = gson.fromJson(data.getJSONArray("user_add").toString(), type);
					// The default id goes to the adapter before the custom entries are appended.
					myAddCodeGridAdaptel.SetIndex(index);
					myAddCodeGridAdaptel.addcrad(list1);
					show.dismiss();
				} catch (JSONException e) {
					ToolsToast.showLongToast("Josn解析异常");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});
	}

	private void carddel(int position) {
		int id = myAddCodeGridAdaptel.getlist().get(position).getId();
		final ProgressDialog show = ProgressDialog.show(MineAddCodeActivity.this, "", "删除中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("id", id + "");
		http.post("http://app.cardshop.example/index.php/rrg/card/del", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡删除__" + t);
				// Any success reply rebuilds the list in order: clear, re-add built-ins, then
				// fetch custom entries again, so the deleted one drops out.
				myAddCodeGridAdaptel.clearlist();
				myAddCodeGridAdaptel.adddata();
				cradedit();
				show.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});
	}


	private void showApproveDialog(String msg,int Code) {
		final MyDialog myDialog = new MyDialog(codethis);
		myDialog.setMsg(msg);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnNegateListener("下次再说", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show.dismiss();
				myDialog.dismiss();
			}
		});
		// Only codes 102, 101 and 104 show the dialog, each with a button to a different screen:
		// recharge, approval and BusinessPayActivity.
		switch (Code){
			case 102:
				myDialog.setOnPositiveListener("前往充值", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
						myDialog.dismiss();
						Intent intent = new Intent(codethis, IndexRechargeActivity.class);
						// The recharge screen is opened with type 2 and request code 12;
						// onActivityResult does not check request codes.
						intent.putExtra("type", 2);
						startActivityForResult(intent, 12);
					}
				});
				myDialog.show();
				break;
			case 101:
				myDialog.setOnPositiveListener("前往认证", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
						myDialog.dismiss();
						ApproveManage.toApprove(codethis);
					}
				});
				myDialog.show();
				break;
			case 104:
				myDialog.setOnPositiveListener("前往入驻", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
						myDialog.dismiss();
						Tools.toActicity(codethis, BusinessPayActivity.class);
					}
				});
				myDialog.show();
				break;
		}
	}

	private void carddelDialog() {
		// A progress dialog sits behind the confirm dialog from the start, and either button
		// closes it.
		ProgressDialog show = ProgressDialog.show(MineAddCodeActivity.this, "", "删除中…");
		final MyDialog myDialog = new MyDialog(codethis);
		myDialog.setMsg("确定删除");
		myDialog.setCanceledOnTouchOutside(false);
		// The negative slot holds the confirm action and the positive slot holds cancel, so the
		// labels are swapped on purpose relative to the slot names.
		myDialog.setOnNegateListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show.dismiss();
				myDialog.dismiss();
				IsDelete = false;
				carddel(position);
			}
		});
		myDialog.setOnPositiveListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show.dismiss();
				myDialog.dismiss();
				loge.e("myAddCodeGridAdaptel__" + myAddCodeGridAdaptel);
				ArrayList<MyCradEdit> getlist = myAddCodeGridAdaptel.getlist();
				IsDelete = false;
				// Cancel undoes the long-press marking by restoring the normal icon on the same
				// entries whose id is above 10.
				for (MyCradEdit myCradEdit : getlist) {
					if (Integer.valueOf(myCradEdit.getId()) > 10) {
						myCradEdit.setDrawable(R.drawable.mine_code11);
						myAddCodeGridAdaptel.notifyDataSetChanged();
					}
				}
			}
		});
		myDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloaded after a custom card is added (222), a recharge (23), or a screen left with nothing done
		if (resultCode == -1 || resultCode == 444 || resultCode == 222 || resultCode == 23 || resultCode == RESULT_CANCELED) {
			myAddCodeGridAdaptel.clearlist();
			myAddCodeGridAdaptel.adddata();
			cradedit();
		} else {
			// Any other result code is treated as a new custom entry: it is added to the adapter
			// and its cell is saved at resultCode + 11, so code 3 saves position 14.
			myAddCodeGridAdaptel.addDiydata(resultCode);
			cradsave(resultCode + 11);
		}
	}
}
