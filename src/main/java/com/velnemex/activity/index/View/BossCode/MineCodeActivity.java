/*
 * Shows the user's card as a QR code, but only when the user's bank certification flag is 1;
 * otherwise a dialog offers certification and closes the screen either way. After that check, the
 * card-index presenter is asked for the card list. setTurn stores the list, draws the current
 * entry and starts the accelerometer, and each strong shake then moves to the next entry, wrapping
 * at the end. Every drawn entry's id is kept in stringid and the save presenter is asked to post
 * it; that presenter reads the id back through getCardSaveParams. Coming back from any started
 * activity reloads the list.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.EncodingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineCodeActivity extends BaseActivity implements
		Index3BaseView.CardIndexView, Index3BaseView.CardSaveView {
	/**
	 * Minimum gap in milliseconds between accelerometer samples that are processed; closer samples
	 * are dropped.
	 */
	private static final int UPTATE_INTERVAL_TIME = 50;
	/**
	 * Threshold for the scaled speed computed in onSensorChanged; at or above it counts as a
	 * shake.
	 */
	private static final int SPEED_SHRESHOLD = 40;
	private IndexPresenter.CardIndexPresenter bossCodePresenter;
	private ProgressDialog show1;
	private Context context;
	private ImageView imageCode;
	private TextView musernum;
	private ArrayList<MyinfoTurn> turn;
	private SensorManager sensorManager;
	private Sensor sensor;
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private Vibrator vibrator;
	/**
	 * Position in turn of the entry on screen; it is only ever incremented and is wrapped back to
	 * 0 in setBossCard.
	 */
	private int index;
	private String stringid;
	private IndexPresenter.CardSavePresenter cardSaveP;// 加载分享领取二维码链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_code);
		context = this;
		Create();
	}

	private void Create() {
		// When Close returns true, neither presenter is created and no views are bound, so only
		// the dialog's buttons act.
		boolean close = Close();
		if (!close) {
			bossCodePresenter = new IndexPresenter.CardIndexPresenter(this);
			cardSaveP = new IndexPresenter.CardSavePresenter(this);
			CreateView();
		}
	}

	private boolean Close() {
		boolean close = false;
		if (ToolsUser.getUserCertBank() != 1) {
			DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
			builder.setMessage("您还未认证,请前往认证...");
			builder.setBtn1("前往认证", new View.OnClickListener() {// 前往认证

						@Override
						public void onClick(View v) {
							ApproveManage.toApprove(context);
							finish();
						}
					});
			builder.setBtn0("下次再说", new View.OnClickListener() {// 下次在说

						@Override
						public void onClick(View v) {
							finish();
						}
					});
			builder.show();
			close = true;
		}
		return close;
	}

	private void CreateView() {

		findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StartApprove();
					}
				});
		imageCode = (ImageView) findViewById(R.id.image_code);
		musernum = (TextView) findViewById(R.id.usernum);

		bossCodePresenter.PostCardIndex();
	}

	// 获得二维码成功 把信息展示
	private void setBossCard() {
		// Wraps past the end, e.g. with 3 entries a shake from index 2 gives 3, which becomes 0.
		if (index >= turn.size()) {
			index = 0;
		}
		// Set before drawing so that the save request posted below carries this entry's id.
		stringid = turn.get(index).getId();
		Bitmap qrCodeBitmap;
		try {
			qrCodeBitmap = EncodingHandler.createQRCodeNoPading(turn.get(index)
					.getUrl(), 800);
			imageCode.setImageBitmap(qrCodeBitmap);
			// Reached only when the QR bitmap was built; on WriterException the toast is shown and
			// nothing is posted.
			cardSaveP.PostCardSave();
		} catch (WriterException e) {
			e.printStackTrace();
			ToolsToast.showToast("抱歉!二维码出错了");
		}

	}

	// 友盟统计
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// turn is non-null only after setTurn has run OpenSensor, so the manager and sensor exist
		// by then; before the first card list arrives nothing is registered here.
		if (turn != null && sensorManager != null) {
			sensorManager.registerListener(sensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	// 开启加速度传感器
	private void OpenSensor() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorEventListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// lastUpdateTime starts at 0, so the first sample always passes with an interval close
			// to the epoch time; that makes its speed tiny even though lastX/Y/Z start at 0.
			if (timeInterval < UPTATE_INTERVAL_TIME)
				return;
			lastUpdateTime = currentUpdateTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// Change in acceleration per millisecond, times 100. For example, deltas (12, 16, 0)
			// give a magnitude of 20, and over 50 ms that is 20 / 50 * 100 = 40, which meets the
			// threshold; deltas (3, 4, 0) give 10 and are ignored.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ timeInterval * 100;
			if (speed >= SPEED_SHRESHOLD) {
				vibrator.vibrate(300);// 震动
				index = index + 1;
				setBossCard();
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Listening is stopped only once cards have arrived, which matches the condition onResume
		// uses to start it again.
		if (turn != null) {
			if (sensorManager != null) {
				// 取消监听
				sensorManager.unregisterListener(sensorEventListener);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning activity and result code, including the edit screen started
		// with 111, so the list is always requested again.
		bossCodePresenter.PostCardIndex();
		bossCodePresenter.ClearArray();
	}

	public void StartApprove() {// 新增或编辑二维码
		Intent intent = new Intent();
		intent.setClass(this, Index3EditCodeActivity.class);
		startActivityForResult(intent, 111);

	}

	@Override
	public void showLoading(String LoadingMsg) {
		// The LoadingMsg argument is not used; the text is always the same.
		show1 = ProgressDialog.show(context, "", "玩命加载中…");
		show1.setCanceledOnTouchOutside(true);
	}

	@Override
	public void showCordError(String msg, int code) {

		// Code 100 opens IndexCodeActivity and still shows the message toast.
		if (code == 100) {
			Tools.toActicity(this, IndexCodeActivity.class);
		}
		ToolsToast.showLongToast(msg);
	}

	@Override
	public void showCatchError(String msg) {
		ToolsToast.showLongToast(msg);

	}

	@Override
	public void showNetError(String netmsg) {

		ToolsDialog.showNetWorkDialog(context, netmsg,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The network dialog's button repeats the card-list request.
						bossCodePresenter.PostCardIndex();
					}
				});
	}

	@Override
	public void showLoseDialog(String losemsg) {
		ToolsDialog.showLoseDialog(context, losemsg);
	}

	@Override
	public void DisMiss() {

		// Guarded because DisMiss can arrive when showLoading was never called.
		if (show1 != null) {
			show1.dismiss();
		}
	}

	@Override
	public Map<String, String> getCardIndexParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", ToolsUser.getUserToken());

		return map;
	}

	@Override
	public void setTurn(ArrayList<MyinfoTurn> turn) {
		this.turn = turn;
		// index is kept across reloads, so a shorter new list wraps the current position back to
		// 0.
		setBossCard();
		// With the cards there, shaking steps through them (onPause stops it, onResume starts it again).
		OpenSensor();

	}

	@Override
	public void setQrcodeUrl(String Url) {
		Bitmap qrCodeBitmap = null;
		try {
			// Unlike setBossCard, a WriterException leaves the bitmap null, and
			// setImageBitmap(null) then clears the image.
			qrCodeBitmap = EncodingHandler
					.createQRCodeNoPading(Url, 800);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		imageCode.setImageBitmap(qrCodeBitmap);
	}

	@Override
	public void setCallCardNum(String card_number) {
		musernum.setText(card_number);

	}

	@Override
	public Map<String, String> getCardSaveParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", ToolsUser.getUserToken());
		// Null until setBossCard has drawn an entry.
		map.put("id", stringid);
		return map;
	}

}
