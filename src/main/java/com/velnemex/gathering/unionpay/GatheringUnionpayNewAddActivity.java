/*
 * Binds a new bank card through a form. On creation it fetches the user's name, identity number
 * and a bank list from the server. The name and identity are filled into fields that the user
 * cannot edit, and the bank list is kept in listBank. Tapping the bank button builds a dropdown
 * from that list the first time, and picking an entry sets bankId. The submit button checks each
 * field in order and then posts the card details; on success the screen sets result code 23 and
 * finishes, which the card-list screen uses to reload its list.
 */
package com.velnemex.gathering.unionpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessBankList;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：添加新卡
 */
public class GatheringUnionpayNewAddActivity extends BaseActivity {

    private EditText mEditName;// 姓名
    private EditText mEditIdentity;// 身份证
    private EditText mEditCard;// 银行卡号
    private EditText mEditPhone;// 手机号
    private EditText mEditCvn2;// CVN2
    private EditText mEditExpiry;// 卡片有效期
    private TextView mTextBank;// 银行名称
    private TextView mTextBill;// 账单日
    private TextView mTextRepayment;// 还款日

    /**
     * Created lazily on the first tap that finds a loaded bank list, then reused for later taps;
     * its positions index straight into listBank.
     */
    private ListPopupWindow popBank;// 开户银行

    private ArrayList<InfoBusinessBankList> listBank;// 从网络得到银行信息
    /**
     * Stays null until the user picks a bank in the popup, and setData refuses to submit while it
     * is empty.
     */
    private String bankId;// 提交数据用的银行ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_gathering_unionpay_new_add);

        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            // The response is expected to be an object with "idNo", "name" and
                            // "bankList". getString throws on a missing key, so, for example, a
                            // missing "name" leaves the identity field filled but stores no bank
                            // list.
                            JSONObject data = new JSONObject(dataStr);

                            mEditIdentity.setText(ToolsText.getText(data.getString("idNo")));
                            mEditName.setText(ToolsText.getText(data.getString("name")));
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {}.getType();
                            // 拿到的列表数据存到这里
                            ArrayList<InfoBusinessBankList> list = gson.fromJson(data.getJSONArray("bankList").toString(), type);
                            // A new list is built for each response, so a retry replaces earlier
                            // data rather than adding to it.
                            listBank = new ArrayList<>();
                            listBank.addAll(list);

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("银联收款");

        mEditName = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_name);
        mEditIdentity = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_identity);
        mEditCard = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_card);
        initBankView();
        mEditPhone = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_phone);
        mEditCvn2 = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_cvn2);
        mEditExpiry = (EditText) findViewById(R.id.wannoo_gathering_unionpay_new_add_expiry);

        findViewById(R.id.wannoo_gathering_unionpay_new_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData();
            }
        });

        // Both fields can only hold what the server returned; if that request fails they stay
        // empty, and setData stops at the name check.
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    private void initBankView() {
        mTextBank = (TextView) findViewById(R.id.wannoo_gathering_unionpay_new_add_bank);
        View btnBank = findViewById(R.id.wannoo_gathering_unionpay_new_add_bank_btn);
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popBank == null) {
                    // The retry dialog only reloads the data, so the user must tap the bank button
                    // again to open the dropdown.
                    if (listBank == null || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initData();
                                    }
                                });
                        return;
                    }

                    // The dropdown is as wide as the bank text view so it lines up underneath it;
                    // the height comes from a fixed dimension resource.
                    int width = mTextBank.getWidth();
                    int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);

                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessBankList type : listBank) {
                        list.add(type.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The names were added in listBank order, so a position maps directly
                            // back to its bank record.
                            InfoBusinessBankList type = listBank.get(position);
                            mTextBank.setText(type.getName());
                            bankId = type.getId();
                        }
                    });
                }
                popBank.showAsDropDown(mTextBank, 0, 1);
            }
        });
    }

    private void setData() {
        // Checks run in form order and stop at the first failure. For example, if name and
        // identity are filled but the card number is blank, the card field gets the error and
        // focus and nothing is sent. The bank check uses a toast because it is a TextView
        // selection, not an EditText.
        String strName = getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(strName)) return;
        String strIdentity = getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(strIdentity)) return;
        String strCard = getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard)) return;

        if (TextUtils.isEmpty(bankId)){
            ToolsToast.showToast("请选择开户银行");
            return;
        }
        String strPhone = getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(strPhone)) return;
        String strCvn2 = getEditString(mEditCvn2, "请正确填写CVN2");
        if (TextUtils.isEmpty(strCvn2)) return;
        String strExpiry = getEditString(mEditExpiry, "请正确填写卡片有效期");
        if (TextUtils.isEmpty(strExpiry)) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("name", strName);
        map.put("id_no", strIdentity);
        map.put("acc_no", strCard);
        map.put("phone", strPhone);
        map.put("bank_id", bankId);
        map.put("cvn2", strCvn2);
        map.put("valid", strExpiry);
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/credit/bind_card")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            ToolsToast.showToast("恭喜！绑卡成功。");
                            // Result code 23 is what the card-list screen checks, together with
                            // its request code 18, to reload its cards.
                            setResult(23);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Returns the trimmed text, or null when it is empty; whitespace-only input counts as empty.
     * An empty field is marked with the hint as its error and takes focus, while a filled field
     * has any earlier error cleared.
     */
    protected String getEditString(EditText edit, String hint) {
        String strPhone = getText(edit);
        if (TextUtils.isEmpty(strPhone)) {
            edit.setError(hint);
            edit.requestFocus();
            return null;
        } else {
            edit.setError(null);
            return strPhone;
        }
    }

    protected String getText(TextView text) {
        return text.getText().toString().trim();
    }
}
