/*
 * Password-change screen driven by the intent extra "mode": 0, the default, for the login password
 * and 1 for the withdrawal password. Mode 0 reads old, new and confirm values from three text
 * fields. Mode 1 collects old and new values through two DialogPassword pop-ups into strPsd and
 * strPsd1. Both paths validate locally, then toHttp posts the pair to a mode-specific endpoint. On
 * success, or when the forgot-password screen returns 23, the activity sets result 23 and
 * finishes.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.rrgl.R;
import com.velnemex.user.RegisterActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置 - 修改密码
 */
public class MineSettingPasswordActivity extends BaseActivity {

	private Context context;
	private int mode;

	private EditText editPsd;
	private EditText editPsd1;
	private EditText editPsd2;

	/**
	 * strPsd and strPsd1 hold the old and new withdrawal passwords from the dialogs; both stay
	 * null until entered and are used only in mode 1.
	 */
	private String strPsd;
	private String strPsd1;
	private TextView textPsd;
	private TextView textPsd1;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_password);
		context = this;

		// A missing extra gives 0, the login-password mode.
		mode = getIntent().getIntExtra("mode", 0);
		setTitleText(mode == 0 ? "修改登录密码" : "修改提现密码");
		if (1 == mode) {
			findViewById(R.id.layout).setVisibility(View.GONE);//隐藏布局1
			View layout1 = findViewById(R.id.layout1);
			layout1.setVisibility(View.VISIBLE);//显示布局2
			//认证界面
			findViewById(R.id.hint).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApproveManage.toApprove(context);
				}
			});

			textPsd = (TextView) findViewById(R.id.pay);
			textPsd1 = (TextView) findViewById(R.id.pay1);

			textPsd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					// Each tap builds a fresh DialogPassword; its callback stores the entry in
					// strPsd and masks the label.
					DialogPassword dialogPassword = new DialogPassword(context, 0);
					dialogPassword
							.setOnPasswordListener(new DialogPassword.PasswordBack() {

								@Override
								public void passwordBack(String password) {
									strPsd = password;
									textPsd.setText("******");
								}
							});
				}
			});

			textPsd1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					DialogPassword dialogPassword = new DialogPassword(context, 1);
					dialogPassword
							.setOnPasswordListener(new DialogPassword.PasswordBack() {

								@Override
								public void passwordBack(String password) {
									// Example: old "123456" then new "123456" shows the snackbar
									// and leaves strPsd1 unchanged; if no old password has been
									// entered yet, strPsd is null, equals is false, and the new
									// one is stored.
									if (TextUtils.equals(strPsd, password)) {
										Snackbar.make(v, "新密码不能和旧密码一样", Snackbar.LENGTH_SHORT).show();
									} else {
										strPsd1 = password;
										textPsd1.setText("******");

										// Submits automatically only when the old password is
										// already set; otherwise the user taps btn and
										// btnPayPassword reports the missing old password.
										if (!TextUtils.isEmpty(strPsd))
											btnPayPassword();
									}
								}
							});
				}
			});

			findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RegisterActivity.class);
					// Request code 12 is handled in onActivityResult, which forwards result 23 and
					// closes this screen.
					startActivityForResult(intent,12);
				}
			});
		} else {

			editPsd = (EditText) findViewById(R.id.password);
			editPsd1 = (EditText) findViewById(R.id.password1);
			editPsd2 = (EditText) findViewById(R.id.password2);

			// Any editor action on the confirm field submits; returning true consumes the event.
			editPsd2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					btnPassword();
					return true;
				}
			});
		}

		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mode == 1) {
					btnPayPassword();
				} else {
					btnPassword();
				}
			}
		});
	}

	private void btnPassword() {

		// These locals shadow the fields of the same name, so mode 0 never touches strPsd or
		// strPsd1.
		String strPsd = editPsd.getText().toString().trim();
		if (TextUtils.isEmpty(strPsd)) {
			editPsd.setError("旧密码必须填写");
			editPsd.requestFocus();
			return;
		}

		editPsd2.setError(null);

		String strPsd1 = editPsd1.getText().toString().trim();
		if (TextUtils.isEmpty(strPsd1)) {
			editPsd1.setError("新密码必须填写");
			editPsd1.requestFocus();
			return;
		}
		if (TextUtils.equals(strPsd, strPsd1)) {
			editPsd1.setError("新密码不能和旧密码一样");
			editPsd1.requestFocus();
			return;
		}

		editPsd1.setError(null);

		String strPsd2 = editPsd2.getText().toString().trim();
		// Example: new "abc" and confirm "abd" set the error on the confirm field and stop the
		// request.
		if (TextUtils.isEmpty(strPsd2) || !TextUtils.equals(strPsd1, strPsd2)) {
			editPsd2.setError("两次输入的密码必须一致");
			editPsd2.requestFocus();
			return;
		}
		editPsd2.setError(null);

		String path = "https://app.mall.example/index.php/rrg/setting/pwd";
		toHttp(strPsd, strPsd1, path);
	}

	private void btnPayPassword() {

		// Mode 1 checks the dialog values in the same order as btnPassword: old present, new
		// present, then not equal.
		if (TextUtils.isEmpty(strPsd)) {
			Snackbar.make(textPsd, "必须输入旧密码", Snackbar.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(strPsd1)) {
			Snackbar.make(textPsd1, "必须输入新密码", Snackbar.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.equals(strPsd, strPsd1)) {
			Snackbar.make(textPsd1, "新密码不能和旧密码一样", Snackbar.LENGTH_SHORT).show();
			return;
		}

		String path = "https://app.mall.example/index.php/rrg/setting/paypwd";
		toHttp(strPsd, strPsd1, path);
	}

	/**
	 * The old and new values are posted under the keys "password" and "newpwd" for both modes;
	 * only the endpoint differs.
	 */
	private void toHttp(String strPsd,String strPsd1,String path) {
		HashMap<String, String> map = new HashMap<>();
		map.put("password", strPsd);
		map.put("newpwd", strPsd1);

		new ToolsHttp(context, path)
				.setMap(map)
				.start(new ToolsHttpCallback() {

					@Override
					public void onJsonData(String dataStr, String hintStr) {
						try {

							// The response body is not read; result 23 is the success code this
							// class also checks in onActivityResult.
							setResult(23);
							finish();

						} catch (Exception e) {
							onJsonError(e);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 12:
				// Any other result from the forgot-password screen leaves this screen open.
				if (23 == resultCode) {
					setResult(23);
					finish();
				}
				break;
		}

	}

}
