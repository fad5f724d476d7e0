/*
 * Collects an ID number, name, bank, card number and reserved phone number, fills them in from the
 * server, and sends them either as an identity verification or as a new credit card binding. The
 * int extra "state" (default 99) steers every step: initView locks the fields for 1 and 3 and
 * copies intent extras for 99, initData fills different fields from the response, and btnSure
 * picks which request to send. listBank and bankId are shared by the load callback, the bank
 * picker started with request 12, and the submit methods. Each request sends the inherited token
 * and shows a progress dialog that is dismissed on success and on failure.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoBank;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineApprove1InfoActivity extends BaseActivity implements
    View.OnClickListener {

  private Context context; // 上下文
  /**
   * initView also treats 1 as view-only like 3. Any state other than 88 and 99 gets all five
   * fields filled from the server.
   */
  private int state; // 状态 3审核中,88绑定信用卡,99默认
  /**
   * Fetched on first use, either in the delayed focus runnable or in creditAdd's success path.
   */
  private InputMethodManager manager; // 输入法管理

  private EditText editIdcard; // 身份证
  private EditText editName; // 姓名
  private TextView textBank; // 银行
  private EditText editCard; // 卡号
  private EditText editPhone; // 预留手机号
  /**
   * Stays null until initData succeeds, and the bank picker will not open while it is null or
   * empty.
   */
  private ArrayList<MyinfoBank> listBank; // 所有银行列表

  /**
   * Zero means no bank is chosen, and btnSure rejects it. Set from the server response (states
   * other than 88 and 99) or from the picker result in onActivityResult.
   */
  private int bankId; // 选择银行ID

  @Override
  protected void onResume() {
    super.onResume();
    // Analytics session tracking, paired with the call in onPause.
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
    setContentView(R.layout.activity_mine_approve1_info);
    setStatusColor2();

    context = this;
    Intent in = getIntent();
    state = in.getIntExtra("state", 99);

    initView();

    initData();
  }

  @SuppressWarnings("serial")
  private void initData() {
    // Dismissed in onSuccess's finally block and in onFailure, so it closes on every outcome.
    final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

    AjaxParams params = new AjaxParams();
    params.put("token", token);
    params.put("type", "2");
    http.get("https://app.shop.example/index.php/rrg/user/user_bank", params, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String t) {
        super.onSuccess(t);
        loge.e("信息认证__" + t);
        try {
          JSONObject object = new JSONObject(t);
          int code = object.getInt("code");
          String msg = object.getString("msg");

          // Code 0 is success and 400003 goes to Tools.error404Dialog. Any other code shows
          // showDialog with n 0, whose only button closes this screen.
          if (code == 0) {
            JSONObject data = object.getJSONObject("data");

            // Example: for state 88, the ID and name are filled and locked while the bank fields
            // stay empty for the user. For state 3, all five fields are filled and stay disabled
            // from initView.
            if (state != 99) {
              String strIdcard = Tools.getText(data.getString("idNo"));
              String strName = Tools.getText(data.getString("name"));

              editIdcard.setText(strIdcard);
              editName.setText(strName);

              if (state == 88) {
                editIdcard.setEnabled(false);
                editName.setEnabled(false);
              } else {
                // Because bankId comes from the server here, btnSure's bank check passes without
                // opening the picker.
                bankId = Tools.getInt(data.getString("bankid"));
                textBank.setText(Tools.getText(data.getString("bankName")));
                editCard.setText(Tools.getText(data.getString("bankNo")));
                editPhone.setText(Tools.getText(data.getString("bankPhone")));
              }
            } else {
              // Default state: 300 ms later on the main thread, the ID field takes focus, the
              // keyboard is shown, and the cursor moves to the end of any ID copied from the
              // intent.
              new Handler().postDelayed(new Runnable() {
                public void run() {
                  int length = editIdcard.getText().length();

                  editIdcard.setFocusable(true);
                  editIdcard.setFocusableInTouchMode(true);
                  editIdcard.requestFocus();

                  if (null == manager) {
                    manager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE); // 显示隐藏键盘
                  }
                  manager.showSoftInput(editIdcard, 0);

                  if (length > 0) {
                    editIdcard.setSelection(length);
                  }
                }
              }, 300);
            }

            // Parsed on every successful load whatever the state. A missing "bankList" throws into
            // the catch block, which shows the parse-error dialog.
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<MyinfoBank>>() {
            }.getType();
            listBank = gson.fromJson(data.getJSONArray("bankList").toString(),
                type);
          } else if (400003 == code) {
            Tools.error404Dialog(context, msg);
          } else {
            showDialog(msg, 0);
          }
        } catch (Exception e) {
          showDialog("JSON解析异常", 0);
          loge.er(e);
        } finally {
          show.dismiss();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        showDialog("加载失败，请检查网络后重试", 1);
        show.dismiss();
      }

      // With n 1 (network failure) it shows "retry", which calls initData again, and "cancel",
      // which finishes. With n 0 it shows one button that finishes the activity.
      private void showDialog(String msg, final int n) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);

        String btn = "知道了";

        if (1 == n) {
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

            if (1 == n) {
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
    editIdcard = (EditText) findViewById(R.id.mine_approve_info_idcard);
    editName = (EditText) findViewById(R.id.mine_approve_info_name);
    textBank = (TextView) findViewById(R.id.mine_approve_info_bank);
    textBank.setOnClickListener(this);
    editCard = (EditText) findViewById(R.id.mine_approve_info_card);
    editPhone = (EditText) findViewById(R.id.mine_approve_info_phone);
    View btn = findViewById(R.id.mine_approve_info_btn);
    btn.setOnClickListener(this);

    // In view-only states the hint is shown and hides itself when tapped. The submit button is
    // removed, so btnSure cannot run.
    if (1 == state || 3 == state) { // 只能查看,不能修改
      final TextView textHint = (TextView) findViewById(R.id.mine_approve_info_hint);

      if (3 == state) {
        textHint.setText("信息审核中,请耐心等待");
      }

      textHint.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          textHint.setVisibility(View.INVISIBLE);
        }
      });
      textHint.setVisibility(View.VISIBLE);
      editIdcard.setEnabled(false);
      editName.setEnabled(false);
      textBank.setEnabled(false);
      editCard.setEnabled(false);
      editPhone.setEnabled(false);
      btn.setVisibility(View.GONE);
    } else if (state == 99) { // 默认状态,带入传入的信息
      Intent intent = getIntent();

      String strName = intent.getStringExtra("strName");
      if (!TextUtils.isEmpty(strName)) {
        editName.setText(strName);
      }

      String strPhone = intent.getStringExtra("strPhone");
      if (!TextUtils.isEmpty(strPhone)) {
        editPhone.setText(strPhone);
      }

      String strIdcard = intent.getStringExtra("strIdcard");
      if (!TextUtils.isEmpty(strIdcard)) {
        editIdcard.setText(strIdcard);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.mine_approve_info_bank: // 银行
      // The list is loaded asynchronously, so a tap before initData succeeds, or after it fails,
      // only shows a toast.
      if (null == listBank || listBank.isEmpty()) {
        ToolsToast.showLongToast("银行列表出错,请返回重试");
      } else {
        Intent intent = new Intent(context, MineBankSelectDialog.class);
        // Sends the current bankId so the picker can highlight it. The reply comes back through
        // onActivityResult as request 12.
        intent.putExtra("bankList", listBank);
        intent.putExtra("bankId", bankId);
        startActivityForResult(intent, 12);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
      }
      break;
    case R.id.mine_approve_info_btn: // 提交信息
      btnSure();
      break;
    }
  }

  /**
   * Checks run in on-screen order and stop at the first failure with a toast. Text is trimmed, so
   * a field holding only spaces counts as empty.
   */
  private void btnSure() {
    String strIdcard = editIdcard.getText().toString().trim();
    if (TextUtils.isEmpty(strIdcard)) {
      ToolsToast.showLongToast("身份证必须填写");
      return;
    }

    String strName = editName.getText().toString().trim();
    if (TextUtils.isEmpty(strName)) {
      ToolsToast.showLongToast("持卡人姓名必须填写");
      return;
    }

    if (bankId == 0) {
      ToolsToast.showLongToast("必须选择所选银行");
      return;
    }

    String strCredit = editCard.getText().toString().trim();
    if (TextUtils.isEmpty(strCredit)) {
      ToolsToast.showLongToast("信用卡必须填写");
      return;
    }

    String strPhone = editPhone.getText().toString().trim();
    if (TextUtils.isEmpty(strPhone)) {
      ToolsToast.showLongToast("手机号必须填写");
      return;
    }

    // State 88 binds a card. Every other state that reaches here, in practice 99 or a
    // server-filled state, submits a verification.
    if (88 == state) {
      creditAdd(strIdcard, strName, strCredit, strPhone);
    } else {
      approveInfo(strIdcard, strName, strCredit, strPhone);
    }
  }

  /**
   * Sent as POST with type "2". On success it returns result 23 with the entered name, phone and
   * ID, then closes.
   */
  private void approveInfo(final String strIdcard, final String strName,
      final String strCredit, final String strPhone) {
    final ProgressDialog show = ProgressDialog.show(context, "", "认证信息提交中…");

    AjaxParams params = new AjaxParams();
    params.put("token", token);
    params.put("type", "2");
    params.put("id_no", strIdcard);
    params.put("name", strName);
    params.put("bank_id", "" + bankId);
    params.put("bank_no", strCredit);
    params.put("phone", strPhone);
    http.post("https://app.shop.example/index.php/rrg/user/user_bank_edit", params, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String t) {
        super.onSuccess(t);
        loge.e("__信息认证__" + t);
        try {
          JSONObject object = new JSONObject(t);
          int code = object.getInt("code");
          String msg = object.getString("msg");

          if (code == 0) {
            ToolsToast.showLongToast(context, "恭喜!信息提交成功。\n请耐心等待后台审核");

            Intent intent = new Intent();
            intent.putExtra("strName", strName);
            intent.putExtra("strPhone", strPhone);
            intent.putExtra("strIdcard", strIdcard);
            setResult(23, intent);
            finish();
          } else if (400003 == code) {
            Tools.error404Dialog(context, msg);
          } else {
            ToolsToast.showLongToast(msg);
          }
        } catch (JSONException e) {
          loge.er(e);
          ToolsToast.showLongToast("JSON解析异常");
        } finally {
          show.dismiss();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("提交失败,请检查网络后重试");
        show.dismiss();
      }
    });
  }

  /**
   * Sent as GET without the "type" parameter. On success it sets result 11 and closes.
   */
  private void creditAdd(String strIdcard, String strName, String strCredit,
      String strPhone) {
    final ProgressDialog show = ProgressDialog.show(context, "", "信用卡绑定中…");

    AjaxParams params = new AjaxParams();
    params.put("token", token);
    params.put("id_no", strIdcard);
    params.put("name", strName);
    params.put("bank_id", "" + bankId);
    params.put("bank_no", strCredit);
    params.put("phone", strPhone);
    http.get("https://app.shop.example/index.php/rrg/user/user_newcard", params, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String t) {
        super.onSuccess(t);
        loge.e("__信用卡绑定__" + t);
        try {
          JSONObject object = new JSONObject(t);
          int code = object.getInt("code");
          String msg = object.getString("msg");

          if (code == 0) {
            ToolsToast.showLongToast(context, "恭喜!绑定成功");
            setResult(11);
            finish();

            if (null == manager) {
              manager = (InputMethodManager) getSystemService(
                  Context.INPUT_METHOD_SERVICE); // 显示隐藏键盘
            }

            // The window token comes from the focused view, so the keyboard is hidden only when
            // some view has focus.
            if (getCurrentFocus() != null) {
              // 隐藏软键盘
              manager.hideSoftInputFromWindow(MineApprove1InfoActivity.this.getCurrentFocus()
                  .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
          } else if (400003 == code) {
            Tools.error404Dialog(context, msg);
          } else {
            ToolsToast.showLongToast(msg);
          }
        } catch (JSONException e) {
          loge.er(e);
          ToolsToast.showLongToast("JSON解析异常");
        } finally {
          show.dismiss();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("提交失败,请检查网络后重试");
        show.dismiss();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result 8 is what MineBankSelectDialog.btnSure sets. Cancelling the picker gives a different
    // code and leaves the current bank unchanged.
    if (requestCode == 12 && resultCode == 8) {
      bankId = data.getIntExtra("bankId", 0);
      textBank.setText(data.getStringExtra("bankName"));
    }
  }

}
