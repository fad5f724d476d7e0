/*
 * Collects a review for one order: per-item comments and photos from the adapter, three shop star
 * ratings and an anonymous flag, all posted together as one JSON string. Photo picking goes
 * through UploadActivity with request code 999. Meanwhile imagePos, imageIndex and imagePath
 * remember which slot asked, and their zero values mark that no upload is pending. A result code
 * of 23 writes the returned id and url into the adapter and into the visible row. The back key and
 * the back button both ask for confirmation before leaving, and a successful submit finishes with
 * result 56.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineOrderComment;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderCommentActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	/**
	 * imagePos and imageIndex both at 0 mean no upload is pending; onImage checks this and
	 * onActivityResult restores it.
	 */
	private int imageIndex;
	private int imagePos;
	private String imagePath;

	private String orderID;
	private ArrayList<MyinfoMineOrderComment> listComment;
	private ListView mListview;
	private RatingBar rat0; // 描述相符
	private RatingBar rat1; // 卖家服务 发货速度
	private RatingBar rat2; // 卖家服务 服务态度

	private MyadapterMineOrderComment mAdapter;
	private CheckBox anonymous;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order_comment);
		context = this;

		Intent intent = getIntent();
		orderID = intent.getStringExtra("orderID");
		// A missing list is replaced by an empty one, so the adapter always gets a list.
		listComment = intent.getParcelableArrayListExtra("listComment");
		if (listComment == null) {
			listComment = new ArrayList<MyinfoMineOrderComment>();
		}

		initView();
	}

	private void initView() {

		findViewById(R.id.mine_order_comment_back).setOnClickListener(this);

		// The rating bars sit in a footer added to the list, so they appear below every item.
		View foot = getLayoutInflater().inflate(R.layout.list_mine_order_comment_foot, null);
		rat0 = (RatingBar) foot.findViewById(R.id.list_mine_order_comment_foot_rating0);
		rat1 = (RatingBar) foot.findViewById(R.id.list_mine_order_comment_foot_rating1);
		rat2 = (RatingBar) foot.findViewById(R.id.list_mine_order_comment_foot_rating2);

		mListview = (ListView) findViewById(R.id.mine_order_appraisea_listview);
		mListview.addFooterView(foot);

		mAdapter = new MyadapterMineOrderComment(context, listComment);
		mAdapter.setOnImageListener(new MyadapterMineOrderComment.OnImageListener() {
			@Override
			public void onImage(int pos, int index, String path) {

				if (imagePos == 0 && imageIndex == 0) {

					imagePos = pos;
					imageIndex = index;
					imagePath = path;

					// 已有图片路径时,将其传给上传页面
					Intent intent = new Intent(context, UploadActivity.class);

					// An existing path is handed to the upload page as a one-element list.
					if (!TextUtils.isEmpty(path)) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(path);
						intent.putStringArrayListExtra("list", list);
					}

					startActivityForResult(intent, 999);

					overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
				} else {
					ToolsToast.showLongToast("稍等！当前还有图片正在上传");
				}
			}
		});
		mListview.setAdapter(mAdapter);

		anonymous = (CheckBox) findViewById(R.id.mine_order_comment_foot_anonymous);
		findViewById(R.id.mine_order_comment_foot_btn).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 999) { // 上传图片

			// 23 is the upload page's confirm code; any other result only clears the pending slot
			// below.
			if (resultCode == 23) { // 确定使用
				String id = data.getStringExtra("id");
				String image = data.getStringExtra("url");

				mAdapter.setImage(imagePos, imageIndex, id, image);

				// ListView children are indexed among the visible rows, so the first visible
				// position is subtracted; row 7 with row 5 on top is child 2. The result is null
				// when the row is off screen, and in that case only the adapter is updated.
				View itemView = mListview.getChildAt(imagePos - mListview.getFirstVisiblePosition());
				if (itemView != null) {
					LinearLayout imageLayout = (LinearLayout) ((ViewGroup) itemView)
							.findViewById(R.id.list_mine_order_comment_body_imagelayout);
					ImageView childAt = (ImageView) imageLayout.getChildAt(imageIndex);

					ToolsImage.setImage(image, childAt);
					// The next slot is revealed only when an empty slot was filled and it was not
					// the last slot (index 4), so replacing an existing photo adds no slot.
					if (imageIndex < 4 && TextUtils.isEmpty(imagePath)) {
						imageLayout.getChildAt(imageIndex + 1).setVisibility(View.VISIBLE);
					}
				}
			}

			// Clearing these unlocks onImage whatever the result was.
			imagePos = 0;
			imageIndex = 0;
			imagePath = "";
		}
	}

	private void toFinish() {
		final MyDialog myDialog = new MyDialog(context);
		myDialog.setMsg("亲，评价还未完成，您确定要离开？");
		myDialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
		myDialog.setOnNegateListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, and the confirmation dialog decides whether to finish.
		boolean keyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFinish();
			keyDown = true;
		} else {
			keyDown = super.onKeyDown(keyCode, event);
		}
		return keyDown;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_order_comment_back:
			toFinish();
			break;
		case R.id.mine_order_comment_foot_btn:
			toSure();
			break;
		}
	}

	/**
	 * 确定评论
	 */
	private void toSure() {
		// Adding 0.5 before truncating rounds to the nearest star: 2.5 becomes 3 and 0.4 becomes
		// 0, which counts as not rated. The checks stop at the first unrated bar, in the order
		// describe, logistics, service.
		int r0 = (int) (rat0.getRating() + 0.5);
		if (r0 == 0) {
			ToolsToast.showToast("您还没有为店铺 描述相符 打分");
		} else {
			int r1 = (int) (rat1.getRating() + 0.5);
			if (r1 == 0) {
				ToolsToast.showToast("您还没有为店铺 发货速度 打分");
			} else {
				int r2 = (int) (rat2.getRating() + 0.5);
				if (r2 == 0) {
					ToolsToast.showToast("您还没有为店铺 服务态度 打分");
				} else {
					boolean checked = anonymous.isChecked();
					// The adapter's comments come back as a string and are stored as a string
					// value inside the JSON object.
					String jsa = mAdapter.getListComment();

					JSONObject jso = new JSONObject();
					try {
						jso.put("comments", jsa);
						jso.put("isanonymous", checked ? 1 : 0);
						jso.put("describe_star", r0);
						jso.put("logistics_star", r1);
						jso.put("service_star", r2);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					AjaxParams params = new AjaxParams();
					params.put("token", token);
					params.put("order_id", orderID);
					// The whole object is serialized into the single comment_list field.
					params.put("comment_list", jso.toString());
					loge.e("http://app.shop.example/index.php/rrg/order/order_comment__订单评价__"
							+ orderID);
					// Dismissed in the success handler's finally block and in onFailure, so it
					// closes on every outcome.
					final ProgressDialog show = ProgressDialog.show(context, "", "评论提交中…");

					http.post("http://app.shop.example/index.php/rrg/order/order_comment", params,
							new AjaxCallBack<String>() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									loge.e("订单评价:" + t);
									try {

										JSONObject object = new JSONObject(t);
										int code = object.getInt("code");
										String msg = object.getString("msg");

										if (code == 0) {
											ToolsToast.showLongToast("感谢您的评价!");
											// Result 56 tells the caller the review was submitted.
											setResult(56);
											finish(); // 提交成功
										} else {
											// Code 400003 opens Tools.error404Dialog instead of
											// showing the server message.
											if (400003 == code) {
												Tools.error404Dialog(context, msg);
											} else {
												ToolsToast.showLongToast(msg);
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
										loge.er(e);
										ToolsToast.showLongToast("JSON解析异常");
									} finally {
										show.dismiss();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									ToolsToast.showLongToast("网络异常,请检查后重试");
									show.dismiss();
								}
							});
				}
			}
		}
	}

}
