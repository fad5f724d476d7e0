/*
 * Drives a withdrawal screen. On start it fetches the bank details, withdrawable balance and hint
 * texts for the type passed in the intent. A text watcher then caps the entered amount at that
 * balance. Confirming opens a payment-password screen, and when it returns a password, the amount,
 * type and password are posted while a custom dialog shows progress, success, failure or a retry.
 * The balance, money and type fields filled by getData are read later by the watcher and the
 * submit request. A successful submission sets result 88 and closes the screen after two seconds.
 */
package com.velnemex.activity.index;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;
import com.velnemex.user.RegisterActivity;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the confirm button and its own text watcher for the amount
 * field, both registered in initView.
 */
public class IndexDepositActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

   private Context context;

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
      setContentView(R.layout.activity_index_deposit);
      context = this;
      setStatusColor(0xffe1e1e1);

      initView();
      getData();
   }

   /**
    * Read from the intent extra "type" and sent unchanged with both the info request and the
    * withdrawal request; 0 means it was not supplied.
    */
   private int type;

   private TextView textBank;
   private TextView textBanknum;
   private TextView textMoney;
   private TextView textMoney1;
   private TextView textHint0;
   private TextView textHint1;

   /**
    * balance keeps the server's text so the field can be refilled with it exactly; money is its
    * parsed value and stays 0 if parsing fails or no response has arrived.
    */
   private String balance;
   private float money;

   private EditText editMoney;
   private View btn;

   private Animation shake;

   /**
    * Runs after initView in onCreate because the success callback writes into the views that
    * initView looks up.
    */
   private void getData() {
      type = getIntent().getIntExtra("type", 0);
      // A missing extra defaults to 0, which is treated as invalid: the screen is closed before
      // any request is sent.
      if (type == 0) {
         ToolsToast.showLongToast(context, "应用状态错误,请返回重试");
         finish();
         return;
      }
      AjaxParams params = new AjaxParams();
      params.put("token", token);
      params.put("type", type + "");
      final ProgressDialog show = ProgressDialog.show(context, "", "支付环境检测中...");
      http.get("https://app.shop.example/index.php/rrg/income/takeInfo", params, new AjaxCallBack<String>() {
         @Override
         public void onSuccess(String t) {
            super.onSuccess(t);
            loge.e("__获取提现相关信息__" + t);
            try {
               JSONObject jsonObject = new JSONObject(t);
               String msg = jsonObject.optString("msg");
               // getInt throws if "code" is absent or not numeric, which lands in the
               // JSONException branch and closes the screen.
               int code = jsonObject.getInt("code");
               if (code == 0) {
                  JSONObject data = jsonObject.getJSONObject("data");
                  String bankName = ToolsText.getText(data.optString("bank_name"));
                  String bankNum = ToolsText.getText(data.optString("bank_number"));
                  String hint0 = ToolsText.getText(data.optString("info"));
                  String hint1 = ToolsText.getText(data.optString("remark"));
                  balance = ToolsText.getText(data.optString("withdraw"));

                  // A non-numeric balance is ignored here, leaving money at its previous value, so
                  // the watcher compares against that value instead.
                  try {
                     money = Float.valueOf(balance);
                  } catch (NumberFormatException e) {}

                  String money1 = ToolsText.getText(data.optString("cashing"));

                  textBank.setText(bankName);
                  textBanknum.setText(bankNum);

                  // An empty info text hides its view entirely, while the remark text is set even
                  // when empty.
                  if (TextUtils.isEmpty(hint0)) {
                     textHint0.setVisibility(View.GONE);
                  } else {
                     textHint0.setText(hint0);
                  }

                  textHint1.setText(hint1);
                  textMoney.setText(balance);
                  textMoney1.setText(money1);

               } else if (400003 == code) {
                  // Unlike the generic error branch, this code shows the shared error dialog and
                  // leaves the screen open.
                  com.velnemex.utils.Tools.error404Dialog(context, msg);
               } else {
                  ToolsToast.showLongToast(msg);
                  finish();
               }
            } catch (JSONException e) {
               e.printStackTrace();
               ToolsToast.showLongToast("JSON解析异常");
               finish();
               return;
            } finally {
               show.dismiss();
            }
         }
         @Override
         public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            ToolsToast.showLongToast("网络异常,请检查后重试");
            show.dismiss();
            finish();
         }
      });
   }

   private void initView() {
      shake = AnimationUtils.loadAnimation(this, com.velnemex.base.R.anim.shake);

      textMoney = (TextView) findViewById(R.id.index_deposit_money);
      textMoney1 = (TextView) findViewById(R.id.index_deposit_money1);
      textBank = (TextView) findViewById(R.id.index_deposit_bank);
      textBanknum = (TextView) findViewById(R.id.index_deposit_banknum);
      editMoney = (EditText) findViewById(R.id.index_deposit_edit);
      editMoney.addTextChangedListener(this);
      // Pressing the keyboard action submits only when some text is present; returning true
      // consumes the action even for an empty field, so nothing else handles it.
      editMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (editMoney.getText().length() > 0) {
               btnSure();
            }
            return true;
         }
      });
      btn = findViewById(R.id.index_deposit_btn);
      btn.setOnClickListener(this);
      textHint0 = (TextView) findViewById(R.id.index_deposit_hint0);
      textHint1 = (TextView) findViewById(R.id.index_deposit_hint1);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Only the pair request 66 and result 88, with a non-null intent, triggers a submission;
      // other results, such as request 12 from the registration screen, are passed to the
      // superclass and otherwise ignored.
      if (66 == requestCode && 88 == resultCode) {
         if (data != null) {
            String password = data.getStringExtra("password");
            btnDeposit(password);
         }
      }
   }

   /**
    * Builds a new non-cancelable dialog on each call and posts the withdrawal; the dialog's
    * buttons and the response callback all close over this dialog's views and the given password.
    */
   private void btnDeposit(final String password) {

      String amount = editMoney.getText().toString().trim();

      AjaxParams params = new AjaxParams();
      params.put("token", token);
      params.put("method", "1");
      params.put("type", type + "");
      params.put("amount", amount);
      params.put("password", password);

      final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
      dialog.show();
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);

      final Window window = dialog.getWindow();
      window.setWindowAnimations(R.style.dialogWindowAnim);
      window.setContentView(R.layout.dialog_index_deposit);
      window.setGravity(Gravity.CENTER);

      final TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_index_deposit_title);
      final TextView dialogHint = (TextView) window.findViewById(R.id.dialog_index_deposit_hint);
      final View dialogClosed = window.findViewById(R.id.dialog_index_deposit_closed);
      final View dialogProg = window.findViewById(R.id.dialog_index_deposit_prog);
      final View dialogTick = window.findViewById(R.id.dialog_index_deposit_tick);
      final View dialogRetry = window.findViewById(R.id.dialog_index_deposit_retry);
      final View pass = window.findViewById(R.id.dialog_index_deposit_pass);
      dialogClosed.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The close button checks the title text to decide whether the submission succeeded,
            // so it closes the whole screen only after a success and otherwise just dismisses the
            // dialog.
            if ("提现申请成功".equals(dialogTitle.getText().toString().trim())) {
               finish();
            }
            dialog.dismiss();
         }
      });
      // Retry resets this dialog to its in-progress look, then calls btnDeposit again, which opens
      // a fresh dialog, and dismisses this one.
      dialogRetry.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialogTitle.setText("提现申请提交中…");
            dialogHint.setText("请稍后…");
            dialogClosed.setVisibility(View.GONE);
            dialogProg.setVisibility(View.VISIBLE);
            dialogTick.setVisibility(View.GONE);
            dialogRetry.setVisibility(View.GONE);
            btnDeposit(password);
            dialog.dismiss();
         }
      });

      http.post("https://app.shop.example/index.php/rrg/income/takeMoney", params, new AjaxCallBack<String>() {
         @Override
         public void onSuccess(String t) {
            super.onSuccess(t);
            loge.e("__提现结果__" + t);
            try {
               JSONObject jsonObject = new JSONObject(t);
               // getString makes "msg" mandatory: a response without it is reported as a parse
               // failure even when the code is 0.
               String msg = jsonObject.getString("msg");
               int code = jsonObject.getInt("code");
               if (code == 0) {
                  dialogTitle.setText("提现申请成功");
                  dialogHint.setText("一个工作日内到账\n请您注意查收");
                  dialogTick.setVisibility(View.VISIBLE);
                  // After two seconds the dialog is dismissed and result 88 is set, so the caller
                  // can tell a withdrawal was made, before the screen finishes.
                  btn.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        dialog.dismiss();
                        setResult(88);
                        finish();
                     }
                  }, 2000L);
               } else if (400003 == code) {
                  com.velnemex.utils.Tools.error404Dialog(context, msg);
               } else if (2 == code) {
                  dialogTitle.setText("提现申请失败");
                  dialogHint.setText(msg);
                  pass.setVisibility(View.VISIBLE);
                  pass.findViewById(R.id.dialog_index_deposit_pass_retry).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        dialog.dismiss();
                        btnSure();
                     }
                  });
                  pass.findViewById(R.id.dialog_index_deposit_pass_get).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, RegisterActivity.class);
                        startActivityForResult(intent, 12);
                     }
                  });
               } else {
                  dialogTitle.setText("提现申请失败");
                  dialogHint.setText(msg);
               }
            } catch (JSONException e) {
               e.printStackTrace();
               dialogTitle.setText("提现申请失败");
               dialogHint.setText("JSON解析异常");
               return;
            } finally {
               // Runs for every parsed or unparsed response, so the spinner always gives way to
               // the close button; the retry button is shown only on network failure.
               dialogProg.setVisibility(View.GONE);
               dialogClosed.setVisibility(View.VISIBLE);
            }
         }
         @Override
         public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dialogProg.setVisibility(View.GONE);
            dialogClosed.setVisibility(View.VISIBLE);
            dialogTitle.setText("提现申请失败");
            dialogHint.setText("网络异常，请检查后重试");
            dialogRetry.setVisibility(View.VISIBLE);
         }
      });
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.index_deposit_btn:
         btnSure();
         break;
      }
   }

   /**
    * Validates only that the amount is non-empty; the upper bound is enforced while typing by
    * onTextChanged.
    */
   private void btnSure() {
      String amount = editMoney.getText().toString().trim();

      if (TextUtils.isEmpty(amount)) {
         ToolsToast.showLongToast(context, "提现金额必须填写");
         editMoney.startAnimation(shake);
         return;
      }

      // The password screen is expected to reply through onActivityResult with result 88 and a
      // "password" extra.
      Intent intent = new Intent(context, PayPasswordActivity.class);
      startActivityForResult(intent, 66);
      overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
   }

   /**
    * Clamps the typed amount to the balance. For example, with balance "100.50" (money 100.5),
    * typing "150" replaces the text with "100.50" and moves the cursor to index 6.
    */
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() > 0) {
         // 判断金额是否在限制范围内
         try {
            float enteredAmount = Float.valueOf(s.toString());
            if (enteredAmount > money) {
               // setText triggers this watcher again; the new text equals money, so the second
               // call does not clamp, and the recursion stops there.
               editMoney.setText(balance);
               editMoney.setSelection(balance.length());
            }
         } catch (NumberFormatException e) {
            ToolsToast.showLongToast("后台给的金额不是纯数字");
         } catch (IndexOutOfBoundsException e) {
            ToolsToast.showLongToast("后台给的金额为小数点后三位,有问题");
         }
      }
      // Runs for every change, after any clamping, and also for empty text.
      com.velnemex.utils.Tools.edit(s, editMoney);
   }
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
   @Override
   public void afterTextChanged(Editable s) {}

}
