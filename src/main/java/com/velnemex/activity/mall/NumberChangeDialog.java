/*
 * Activity used as a dialog for picking a positive count: it starts from the "numChoice" intent
 * extra (default 1), lets the user change it with minus and plus buttons or by typing, and on
 * confirm returns the new value with result code 55. The field numChoice is shared by the text
 * watcher and the click handler. Each button press rewrites the text, and the watcher then parses
 * that text back into the same field. Closing by either button runs the overridden finish, which
 * sets the exit animation and hides the keyboard.
 */
package com.velnemex.activity.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velnemex.rrgl.R;

@SuppressLint("NewApi")
public class NumberChangeDialog extends Activity implements View.OnClickListener {

	private Context context;
	private EditText edit;
	private View btnSub;
	private View btnAdd;

	/**
	 * numChoice is the live count kept in step with the edit field, while numChoiceCost keeps the
	 * starting value so confirm can tell whether anything changed.
	 */
	private int numChoice;
	private int numChoiceCost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.dialog_number_change);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		Intent intent = this.getIntent();
		numChoice = intent.getIntExtra("numChoice", 1);
		numChoiceCost = numChoice;

		edit = (EditText) findViewById(R.id.dialog_number_change_edit);
		edit.setText(numChoice + "");
		// Selects the whole number so typing replaces it, e.g. "12" selects characters 0 to 2.
		edit.setSelection(0, (numChoice + "").length());
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field leaves numChoice at its last value, so clearing the text and
				// confirming returns the previous number.
				if (s.length() > 0) {
					String str = edit.getText().toString().trim();
					numChoice = Integer.valueOf(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		btnSub = findViewById(R.id.dialog_number_change_sub);
		btnSub.setOnClickListener(this);
		btnAdd = findViewById(R.id.dialog_number_change_add);
		btnAdd.setOnClickListener(this);
		findViewById(R.id.dialog_number_change_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_number_change_sure).setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_number_change_cancel:
			finish();
			break;
		case R.id.dialog_number_change_sure:
			// A typed 0 is raised to 1 before the comparison below.
			if (numChoice < 1) {
				numChoice = 1;
			}
			// When the count ends where it began (start 3, plus then minus), no result is set and
			// the caller sees the default result.
			if (numChoiceCost != numChoice) {
				Intent intent = new Intent();
				intent.putExtra("numChoice", numChoice);
				setResult(55, intent);
			}
			finish();
			break;
		case R.id.dialog_number_change_sub:
			// Going from 2 to 1 keeps full opacity; the next press at 1 dims the button to 0.5,
			// and a typed value below 1 is reset to 1 with the text rewritten.
			if (numChoice > 1) {
				numChoice--;
				btnSub.setAlpha((float) 1.0);
				edit.setText(numChoice + "");
			} else {
				if (numChoice == 1) {
					btnSub.setAlpha((float) 0.5);
				} else if (numChoice < 1) {
					numChoice = 1;
					btnSub.setAlpha((float) 0.5);
					edit.setText("1");
				}
			}
			break;
		case R.id.dialog_number_change_add:
			// Plus only increments and rewrites the text; the watcher then re-reads it.
			numChoice++;
			edit.setText(numChoice + "");
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_top);
		InputMethodManager mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mImm.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.finish();
	}
}
