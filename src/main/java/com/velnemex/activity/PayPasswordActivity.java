/*
 * Bottom-anchored keypad screen that collects a six-digit password and returns it to the caller
 * with result code 88. keyNumber fills one row of six dot cells, one per digit, and calls
 * passwordOk when the sixth digit lands. With payMode 1 the user types the password twice on two
 * ViewFlipper pages, with isDouble marking the second page, and a mismatch restarts the screen.
 * Any other mode shows the loading page and returns at once. Back on the second page, by key or by
 * button, clears the repeat entry and returns to the first page.
 */
package com.velnemex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ViewFlipper viewFlipper;
	private ViewFlipper loadingFlipper;

	private LinearLayout edit1;
	private LinearLayout edit;
	/**
	 * Starts as "" rather than null so length() works on the first tap.
	 */
	private String password = "";
	private String passwordDouble = "";

	private boolean isDouble;
    private boolean isPay;
    /** 1:设置提现密码;其他:输入密码 */
    private int payMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_pay_password);

		//窗口宽度铺满，显示在屏幕底部
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		// A missing extra gives 0, which takes the single-entry path.
		payMode = getIntent().getIntExtra("payMode", 0);

		initViews();
	}

	private void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.pay_password_viewflipper);

        TextView title = (TextView) findViewById(R.id.pay_password_title);
        TextView hint = (TextView) findViewById(R.id.pay_password_hint);
        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }

		edit = (LinearLayout) findViewById(R.id.pay_password_show);
		edit1 = (LinearLayout) findViewById(R.id.pay_password_show1);

		findViewById(R.id.pay_password_back).setOnClickListener(this);
		findViewById(R.id.pay_password_back1).setOnClickListener( this);

		loadingFlipper = (ViewFlipper) findViewById(R.id.pay_password_loadingflipper);
	}

	public void keyNumber(View v) {
		LinearLayout edits;
		int length;
		// isDouble picks which dot row and which string a tap edits.
		if (isDouble) {
			edits = edit1;
			length = passwordDouble.length();
		} else {
			edits = edit;
			length = password.length();
		}
		if (v instanceof Button) {
			// Example: with 5 digits typed, length is 5. The new dot goes in child 5, the string
			// reaches 6 characters, and since length >= 5 passwordOk runs.
			if (length < 6) {
				CharSequence number = ((Button) v).getText();
				((TextView) edits.getChildAt(length)).setText("●");
				if ( isDouble)
					passwordDouble += number;
				else
					password += number;

				if ( length >= 5) {
					passwordOk();
				}
			}else{
				// A digit tapped on a full row submits without adding anything. After stepping
				// back from the second page, password is still full, so the first tap there goes
				// straight to passwordOk.
				passwordOk();
			}
		} else if (v instanceof ImageView && length > 0 && length < 7) {
			((TextView) edits.getChildAt(length - 1)).setText("");
			if ( isDouble) {
				passwordDouble = passwordDouble.substring(0, length - 1);
			} else {
				password = password.substring(0, length - 1);
			}
		}
	}

	private void passwordOk() {
		if ( 1 == payMode) {
			if (!isDouble) {
                // First entry done, so slide to the repeat page and wait for six more digits.
                viewFlipper.setInAnimation(this, R.anim.in_from_right);
                viewFlipper.setOutAnimation(this, R.anim.out_to_left);
                viewFlipper.showNext();
                isDouble = true;
                return;
            }

            if (!password.equals(passwordDouble)) {
                ToolsDialog.showHintDialog(
						context, "抱歉,两次输入的密码不一致!",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On a mismatch the screen restarts in mode 1 with
                        // FLAG_ACTIVITY_FORWARD_RESULT, so the new instance's result reaches this
                        // screen's caller. overridePendingTransition(0, 0) hides the swap.
                        Intent passwordIntent = new Intent(context, PayPasswordActivity.class);
                        passwordIntent.putExtra("payMode", 1);
                        passwordIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(passwordIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                return;
            }
        } else {
            // Other modes slide to the loading page before returning.
            loadingFlipper.setInAnimation(this, R.anim.in_from_right);
            loadingFlipper.setOutAnimation(this, R.anim.out_to_left);
            loadingFlipper.showNext();
        }

        // Only the first entry is sent back. In mode 1 it has already matched the second.
        Intent data = new Intent();
        data.putExtra("password", password);
        setResult(88, data);
        finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after BaseActivity.finish and sets no enter animation and a slide down for the
		// exit.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_password_back:
			// Back on the first page closes the screen unless isPay is set.
			if (!isPay)
				finish();
			break;
		case R.id.pay_password_back1:
			doubleback();
			break;
		}
	}

	private void doubleback() {
		viewFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
		viewFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
		viewFlipper.showPrevious();
		isDouble = false;
		// Only the dots that were filled are cleared. password from the first page is kept.
		int length = passwordDouble.length();
		for (int i = 0; i < length; i++) {
			((TextView) edit1.getChildAt(i)).setText("");
		}
		passwordDouble = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While isPay is set, back is swallowed. On the second page it steps back instead of
			// closing.
			if (isPay) {
				return true;
			} else if (isDouble) {
				doubleback();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
