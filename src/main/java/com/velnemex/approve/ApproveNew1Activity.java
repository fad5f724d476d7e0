/*
 * Collects the bank-account part of real-name verification and submits it together with the
 * identity data that the inherited toolsUserApprove holds from the earlier step. A photographed
 * card goes through the base class's OCR. Its image is uploaded, and then the recognised card
 * number and bank name are saved and shown. The bank name is matched against a bank list fetched
 * from the server. The location and branch come back from picker screens through onActivityResult,
 * and the withdrawal password comes from a dialog. btnAccount checks the fields in a fixed order
 * and posts them. On success it opens the face-recognition screen, and the result of that screen
 * closes this one.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idcard.TengineID;
import com.tordalor.liveness.sample.wannoo.OcrInfo;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.utils.ToolsSize;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoBusinessBankList;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApproveNew1Activity extends ApproveNewOcrBaseActivity implements View.OnClickListener {

    private Context context;

    // 银行卡号
    private EditText textCard;
    // 开户银行标题
    private View viewBank;
    // 开户银行
    private TextView textBank;
    // 开户所在地
    private TextView textLocation;
    // 开户支行
    private TextView textBranch;
    // 预留手机号码
    private EditText editPhone;
    // 提现密码
    private TextView textPassword;

    // 银行列表
    private ArrayList<InfoBusinessBankList> listBank;
    // 银行列表弹窗
    private ListPopupWindow popBank;

    /**
     * The location picked in MineAddressSelectDialog. It stays null until one is chosen, and both
     * btnBranch and btnAccount refuse to go on while it is null. It is kept across recreation as a
     * parcelable.
     */
    private SubmitCity city;

    /**
     * Set from the matched or chosen bank. btnBranch passes it through Integer.valueOf, so it must
     * be a numeric string.
     */
    private String bankId;// 开户银行id
    private String branchId; // 支行id
    /**
     * Written only by setPassword, so it stays null until a non-empty password is given.
     */
    private String passwordStr;// 提现密码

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

        setContentView(R.layout.activity_approve_new1);
        context = this;
        initView();
        // On recreation the bundle from onSaveInstanceState is restored instead of fetching the
        // bank list again. The card number and the bank name are not in the bundle; they are read
        // back from toolsUserApprove.
        if (savedInstanceState != null) {
            listBank = savedInstanceState.getParcelableArrayList("listBank");
            city = savedInstanceState.getParcelable("city");
            if (city != null) {
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }
            branchId = savedInstanceState.getString("branchId");
            textBranch.setText(savedInstanceState.getString("branchString"));
            editPhone.setText(savedInstanceState.getString("phone"));
            String password = savedInstanceState.getString("passwordStr");
            // setPassword ignores a null or empty value, so a missing key leaves the password
            // unset.
            setPassword(password);
            // bankId is not saved, so it is rebuilt here from the restored list and the stored
            // bank name.
            setBankName();
        } else {
            initData();
        }
        // The card field stays disabled until a number exists. The number comes either from an
        // earlier OCR result saved in toolsUserApprove or from onActivityResult, which enables the
        // field.
        String cardNum = toolsUserApprove.getBankNum();
        if (TextUtils.isEmpty(cardNum)) {
            textCard.setEnabled(false);
        } else {
            textCard.setText(cardNum);
        }
    }

    @Override
    protected TengineID initTengineID() {
        return TengineID.TIDBANK;
    }

    private void initData() {
        // Sends type 1 to user_bank. The reply data must hold a bankList array.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        new ToolsHttp(context, "http://mall.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {
                            }.getType();
                            listBank = gson.fromJson(jsonObject.getJSONArray("bankList").toString(), type);
                            // Once the list arrives, any bank name already stored from OCR is
                            // matched against it.
                            setBankName();
                        } catch (Exception e) {
                            // Any parse failure, such as a missing bankList key, goes to
                            // onJsonError, and listBank keeps its earlier value.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        initHeadView();

        findViewById(R.id.card_btn).setOnClickListener(this);
        textCard = findViewById(R.id.card);
        findViewById(R.id.bank).setOnClickListener(this);
        viewBank = findViewById(R.id.bank_title);
        textBank = findViewById(R.id.bank_text);
        findViewById(R.id.location).setOnClickListener(this);
        textLocation = findViewById(R.id.location_text);
        findViewById(R.id.branch).setOnClickListener(this);
        textBranch = findViewById(R.id.branch_text);
        editPhone = findViewById(R.id.phone_edit);
        findViewById(R.id.password).setOnClickListener(this);
        textPassword = findViewById(R.id.password_text);
        findViewById(R.id.btn).setOnClickListener(this);
    }

    /**
     * 获取完银行卡号后设置银行名称
     */
    private void setBankName() {
        // Matching starts at the first character of the stored name. If nothing matches, bankId
        // and the bank text keep their earlier values.
        InfoBusinessBankList bankInfo = getBankInfo(toolsUserApprove.getBankName(), listBank, 0);
        if (bankInfo != null) {
            bankId = bankInfo.getId();
            textBank.setText(bankInfo.getName());
        }
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        setTitleText("实名认证");
        // Marks the first two step indicators as done. Tapping the third indicator runs the same
        // submission as the main button.
        findViewById(R.id.approve_item0).setSelected(true);
        findViewById(R.id.approve_item1).setSelected(true);
        findViewById(R.id.approve_item2).setOnClickListener(this);
    }

    // 设置支付密码
    private void setPassword(String password) {
        // Empty input leaves any earlier password in place. The field only ever shows a fixed
        // mask, never the password itself.
        if (!TextUtils.isEmpty(password)) {
            passwordStr = password;
            textPassword.setText("******");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listBank", listBank);
        outState.putParcelable("city", city);
        outState.putString("branchId", branchId);
        outState.putString("branchString", textBranch.getText().toString().trim());
        outState.putString("phone", editPhone.getText().toString().trim());
        // A null here, when no password was set, makes the restore in onCreate leave the password
        // unset.
        outState.putString("passwordStr", passwordStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loge.e("资料认证页面1"+"onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // 拍照后返回
        OcrInfo ocrInfo = getOcrInfo(requestCode, resultCode, data);
        if (ocrInfo != null) {
            // 图片上传成功
            uploadImage(ocrInfo.getBitmap(), new OnUploadListener() {
                @Override
                public void onImage(String id, String bitmapToBase64Path) {
                    // id 为上传成功的图片id
                    String cardNum = ocrInfo.getBankNum();
                    String bankName = ocrInfo.getBankName();
                    // 提交后需要用的数据
                    toolsUserApprove.saveBankNum(cardNum);
                    textCard.setText(cardNum);
                    textCard.setEnabled(true);
                    // The bank name must be saved before setBankName runs, because setBankName
                    // reads it back from toolsUserApprove to match it against listBank.
                    toolsUserApprove.saveBankName(bankName);
                    setBankName();
                    toolsUserApprove.saveBankImageId(id);

                }
            });
        } else if (2318 == requestCode) { // 下一页返回
            if (23 == resultCode) { // 全部提交成功
                setResult(23);
            }
            finish();
        } else if (19 == requestCode) { // 开户行所在地
            if (8 == resultCode) {
                // Result 8 from the location picker carries the chosen SubmitCity. Any other
                // result keeps the earlier city.
                city = (SubmitCity) data.getParcelableExtra("city");
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }
        }else if (18 == requestCode) { // 银行支行选择
            if (23 == resultCode) { // 选择了支行
                // The branch screen returns 23 with id and name extras. On submit they are sent as
                // bank_number and bank_branch.
                branchId = data.getStringExtra("id");
                textBranch.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_btn: // 图片识别按钮
                btnCard();
                break;
            case R.id.bank: // 开户银行
                btnBank();
                break;
            case R.id.location: // 开户所在地
                btnLocation();
                break;
            case R.id.branch: // 开户支行
                btnBranch();
                break;
            case R.id.password: // 提现密码
                btnPassword();
                break;
            // The bottom button and the third step indicator both go to submission.
            case R.id.btn:
            case R.id.approve_item2:
                btnAccount();
                break;
        }
    }

    /**
     * 点击了银行卡按钮
     */
    private void btnCard() {
        // A non-empty card field asks for confirmation before a new photo replaces it.
        if (!TextUtils.isEmpty(textCard.getText())) {
            // 已经填写文本框内容，需要询问是否重新填写
            ToolsDialog.showSureDialogCancelableTrue(
                    context,
                    "银行卡号已填写，是否重新填写？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toCardOcr();
                        }
                    }
            );
        } else {
            toCardOcr();
        }
    }

    /**
     * 打开拍照页面
     */
    private void toCardOcr() {
        // Starts the base class's OCR capture with request code 2317.
        toOcr(2317);
    }

    /**
     * 开户银行选择
     */
    private void btnBank() {
        // Choosing a bank requires a card number first.
        if (TextUtils.isEmpty(textCard.getText())) {
            showSnackbar("请先输入银行卡账号");
        } else {
            // The popup is built once, from the first non-empty list, and reused on later taps.
            if (popBank == null) {
                // With no list loaded, the dialog's button refetches it. The popup is not built,
                // so the next tap tries again.
                if (listBank == null || listBank.isEmpty()) {
                    // 显示对话框说明错误，或点击重试
                    ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    initData();
                                }
                            });
                    return;
                }
                // The popup is as wide as the screen minus the bank title view, and its height is
                // the d230 dimension.
                int width = ToolsSize.getScreenWidth() - viewBank.getWidth();
                int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);
                ArrayList<String> listPop = new ArrayList<>();
                for (InfoBusinessBankList type : listBank) {
                    listPop.add(type.getName());
                }
                popBank = new ListPopupWindow(context, width, height, listPop);
                popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions line up with listBank because listPop was filled from it in
                        // the same order.
                        InfoBusinessBankList bankInfo = listBank.get(position);
                        // 银行名称
                        String bankName = bankInfo.getName();
                        textBank.setText(bankName);
                        // Storing the chosen name lets setBankName find this bank again after
                        // recreation.
                        toolsUserApprove.saveBankName(bankName);
                        bankId = bankInfo.getId();
                    }
                });
            }
            popBank.showAsDropDown(textBank, 0, 1);
        }
    }

    /**
     * 按银行名称的前几个字在列表中逐字筛选匹配的银行
     */
    private InfoBusinessBankList getBankInfo(String name, ArrayList<InfoBusinessBankList> list, int index) {
        // An empty name or an empty list gives null.
        if (TextUtils.isEmpty(name) || list == null || list.isEmpty()) {
            return null;
        }
        try {
            // Each call keeps the banks whose name contains the character of name at index. It
            // stops when one bank is left or after two characters have been applied, and returns
            // the first bank left. Example: name ABC Bank and list [ABC Bank, AB Trust, XYZ].
            // Index 0 keeps the first two, index 1 keeps both, and index 2 returns ABC Bank.
            if (1 == list.size() || 2 == index) {
                return list.get(0);
            } else {
                ArrayList<InfoBusinessBankList> listNew = new ArrayList<>();
                // A name shorter than index + 1 makes subSequence throw, and the catch turns that
                // into null.
                CharSequence c = name.subSequence(index, index + 1);
                for (InfoBusinessBankList bankInfo : list) {
                    if (bankInfo.getName().contains(c)) {
                        listNew.add(bankInfo);
                    }
                }
                // When nothing contains the character, listNew is empty and the next call returns
                // null.
                return getBankInfo(name, listNew, index + 1);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void btnLocation() {
        // Passing the current city gives the picker the earlier choice. The result comes back
        // under request code 19 and is handled in onActivityResult.
        Intent location = new Intent(context, MineAddressSelectDialog.class);
        if (city != null) {
            location.putExtra("city", city);
        }
        location.putExtra("mode", 2);
        startActivityForResult(location, 19);
        this.overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 开户支行点击事件
     */
    public void btnBranch() {
        // A bank and a location must both be chosen before branches can be listed. The branch
        // screen is keyed by the bank id and the city id.
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
        } else if (city == null) {
            ToolsToast.showToast("请先选择开户行所在地");
        } else {
            Intent intent = new Intent(context, ApproveBankLineActivity.class);
            intent.putExtra("bankId", Integer.valueOf(bankId));
            intent.putExtra("cityId", city.getIdCity());
            // The chosen branch comes back under request code 18.
            startActivityForResult(intent, 18);
        }
    }

    /**
     * 点击了密码按钮
     */
    private void btnPassword() {
        DialogPassword dialogPassword = new DialogPassword(context, 1);
        // The callback stores the password and goes straight into btnAccount, so entering a
        // password submits the form if every other check passes.
        dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
            @Override
            public void passwordBack(String password) {
                setPassword(password);
                btnAccount();
            }
        });
    }

    /**
     * 提交账户信息
     */
    private void btnAccount() {
        // Any non-empty message from the stored identity data blocks submission and is shown as it
        // is.
        String msg = toolsUserApprove.getIdentityCardMessage();
        if (!TextUtils.isEmpty(msg)) {
            showSnackbar(msg);
            return;
        }

        // Checks stop at the first failure, so the user sees one problem at a time, roughly in the
        // order of the form.
        String bankImageId = toolsUserApprove.getBankImageId();
        if (TextUtils.isEmpty(bankImageId)) {
            showSnackbar("银行卡照片上传失败！请重新拍摄上传");
            return;
        }

        String card = textCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            showSnackbar("请正确填写您的储蓄卡卡号");
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            showSnackbar("请选择开户银行");
            return;
        }

        if (city == null) {
            showSnackbar("请选择开户行所在地");
            return;
        }

        if (TextUtils.isEmpty(branchId)) {
            showSnackbar("请选择开户行支行");
            return;
        }

        String phone = editPhone.getText().toString().trim();
        // A phone error is shown on the field itself and focus moves there. A valid phone clears
        // an earlier error.
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError("请正确填写银行预留手机号");
            editPhone.requestFocus();
            return;
        } else {
            editPhone.setError(null);
        }

        if (TextUtils.isEmpty(passwordStr)) {
            showSnackbar("请设置您的提现密码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The identity fields come from the earlier step stored in toolsUserApprove. The bank
        // fields below come from this screen.
        map.put("name", toolsUserApprove.getName());
        map.put("id_no", toolsUserApprove.getIdNum());
        map.put("idcard_front_img", toolsUserApprove.getImageFrontId());
        map.put("period", toolsUserApprove.getPeriod());
        map.put("idcard_back_img", toolsUserApprove.getImageBackId());

        map.put("bank_no", card); // 储蓄卡卡号
        map.put("bank_id", bankId); // 开户银行id
        // The city ids are turned into strings by concatenating them with an empty string.
        map.put("provinceid", city.getIdProvince() + ""); // 开户地省id
        map.put("cityid", city.getIdCity() + ""); // 开户地市id
        map.put("bank_number", branchId); // 开户支行
        map.put("bank_branch", textBranch.getText().toString().trim()); // 开户支行名字
        map.put("phone", phone); // 银行预留手机号
        map.put("hand_card_img", toolsUserApprove.getImageId()); // 手持照id
        map.put("bank_card_img", bankImageId);
        map.put("password", passwordStr);

        new ToolsHttp(context, "http://mall.example/index.php/rrg/user/user_auth")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        // 清空数据
                        toolsUserApprove.clear();
                        ToolsUser.saveUserCanFace(true);
                        setResult(22);
                        ToolsToast.showToast("实名认证成功！\n请继续进行人脸识别认证。");
                        startActivityForResult(
                                new Intent(context, ApproveNew2Activity.class),
                                2318
                        );
                    }
                });
    }

    private void showSnackbar(String str) {
        // Snackbars are anchored to the card field.
        showSnackbar(textCard, str);
    }

    /**
     * 返回按钮
     */
    @Override
    public void btnFinish(View view) {
        // The toolbar back button and the back key both go through the same confirmation, so
        // leaving never happens without it.
        toFinish();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        toFinish();
    }

    private void toFinish() {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "资料未提交，是否离开当前界面？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen finishes only after the user confirms, and whatever result
                        // was set earlier is kept.
                        finish();
                    }
                }
        );
    }
}
