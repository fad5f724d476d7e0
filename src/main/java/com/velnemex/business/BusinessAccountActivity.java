/*
 * Lets a user view or submit the bank card used for withdrawals. The state extra picks the mode:
 * the unbound and failed-review states keep the form editable and ask before leaving, while the
 * bound and in-review states show a status line and lock every field. initData fetches the saved
 * card and the bank list. The bank popup, the region picker and the branch picker fill bankId,
 * city and branchId. toAccount checks the form in a fixed order and posts it together with the
 * withdrawal password, and setting the password triggers the same submission as the submit button.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.utils.ToolsSize;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.approve.ApproveBankLineActivity;
import com.velnemex.info.InfoBusinessBankList;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：提现账户
 */

public class BusinessAccountActivity extends BaseActivity {

    private Context context;

    /**
     * Read once in onCreate; every later branch in this class compares it against 2 and 4.
     */
    private int state;//1、已绑定，2、未绑定 3、审核中...  4、审核失败...

    private EditText editCard;//卡号

    /**
     * Set only from the region picker's result and never from the server reply, so it stays null
     * until the user picks a region, even when a saved card is shown.
     */
    private SubmitCity city;//所在地区
    private TextView textLocation;//所在地区

    /**
     * Set only by the branch picker's result; the saved card loaded in initData does not fill it,
     * so a resubmission needs the branch chosen again.
     */
    private String branchId;//开户支行id
    private TextView textBranch;//开户支行

    private EditText editName;//持卡人姓名

    private EditText editIdcard;//身份证

    private EditText editPhone;//预留手机号

    /**
     * Kept in memory after the password dialog returns and sent as "pwd" in the submit form;
     * toAccount refuses to submit while it is empty.
     */
    private String psdStr;//提现密码

    //银行信息
    private TextView textBank;//银行名称
    /**
     * Comes either from the saved card in initData or from a popup selection; getBranch and
     * toAccount both require it before going on.
     */
    private String bankId;//银行id
    /**
     * Filled only in states 2 and 4 and stays null otherwise; in every other state the bank row is
     * disabled.
     */
    private ArrayList<InfoBusinessBankList> listBank;//银行列表
    /**
     * Built lazily on the first click once the list has loaded, then reused, so its width and item
     * names are fixed at that first click.
     */
    private ListPopupWindow popBank;//银行列表

    //协议
    private CheckBox checkBox;//协议

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle event to the Tools helper, paired with the pause call below.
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
        setContentView(R.layout.activity_business_account);

        context = this;
        // A missing extra defaults to 2, the unbound and fully editable form. state must be set
        // before initView, because setViewAudit reads it.
        state = getIntent().getIntExtra("state", 2);

        // Views are found before initData starts, so the reply callback can write into them.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/customer_bank")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        try {
                            JSONObject object = new JSONObject(dataStr);

                            // For every state except unbound, the saved card is copied into the
                            // form. getString throws on a missing key, which sends the whole reply
                            // to onJsonError and also skips the bank list below.
                            if (2 != state) {
                                editCard.setText(ToolsText.getText(object.getString("bankNo")));//银行卡号
                                bankId = ToolsText.getText(object.getString("bankid"));//银行id
                                textBank.setText(ToolsText.getText(object.getString("bankName")));//银行名称
                                textBranch.setText(ToolsText.getText(object.getString("bankBranch")));//开户支行
                                editName.setText(ToolsText.getText(object.getString("name")));//持卡人姓名
                                editIdcard.setText(ToolsText.getText(object.getString("idNo")));//身份证号
                                editPhone.setText(ToolsText.getText(object.getString("bankPhone")));//预留手机号
                                // In the failed-review state 4 the region text is not filled in,
                                // so the user picks a region through the picker, and that pick
                                // also sets city.
                                if (4 != state) {
                                    textLocation.setText(ToolsText.getText(object.getString("bankarea")));//所在地区
                                }
                            }

                            // The bank list is only needed in the two editable states. A retry
                            // from the bank row calls initData again, which replaces listBank and,
                            // in state 4, refills the form too.
                            if (2 == state || 4 == state) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {
                                }.getType();
                                ArrayList<InfoBusinessBankList> listTmp = gson.fromJson(
                                        object.getJSONArray("bankList").toString(), type);

                                listBank = new ArrayList<>();
                                listBank.addAll(listTmp);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("提现账户");
        editCard = (EditText) findViewById(R.id.card);

        View location = findViewById(R.id.location);//所在地区
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });
        textLocation = (TextView) findViewById(R.id.location_text);

        View branch = findViewById(R.id.branch);//支行
        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBranch();
            }
        });
        textBranch = (TextView) findViewById(R.id.branch_text);//开户支行

        editName = (EditText) findViewById(R.id.name);//持卡人姓名

        editIdcard = (EditText) findViewById(R.id.idcard);//身份证

        editPhone = (EditText) findViewById(R.id.phone);//预留手机号

        final TextView psdText = (TextView) findViewById(R.id.password_text);
        final View psdLine = findViewById(R.id.password_line);
        final View psdBtn = findViewById(R.id.password);
        psdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new password dialog is built on every tap.
                DialogPassword dialogPassword = new DialogPassword(context, 1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String psd) {
                        // Storing the password is followed at once by toAccount, so entering it
                        // also submits the form if every other check passes. If a check fails, its
                        // message shows and the password stays stored for the next attempt.
                        psdStr = psd;

                        psdText.setText("******");

                        toAccount();
                    }
                });

            }
        });

        //银行
        View bank = findViewById(R.id.bank);
        initBankView(bank);

        checkBox = (CheckBox) findViewById(R.id.check);

        View btnProtocol = findViewById(R.id.protocol);
        btnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.toWebActivity(context, "用户协议", "http://wap.mall.example/v2/index.php?c=protocol&a=appuser");
            }
        });

        View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit button runs the same checks as the password callback.
                toAccount();
            }
        });

        // Applied last, once every view it receives has been found and given its listener.
        setViewAudit(bank, location, branch, btn, psdLine, psdBtn);
    }

    /**
     * Only states other than 2 change anything. For example, state 3 shows "审核中" and locks the
     * form. State 4 shows the stateHint extra and leaves the form editable. State 1, or any other
     * value, shows "绑定成功" and locks the form.
     */
    private void setViewAudit(View bank, View location, View branch, View btn, View psdLine, View psdBtn) {
        if (2 != state) {//不是未绑定

            //审核，审核失败，可以去修改
            TextView hint = (TextView) findViewById(R.id.state);
            hint.setGravity(Gravity.CENTER);
            hint.setText(4 == state ? getIntent().getStringExtra("stateHint") : (3 == state ? "审核中" : "绑定成功"));

            if (4 != state) {//不是审核失败，不能点击
                editCard.setEnabled(false);
                bank.setEnabled(false);
                location.setEnabled(false);
                branch.setEnabled(false);
                editName.setEnabled(false);
                editIdcard.setEnabled(false);
                editPhone.setEnabled(false);
                psdLine.setVisibility(View.GONE);
                psdBtn.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the agreement row's space in the layout.
                findViewById(R.id.protocol_layout).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The row opens a drop-down of bank names. Choosing one sets both the shown name and bankId,
     * and the arrow image turns 180 degrees while the list is open and turns back on dismiss.
     */
    private void initBankView(View bank) {

        textBank = (TextView) findViewById(R.id.bank_name);
        final View imageBank = findViewById(R.id.bank_image);
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == popBank) {
                    // With no bank list yet, a retry dialog that reruns initData is shown instead
                    // of an empty popup, so the popup is only built once the list has entries.
                    if (null == listBank || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initData();
                                    }
                                });
                        return;
                    }

                    // The popup spans the bank name plus the arrow, measured when it is first
                    // opened; the 208 height goes through ToolsSize.getSize.
                    int width = textBank.getWidth() + imageBank.getWidth();
                    int height = ToolsSize.getSize(208.0F);
                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessBankList type : listBank) {
                        list.add(type.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes listBank directly, which works because the
                            // popup's names were built from it in the same order.
                            InfoBusinessBankList type = listBank.get(position);

                            textBank.setText(type.getName());
                            bankId = type.getId();
                        }
                    });
                    popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ObjectAnimator.ofFloat(imageBank, "rotation", 180, 0)
                                    .setDuration(300).start();
                        }
                    });
                }

                // Shown under the bank name text, offset 1 pixel down.
                popBank.showAsDropDown(textBank, 0, 1);

                ObjectAnimator.ofFloat(imageBank, "rotation", 0, 180)
                        .setDuration(300).start();
            }
        });
    }

    /**
     * Request code 33 is matched in onActivityResult. A city chosen earlier is passed back in, and
     * mode 2 is handed to the picker.
     */
    private void getLocation() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        if (null != city) {
            intent.putExtra("city", city);
        }
        intent.putExtra("mode", 2);
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * Branches depend on both the bank and the city, so both must be chosen first. bankId is sent
     * as an Integer, only the city id (not the province) goes to the branch list, and the result
     * comes back under request code 18.
     */
    public void getBranch() {
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }

        if (null == city) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }

        Intent intent = new Intent(context, ApproveBankLineActivity.class);
        intent.putExtra("bankId", Integer.valueOf(bankId));
        intent.putExtra("cityId", city.getIdCity());
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            // Only result code 8 from the region picker carries a city; any other result keeps the
            // previous choice. A province A and city B show as "A-B".
            if (resultCode == 8) {
                city = data.getParcelableExtra("city");
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }
        } else if (18 == requestCode && 23 == resultCode) {
            branchId = data.getStringExtra("id");
            textBranch.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: agreement, card number, bank,
     * region, branch, holder name, id number, phone, then password. Text fields show an inline
     * error and take focus, while the other checks use a toast. Each text field that passes has
     * its earlier error cleared.
     */
    private void toAccount() {

        if (!checkBox.isChecked()) {
            ToolsToast.showToast("必须同意《支付协议》");
            return;
        }

        String strCard = editCard.getText().toString().trim();
        if (TextUtils.isEmpty(strCard)) {
            editCard.setError("请正确填写您的储蓄卡卡号");
            editCard.requestFocus();
            return;
        }
        editCard.setError(null);

        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }

        if (null == city) {
            ToolsToast.showToast("请选择开户行所在地");
            return;
        }

        if (TextUtils.isEmpty(branchId)) {
            ToolsToast.showToast("请选择开户行支行");
            return;
        }

        final String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("请正确填写持卡人姓名");
            editName.requestFocus();
            return;
        }
        editName.setError(null);

        final String strIdcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(strIdcard)) {
            editIdcard.setError("请正确填写您的身份证号");
            editIdcard.requestFocus();
            return;
        }
        editIdcard.setError(null);

        final String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            editPhone.setError("请正确填写银行卡绑定手机号");
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        if (TextUtils.isEmpty(psdStr)) {
            ToolsToast.showToast("请设置您的提现密码");
            return;
        }

        // Province and city ids become strings through concatenation. The branch is sent twice:
        // its id as bank_number and its shown name as subbranch.
        Map<String, String> map = new HashMap<>();
        map.put("bank_card", strCard);
        map.put("bank_id", bankId);
        map.put("provinceid", city.getIdProvince() + "");
        map.put("cityid", city.getIdCity() + "");
        map.put("bank_number", branchId);
        map.put("subbranch", textBranch.getText().toString().trim());
        map.put("name", strName);
        map.put("id_card", strIdcard);
        map.put("mobile", strPhone);
        map.put("pwd", psdStr);
        ToolsHttp http = new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/bank_edit");
        http.setMap(map);
        http.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                // Result code 23 tells the caller the account was submitted. This is the only
                // place the screen finishes after a submit, so any other outcome leaves it open.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void btnFinish(View view) {
        // While the card is unbound or its review has failed, the user is asked before leaving; in
        // other states the screen closes directly.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(view);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the title-bar button.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    private void toBack() {
        // Only the confirming button finishes the screen; cancelling keeps the form and the values
        // already entered.
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未绑定提现账户,是否离开?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

}
