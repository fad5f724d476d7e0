/*
 * Lets the user turn a do-not-disturb window for push messages on or off and pick its start and
 * end times. Saved state is read from the "first" preferences on create and shown as labels. It is
 * sent to JPush each time the check box is turned on or a time is picked; turning it off sends
 * 0,0,0,0. The four time fields are shared by the pickers, the labels and the save step, and all
 * of it is written back to preferences in finish.
 */
package com.velnemex.activity.mine;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;

import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;
import com.umeng.analytics.MobclickAgent;

// 我的-设置-消息
public class MineSettingMessageActivity extends BaseActivity {

	private CheckBox mCheck;
	private TextView time0;
	private TextView time1;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Hours 0–23 and minutes 0–59 as given by the picker; each is 0 when nothing has been saved.
	 */
	private int startHour, startMinute;
	private int endHour, endMinute;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_message);

		context = this;

		setTitleText("消息设置");

		mCheck = (CheckBox) findViewById(R.id.check);
		final View layout = findViewById(R.id.layout);
		time0 = (TextView) findViewById(R.id.time0);
		time1 = (TextView) findViewById(R.id.time1);

		// getTimeSp also fills the four time fields, so it must run before the labels are set.
		boolean isDisturb = getTimeSp();
		time0.setText(setTime(startHour, startMinute));
		time1.setText(setTime(endHour, endMinute));
		mCheck.setChecked(isDisturb);
		// The time rows are shown only while the check box is on, both at start and on every
		// change.
		layout.setVisibility(isDisturb ? View.VISIBLE : View.GONE);

		mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked) {// 开启免打扰
					setTime();
				} else {// 关闭免打扰
					// Turning the window off sends a window from 0:00 to 0:00.
					JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
				}
			}

		});

		findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the current start time. On set, the fields are updated first
				// so setTime() sends the new window, and then the label is rewritten.
				new MyTime(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						startHour = hourOfDay;
						startMinute = minute;
						setTime();
						time0.setText(setTime(hourOfDay, minute));
					}

				}, startHour, startMinute).show();
			}
		});

		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyTime(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						endHour = hourOfDay;
						endMinute = minute;
						setTime();
						time1.setText(setTime(hourOfDay, minute));
					}

				}, endHour, endMinute).show();
			}
		});
	}

	/**
	 * Uses the 12-hour picker view and overrides onStop with an empty body, so TimePickerDialog's
	 * own onStop does not run.
	 */
	private class MyTime extends TimePickerDialog {

		public MyTime(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute) {
			super(context, callBack, hourOfDay, minute, false);
		}

		@Override
		protected void onStop() {
		}
	}

	private boolean getTimeSp() {
		SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
		// Missing keys fall back to false and 0, so a first visit shows the window off with both
		// times labelled "凌晨00:00".
		boolean isDisturb = sp.getBoolean("isDisturb", false);
		startHour = sp.getInt("startHour", 0);
		startMinute = sp.getInt("startMinute", 0);
		endHour = sp.getInt("endHour", 0);
		endMinute = sp.getInt("endMinute", 0);
		return isDisturb;
	}

	private void setTime() {
		JPushInterface.setSilenceTime(getApplicationContext(), startHour, startMinute, endHour, endMinute);
	}

	/**
	 * Labels the hour by time of day and subtracts 12 from 13 onward; only hours under 10 before
	 * noon get a leading zero. For example, 3,5 gives "凌晨03:05", 12,0 gives "中午12:00", 14,30 gives
	 * "下午2:30", and 20,15 gives "晚上8:15".
	 */
	private String setTime(int hour, int minute) {
		String time;
		if (hour < 6) {
			time = "凌晨0" + hour;
		} else if (hour >= 6 && hour < 12) {
			if (hour < 10) {
				time = "早上0" + hour;
			} else {
				time = "早上" + hour;
			}
		} else if (hour >= 12 && hour < 13) {
			time = "中午" + hour;
		} else if (hour >= 13 && hour < 18) {
			time = "下午" + (hour - 12);
		} else {
			time = "晚上" + (hour - 12);
		}
		if (minute < 10) {
			time = time + ":0" + minute;
		} else {
			time = time + ":" + minute;
		}
		return time;
	}

	@Override
	public void finish() {
		// Saving here writes preferences every time the activity finishes, before super.finish
		// runs.
		saveTimeSp();
		super.finish();
	}

	private void saveTimeSp() {
		SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isDisturb", mCheck.isChecked());
		edit.putInt("startHour", startHour);
		edit.putInt("startMinute", startMinute);
		edit.putInt("endHour", endHour);
		edit.putInt("endMinute", endMinute);
		// commit writes synchronously; its boolean result is not used.
		edit.commit();
	}
}
