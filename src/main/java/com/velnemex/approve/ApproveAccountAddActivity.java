/*
 * Lets the user bind or rebind a withdrawal bank account, with the form's editability set by the
 * "state" extra (1 passed, 2 uncertified, 3 under review, 4 failed, 9 rebind). onCreate wires the
 * views first, then initData fetches the existing binding and, in states 2, 4 and 9, the bank list
 * behind the bank drop-down. Bank, location and branch must be picked in that order: a different
 * bank or a new location clears branchId, and getBranch will not open the branch screen until both
 * bankId and city are set. toAccount validates the form, posts it and finishes with result 23 on
 * success.
 */
package com.velnemex.approve;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessBankList;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置提现账户
 */

public class ApproveAccountAddActivity extends BaseActivity {

    private Context context;
    private SubmitCity city;

    /**
     * The value also decides which fields initData prefills, which views setViewAudit locks, and
     * whether leaving asks for confirmation (states 2, 4 and 9 do).
     */
    private int state; // 1 通过 2 未认证 3 审核中 4 审核失败 9 换绑
    /**
     * bankId is the chosen bank's id, psdStr the withdrawal password from DialogPassword and
     * branchId the branch id returned by ApproveBankLineActivity; toAccount refuses to submit
     * while any of them is empty.
     */
    private String bankId, psdStr, branchId;

    private EditText editName, editIdcard, editCard, editPhone;
    private TextView textBank, textLocation, textBranch;

    /**
     * Filled by initData only in states 2, 4 and 9; popBank is built from it on the first bank tap
     * and then reused, so its names are fixed from that moment.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    private ListPopupWindow popBank;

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
        setContentView(R.layout.activity_approve_account_add);

        context = this;
        // Without a "state" extra the screen acts as uncertified (2): every field is editable and
        // leaving needs confirmation.
        state = getIntent().getIntExtra("state", 2);

        initView();
        initData();
    }

    private void initData() {

        // The same "type" value of "1" is sent with both the load and the save request.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                try {
                    JSONObject data = new JSONObject(dataStr);

                    // The nested checks mean states 1, 3 and 4 prefill card, bank name and phone,
                    // states 1, 3, 4 and 9 prefill holder name and ID number, and state 2 prefills
                    // nothing; a missing key makes getString throw into onJsonError.
                    if (2 != state) { //未认证
                        if (9 != state) { //换绑
                            editCard.setText(ToolsText.getText(data.getString("bankNo")));
                            textBank.setText(ToolsText.getText(data.getString("bankName")));
                            editPhone.setText(ToolsText.getText(data.getString("bankPhone")));
                            // Only state 4 carries the bank id over, so a failed binding can be
                            // resent without choosing the bank again; location and branch still
                            // have to be picked, since city and branchId are not restored.
                            if (4 == state) bankId = ToolsText.getText(data.getString("bankid"));
                        }
                        editName.setText(ToolsText.getText(data.getString("name")));
                        editIdcard.setText(ToolsText.getText(data.getString("idNo")));
                    }

                    // The list is parsed only in states where the bank can be chosen, and each
                    // successful load replaces the previous list.
                    if (2 == state || 4 == state || 9 == state) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<InfoBusinessBankList>>(){}.getType();
                        ArrayList<InfoBusinessBankList> list1 = gson.fromJson(data.getJSONArray("bankList").toString(), type);

                        listBank = new ArrayList<>();
                        listBank.addAll(list1);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        // State 1 shows the account title, 9 the rebinding title, and any other state the bank
        // card verification title.
        setTitleText(1 == state ? "提现账户" : 9 == state ? "换绑提现账户" : "银行卡信息认证");

        editCard = (EditText) findViewById(R.id.card);
        final View btnBank = findViewById(R.id.bank);
        final View imageBank = findViewById(R.id.bank_image);
        initBankView(btnBank, imageBank);

        textLocation = (TextView) findViewById(R.id.location_text);
        textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });

        textBranch = (TextView) findViewById(R.id.branch_text);
        textBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBranch();
            }
        });

        editName = (EditText) findViewById(R.id.name);
        editIdcard = (EditText) findViewById(R.id.idcard);

        editPhone = (EditText) findViewById(R.id.phone);

        final TextView psdText = (TextView) findViewById(R.id.password_text);
        psdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the dialog returns a password, the label is masked and toAccount runs at
                // once, so entering the password also submits the form.
                DialogPassword dialogPassword = new DialogPassword(context, 1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String password) {
                        psdStr = password;
                        psdText.setText("******");
                        toAccount();
                    }
                });
            }
        });

        final View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAccount();
            }
        });

        // Called last because it disables and hides the views that were just looked up.
        setViewAudit(btnBank, imageBank, textLocation, textBranch, psdText, btn);
    }

    /**
     * States 1 and 3 lock the account fields and hide the submit button; every state other than 2
     * and 4 also locks holder name and ID number, so a rebind (9) can change the card but not the
     * holder.
     */
    private void setViewAudit(View btnBank, View imageBank, View btnLocation, View btnBranch, View psdBtn, View btn) {
        if (1 == state || 3 == state) {
            editCard.setEnabled(false);
            btnBank.setEnabled(false);
            imageBank.setVisibility(View.GONE);
            btnLocation.setEnabled(false);
            btnBranch.setEnabled(false);
            editPhone.setEnabled(false);
            psdBtn.setEnabled(false);
            btn.setVisibility(View.GONE);
        }
        if (2 != state && 4 != state) {
            editName.setEnabled(false);
            editIdcard.setEnabled(false);
        }
    }

    //初始化银行选择
    private void initBankView(View btnBank, final View imageBank) {
        textBank = (TextView) findViewById(R.id.bank_name);
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first tap only; if the bank list is not loaded yet,
                // a dialog offers to rerun initData and returns without building it, so the next
                // tap checks again.
                if (null == popBank) {

                    if (null == listBank || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(
                                context,
                                "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which
                                    ) {
                                        initData();
                                    }
                                }
                        );
                        return;
                    }

                    // The drop-down is as wide as the bank label plus the arrow icon so it lines
                    // up beneath both.
                    int width = textBank.getWidth() + imageBank.getWidth();
                    int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);

                    ArrayList<String> listName = new ArrayList<>();

                    for (InfoBusinessBankList type : listBank) {
                        listName.add(type.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, listName);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessBankList type = listBank.get(position);
                            textBank.setText(type.getName());
                            // A branch belongs to one bank, so choosing a different bank clears
                            // the branch; picking the same bank again keeps it.
                            if (!TextUtils.equals(bankId, type.getId())) {
                                branchId = null;
                                textBranch.setText("");
                            }
                            bankId = type.getId();
                        }
                    });
                    popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The arrow turns to 180 degrees when the list opens and back to 0 on
                            // dismiss.
                            ObjectAnimator.ofFloat(imageBank, "rotation", 180f, 0f)
                                    .setDuration(300).start();
                        }
                    });
                }

                popBank.showAsDropDown(textBank, 0, 1);

                ObjectAnimator.ofFloat(imageBank, "rotation", 0f, 180f)
                        .setDuration(300).start();
            }
        });
    }

    private void getLocation() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        // The current city is passed along when one is set; request code 33 is matched in
        // onActivityResult.
        if (null != city) intent.putExtra("city", city);
        intent.putExtra("mode", 2);
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * bankId is converted with Integer.valueOf, so it must be the numeric id string taken from the
     * bank list.
     */
    public void getBranch() {
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
        } else if (null == city) {
            ToolsToast.showToast("请先选择开户行所在地");
        } else {
            Intent intent = new Intent(context, ApproveBankLineActivity.class);
            intent.putExtra("bankId", Integer.valueOf(bankId));
            intent.putExtra("cityId", city.getIdCity());
            startActivityForResult(intent, 18);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 8 carries the chosen city; a new city clears the branch because branches are
        // looked up by city, and the label shows "province-city".
        if (requestCode == 33) {  //所在地
            if (resultCode == 8) {
                city = data.getParcelableExtra("city");
                branchId = null;
                textBranch.setText("");
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }
        } else if (18 == requestCode) { //支行
            // Result code 23 returns both the branch id and its name, which toAccount sends as
            // bank_number and bank_branch.
            if (23 == resultCode) {
                branchId = data.getStringExtra("id");
                textBranch.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Checks run in form order and stop at the first failure: name, ID number, card, bank, city,
     * branch, phone, password; text fields get an inline error and focus, selections get a toast,
     * and the trimmed values are what gets sent.
     */
    private void toAccount() {
        String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("请正确填写持卡人姓名");
            editName.requestFocus();
            return;
        } else {
            editName.setError(null);
        }

        String strIdcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(strIdcard)) {
            editIdcard.setError("请正确填写您的身份证号");
            editIdcard.requestFocus();
            return;
        } else {
            editIdcard.setError(null);
        }

        String strCard = editCard.getText().toString().trim();
        if (TextUtils.isEmpty(strCard)) {
            editCard.setError("请正确填写您的储蓄卡卡号");
            editCard.requestFocus();
            return;
        } else {
            editCard.setError(null);
        }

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

        String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            editPhone.setError("请正确填写银行卡绑定手机号");
            editPhone.requestFocus();
            return;
        } else {
            editPhone.setError(null);
        }

        if (TextUtils.isEmpty(psdStr)) {
            ToolsToast.showToast("请设置您的提现密码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("bank_no", strCard);
        map.put("bank_id", bankId);
        // Province and city ids are numbers on the city object and are sent as strings.
        map.put("provinceid", "" + city.getIdProvince());
        map.put("cityid", "" + city.getIdCity());
        map.put("bank_number", branchId);
        map.put("bank_branch", textBranch.getText().toString().trim());
        map.put("id_no", strIdcard);
        map.put("name", strName);
        map.put("phone", strPhone);
        map.put("password", psdStr);
        // Only a rebind adds chg_flag, so the same request serves first binding and rebinding.
        if (9 == state) map.put("chg_flag", "1"); //换绑

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank_edit").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                // Result 23 is the success code the calling screen checks for.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void btnFinish(View view) {
        // In the editable states the title-bar close goes through the same leave confirmation as
        // the back key; states 1 and 3 close directly.
        if (2 == state || 4 == state || 9 == state) {
            toBack();
        } else {
            super.btnFinish(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state || 9 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The screen finishes only when the user confirms; cancelling keeps the form as it is.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "您还未完成提现账户绑定,是否离开?",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }
}
