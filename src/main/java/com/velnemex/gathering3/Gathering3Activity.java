/*
 * Drives a two-stage collection screen where the user keys an amount on the keypad view, then taps
 * the button to swap the keypad for a grid of payment types fetched from the server. Picking type
 * "99" opens the cash screen directly. Any other type first posts the amount to a check endpoint,
 * and only success (or code 401012 after its dialog) opens the channel choice screen. strMoney,
 * refreshed by every keypad change, is the amount each later step sends on. The visibility of btn
 * marks which stage is showing, and a child result of 23 resets to the entry stage.
 */
package com.velnemex.gathering3;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.AdapterGathering3;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.gathering.GatheringChoiceActivity2;
import com.velnemex.info.InfoGathering3Item;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Gathering3Activity extends BaseActivity {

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
        setContentView(R.layout.wannoo_activity_gathering3);
        // Must exist before any tap on the root layout, whose handler hides the keyboard through
        // it.
        keyboard = new ToolsKeyboard(this);
        initView();
    }

    private ToolsKeyboard keyboard;

    /**
     * Runs on each valid button tap: the adapter is built and attached only once, while the
     * payment-type request repeats until a response yields a non-empty list.
     */
    private void initData() {
        if (mAdapter == null) {
            mAdapter = new AdapterGathering3();
            mAdapter.setOnItemClickListener(new AdapterGathering3.OnItemClickListener() {
                @Override
                public void onItemClick(InfoGathering3Item info) {
                    toChoice(info);
                }
            });
            mRecycler.setAdapter(mAdapter);
        }
        // Because of this flag, an empty or unparsable list leaves the grid empty but lets the
        // next tap retry the request.
        if (!paytypeLoaded) {
            new ToolsHttp(context, "http://app.paymall.example/index.php/rrg/channel/get_paytype_new")
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoGathering3Item>>() {}.getType();
                            ArrayList<InfoGathering3Item> list = gson.fromJson(dataStr, type);
                            mAdapter.setData(list);
                            paytypeLoaded = list != null && !list.isEmpty();
                        }
                    });
        }
    }
    private AdapterGathering3 mAdapter;
    private boolean paytypeLoaded;

    /**
     * TextUtils.equals returns false for a null pay type, so such an item goes to the server
     * check. For example, pay_type "99" opens the cash screen with strMoney, while "3" calls
     * checkMoney(strMoney, "3", word).
     */
    private void toChoice(InfoGathering3Item info) {
        if (info != null) {
            String payType = info.getPay_type();
            if(TextUtils.equals("99",payType)){
                Intent intent = new Intent(context, Gathering3CashActivity.class);
                intent.putExtra("money", strMoney);
                // Uses the same request code 2018 as the channel choice screen, so
                // onActivityResult treats both alike.
                startActivityForResult(intent, 2018);
            }else {
                checkMoney(strMoney, payType,info.getWord());
            }
        }
    }
    /**
     * payType and name are final so the callback's own toChoice can put them into the intent after
     * the response arrives.
     */
    private void checkMoney(String money, final String payType,final String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", money);
        new ToolsHttp(context, "http://app.paymall.example/index.php/rrg/cashier/checkMoney")
                .setMap(map) // 请求参数
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loge.e("O2O收银:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //0是抓取成功，401011,401012.401013未实名认证，400003账号被封，
                            final int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {// 0是抓取成功
                                // Resolves to the no-argument toChoice declared in this callback,
                                // not the activity's toChoice(info).
                                toChoice();
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (code != 401011
                                    && code != 401012 && code != 401013) {
                                ToolsDialog.showHintDialog(context, msg);
                            } else {
                                // The three verification codes get a dialog that cannot be
                                // dismissed. Its confirm button continues to the choice screen
                                // only for 401012, so 401011 and 401013 stop there, and the other
                                // button leads to the verification flow.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (code == 401012) {
                                            toChoice();
                                        }
                                    }
                                });
                                builder.setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApproveManage.toApprove(context);
                                    }
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks an integer "code" or a
                            // string "msg".
                            onJsonError(e);
                        }
                    }

                    // 打开收款渠道选择页
                    private void toChoice() {
                        // The pay type string is turned into an int for the choice screen, which
                        // reads it under "payType" together with the item's word as "payName".
                        Intent intent = new Intent(context, GatheringChoiceActivity2.class);
                        intent.putExtra("payType", ToolsText.getInt(payType));
                        intent.putExtra("payName", name);

                        intent.putExtra("money", strMoney);
                        startActivityForResult(intent, 2018);
                    }
                });
    }

    private void initView() {
        // Tapping the empty background ends remark editing. It acts only while the cursor shows,
        // which is also the flag the remark field sets when tapped.
        final View layout = findViewById(R.id.wannoo_gathering3_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintEdit.isCursorVisible()) {
                    hintEdit.setCursorVisible(false);
                    if (keyboard != null) {
                        keyboard.hideKeyboard();
                    }
                }
            }
        });

        findViewById(R.id.wannoo_gathering3_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed before leaving, and the same happens before the main
                // button advances.
                layout.performClick();
                onBackPressed();
            }
        });

        textMoney = (TextView) findViewById(R.id.wannoo_gathering3_money);

        hintTitle = (TextView) findViewById(R.id.wannoo_gathering3_hint_title);

        hintEdit = (EditText) findViewById(R.id.wannoo_gathering3_hint);
        hintEdit.setCursorVisible(false);
        hintEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintEdit.setCursorVisible(true);
            }
        });
        hintEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                }
                return true;
            }
        });

        btn = findViewById(R.id.wannoo_gathering3_btn);
        // Stays disabled until the keypad reports an amount that ToolsText.isGreaterZero accepts.
        btn.setEnabled(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.performClick();
                checkMoney(v);
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.wannoo_gathering3_recycler);
        // Payment types are laid out three per row.
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));

        inputView = (GatheringInputView) findViewById(R.id.wannoo_gathering3_input);
        inputView.setOnInputListener(new GatheringInputView.OnInputListener() {
            @Override
            public void onInputChange(View v, String money) {
                // Every keypad change overwrites the shared amount, including the empty string
                // sent by clearMoney.
                strMoney = money;

                textMoney.setText(money);

                btn.setEnabled(ToolsText.isGreaterZero(money));
            }
        });
    }
    private GatheringInputView inputView;
    private String strMoney = "";
    private TextView textMoney;
    private TextView hintTitle;
    private EditText hintEdit;
    private View btn;
    private RecyclerView mRecycler;
    private void checkMoney(View v) {
        // The button is normally disabled for an empty amount, but the Done action on the remark
        // field can still reach this check.
        if (TextUtils.isEmpty(strMoney)) {
            showSnackbar(v, "请输入正确的金额");
        } else {
            advance();
            initData();
        }
    }
    /**
     * Hiding btn is what tells onBackPressed that the payment-type stage is showing.
     */
    private void advance() {
        hintTitle.setText("选择收款方式");

        hintEdit.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        mRecycler.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.INVISIBLE);

        inputView.setAnimation(AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.out_to_bottom));
    }
    /**
     * Reverses advance, making btn visible again so the next back press leaves the activity.
     */
    private void back() {
        hintTitle.setText("收款备注：");

        hintEdit.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        mRecycler.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);

        inputView.setAnimation(AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.in_from_bottom));
    }

    @Override
    public void onBackPressed() {
        // In the entry stage back closes the screen; in the payment-type stage it only returns to
        // entry.
        if (btn.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so 23 from either child screen clears the keypad and
        // returns to the entry stage.
        if (23 == resultCode) {// 收款成功清除金额，设置成不可用
            inputView.clearMoney();
            back();
        }
    }
}
