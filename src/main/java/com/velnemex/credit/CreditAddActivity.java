/*
 * Collects the holder name, ID number, card number, bank and phone for a new credit card and posts
 * them to the server. On start it shows a hint dialog and builds the form. It then fetches the
 * user's ID number and name, which fill and lock those fields, together with the bank list for the
 * bank picker. The picker popup is built from listBank on first tap, and picking a bank sets
 * bankId, which btnSure requires before calling creditAdd. A successful add sets result 0x17 and
 * finishes, which CreditActivity uses to reload its list.
 */
package com.velnemex.credit;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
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
 * 添加信用卡
 */

public class CreditAddActivity extends BaseActivity {

    /**
     * Set in onCreate before any helper that needs a Context runs.
     */
    private Context context;
    private EditText editIdcard;
    private EditText editName;
    private EditText editCard;
    private EditText editPhone;
    /**
     * Built on the first tap of the bank row once listBank has items, then reused. Its names are
     * fixed to listBank as it was at that moment.
     */
    private ListPopupWindow popBank;
    /**
     * Null until the initData response parses; each successful load replaces it with a new list.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Id of the chosen bank. It stays null until a popup item is picked, and btnSure refuses to
     * submit while it is empty.
     */
    private String bankId;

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
        setContentView(R.layout.activity_credit_add);

        context = this;

        // Shown before the form is built; the setup calls that follow still run while it is
        // visible.
        showHintDialog();

        initView();
        initData();
    }

    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The window is styled and given the custom layout after show(), so the dialog's own
        // content setup has already happened and does not replace it.
        dialog.show();

        //noinspection ConstantConditions
        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_credit_add_hint);
        window.setGravity(Gravity.CENTER);
        // The button is looked up through the window because the hint layout was set on the
        // dialog's window, not on the activity.
        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Posts type=2 and expects an object with idNo, name and bankList. A missing key throws inside
     * the try and goes to onJsonError; fields set before the failing key stay filled and locked.
     */
    private void initData() {
        String URL = "https://app.mall.example/index.php/rrg/user/user_bank";

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");

        new ToolsHttp(context, URL).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);

                    editIdcard.setText(ToolsText.getText(data.getString("idNo")));
                    // Disabled so the user cannot change the values loaded from the server.
                    editIdcard.setEnabled(false);
                    editName.setText(ToolsText.getText(data.getString("name")));
                    editName.setEnabled(false);

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {
                    }.getType();
                    ArrayList<InfoBusinessBankList> list;
                    list = gson.fromJson(data.getJSONArray("bankList").toString(), type);
                    // A fresh list replaces any earlier one, so a retried load does not duplicate
                    // banks.
                    listBank = new ArrayList<>();
                    listBank.addAll(list);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("添加信用卡");

        editIdcard = (EditText) findViewById(R.id.idcard);

        editName = (EditText) findViewById(R.id.name);

        initBankView();

        editCard = (EditText) findViewById(R.id.card);

        editPhone = (EditText) findViewById(R.id.phone);
        editPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter can arrive as both a key-down and a key-up event. Only a down event, or a
                // null event from a soft-keyboard action, submits the form. Returning true
                // consumes both, so btnSure runs once per press.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                btnSure();
                return true;
            }
        });

        View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    private void initBankView() {
        View btnBank = findViewById(R.id.bank);
        final View imageBank = findViewById(R.id.bank_image);
        final TextView textBank = (TextView) findViewById(R.id.bank_name);
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bank list arrives asynchronously. If it is still missing or empty, a retry
                // dialog calls initData again and no popup is built, so the next tap checks again.
                if (popBank == null) {
                    if (listBank == null || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initData();
                            }
                        });
                        return;
                    }

                    // Width is the bank name plus the arrow image, read at tap time after layout
                    // has given the views a size. Height comes from a dimension resource.
                    int width = textBank.getWidth() + imageBank.getWidth();
                    int height = (int) CreditAddActivity.this.getResources()
                            .getDimension(com.velnemex.base.R.dimen.d230);

                    ArrayList<String> list = new ArrayList<>();
                    for(InfoBusinessBankList type: listBank) {
                        list.add(type.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes listBank directly, which works because the name
                            // list was built from it in the same order.
                            InfoBusinessBankList type = listBank.get(position);
                            textBank.setText(type.getName());
                            bankId = type.getId();
                        }
                    });
                    popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Turns the arrow back from 180 to 0 degrees when the popup closes,
                            // undoing the turn made on opening.
                            ObjectAnimator.ofFloat(imageBank, "rotation", 180f, 0f)
                                    .setDuration(300).start();
                        }
                    });
                }

                // Drops the popup 1 pixel below the bank name and turns the arrow to 180 degrees.
                popBank.showAsDropDown(textBank, 0, 1);
                ObjectAnimator.ofFloat(imageBank, "rotation", 0f, 180f).setDuration(300).start();
            }
        });
    }

    /**
     * Checks the fields in the order name, ID number, card, bank, phone. The first failure marks
     * that field, focuses it and stops; for example, with both name and card empty, only the name
     * error appears. Fields that pass have their error cleared. A missing bank shows a toast
     * because it is not an EditText.
     */
    private void btnSure() {
        String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("持卡人姓名必须填写");
            editName.requestFocus();
            return;
        }
        editName.setError(null);

        String strIdcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(strIdcard)) {
            editIdcard.setError("身份证必须填写");
            editIdcard.requestFocus();
            return;
        }
        editIdcard.setError(null);

        String strCard = editCard.getText().toString().trim();
        if (TextUtils.isEmpty(strCard)) {
            editCard.setError("信用卡必须填写");
            editCard.requestFocus();
            return;
        }
        editCard.setError(null);

        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("必须选择所属银行");
            return;
        }

        String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            editPhone.setError("手机号必须填写");
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        creditAdd(strIdcard, strName, strCard, strPhone);
    }

    /**
     * Sends the trimmed field values together with bankId. Any response that reaches onJsonData is
     * treated as a successful add.
     */
    private void creditAdd(String strIdcard, String strName, String strCard, String strPhone) {

        String URL = "https://app.mall.example/index.php/rrg/credit/user_newcard";

        HashMap<String, String> map = new HashMap<>();
        map.put("id_no", strIdcard);
        map.put("name", strName);
        // btnSure has already ensured that bankId is not empty before this runs.
        map.put("bank_id", bankId + "");
        map.put("bank_no", strCard);
        map.put("phone", strPhone);

        new ToolsHttp(context, URL).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    ToolsToast.showToast("恭喜！信用卡添加成功");
                    // 0x17 is the result code that CreditActivity checks before reloading its
                    // list.
                    setResult(0x17);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });

    }
}
