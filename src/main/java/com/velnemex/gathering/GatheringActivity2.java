/*
 * A payment-collection screen: the user picks a payment channel from a five-column grid, enters an
 * amount on an on-screen keypad, and confirms it. The channel list comes from a cached JSON string
 * if one exists, otherwise from a server request whose result is cached. The typed amount is kept
 * in the money field, and the digit, point and delete handlers edit that field and mirror it into
 * textMoney. On confirm, the amount goes to a server check; when it passes, the amount, payType
 * and payName go to GatheringChoiceActivity2, and a matching result clears the amount.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.AdapterGathering2Item;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.income.IncomeGatheringActivity;
import com.velnemex.info.InfoGathering2Item;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSave;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GatheringActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the channel-list JSON in ToolsSave; only network data is written under it, with a
     * lifetime of 3600.
     */
    private final static String SAVE_KEY = "GATHERING2_LIST";

    /**
     * View ids of the ten digit keys; each one gets inputClick in initView.
     */
    private final int[] inputIds = {
            R.id.input0, R.id.input1,
            R.id.input2, R.id.input3,
            R.id.input4, R.id.input5,
            R.id.input6, R.id.input7,
            R.id.input8, R.id.input9
    };

    private Context context;
    private TextView textMoney;
    private ImageView imageIcon;
    private AdapterGathering2Item mAdapter;
    private View btn;

    /**
     * The amount exactly as typed; an empty string means nothing entered, even while textMoney
     * shows "0" or "0.00".
     */
    private String money = "";
    /**
     * Set only through setSelectedInfo, from the recommended item or a grid tap; if neither
     * happens, payType stays 0 and payName null when they are sent on.
     */
    private int payType;
    private String payName;

    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Appends the key's digit under amount rules, e.g. "0" then "5" gives "5", and "12.3"
            // then "4" gives "12.34", but a further digit is dropped.
            int length = money.length();
            CharSequence text = ((TextView) v).getText();
            if (length == 0) { // 没有数据
                money = money + text;
                textMoney.setText(money);
            } else { // 已经有数据了
                int indexOf = money.indexOf(".");
                // The point is never at index 0, because inputPoint turns an empty amount into
                // "0.".
                if (indexOf > 0) { // 有小数点
                    // length - indexOf counts the point plus the decimals: for "12.3" it is 4-2=2,
                    // so one more digit is allowed; for "12.34" it is 3, so the digit is ignored.
                    if ((length - indexOf) < 3) { // 小数点后最多两位
                        money = money + text;
                        textMoney.setText(money);
                    }
                } else { // 没有小数点
                    // Replaces a lone leading zero so "05" cannot appear; "0" followed by "0"
                    // stays "0".
                    if (length == 1 && '0' == money.charAt(0)) {
                        money = "" + text;
                        textMoney.setText(money);
                    } else if (length < 6) {
                        money = money + text;
                        textMoney.setText(money);
                    }
                }
            }
            // This handler only ever enables the button; disabling happens in inputDel and
            // initBtn. "0" and "0.0" parse below 0.01 and leave it disabled.
            if (! isBtnEnabled()) {
                setBtnEnabled(Double.valueOf(money) >= 0.01);
            }
        }
    };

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
        setContentView(R.layout.activity_gathering2);
        context = this;

        // initView must come first because AnalyticData uses mAdapter and imageIcon.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.order).setOnClickListener(this);

        imageIcon = (ImageView) findViewById(com.kaola.sdk.R.id.image);

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        mAdapter = new AdapterGathering2Item();
        mAdapter.setOnItemClickListener(new AdapterGathering2Item.OnItemClickListener() {
            @Override
            public void onItemClick(int type, String name, String icon) {
                // A type of -1 marks a channel still being built; it only shows a snackbar and
                // keeps the current selection.
                if (-1 == type) {
                    showSnackbar("通道开发中…");
                } else {
                    GatheringActivity2.this.setSelectedInfo(type, name);
                    ToolsImage.loader(context, icon, imageIcon);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);

        textMoney = (TextView) findViewById(R.id.money);

        initBtn();

        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, "http://h.shop.example/guide/videoGuide.html");
            }
        });

        // The digits share inputClick, while point and delete go through the activity's own
        // onClick.
        for (int id : inputIds) {
            findViewById(id).setOnClickListener(inputClick);
        }

        findViewById(R.id.input_point).setOnClickListener(this);
        findViewById(R.id.input_del).setOnClickListener(this);
    }

    private void setSelectedInfo(int type, String name) {
        this.payType = type;
        this.payName = name;
    }

    private void initData() {
        final ToolsSave toolsSave = ToolsSave.get(context);
        String dataStr = toolsSave.getAsString(SAVE_KEY);
        // Cached data is parsed with a null ToolsSave, so it is not written back and its original
        // expiry stands; only the network result is passed the store and saved.
        if (! TextUtils.isEmpty(dataStr)) {
            AnalyticData(dataStr, null);
        } else {
            new ToolsHttp(
                    context,
                    "http://app.shop.example/index.php/rrg/channel/getPayType"
            ).start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);
                    AnalyticData(dataStr, toolsSave);
                }
            });
        }
    }

    /*
     * 解析数据，拿到通道列表，设置推荐UI
     */
    private void AnalyticData(String dataStr, ToolsSave toolsSave) {
        // Any parse failure, including a null list that fails at isEmpty, lands in the catch and
        // shows a toast; nothing is cached then.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<InfoGathering2Item>>() {}.getType();
            ArrayList<InfoGathering2Item> list = gson.fromJson(dataStr, type);
            if (list.isEmpty()) {
                // With no channels the screen cannot work, so the dialog's button closes the
                // activity.
                ToolsDialog.showHintDialog(context, "没有可使用的支付方式，请返回重试！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                // 先循环找到推荐的数据，拿到type和图片做UI展示
                for (InfoGathering2Item item : list) {
                    // Only the first recommended item is preselected and shown in imageIcon; with
                    // none, no channel is preselected.
                    if (item.isRecom()) {
                        item.setSelected(true);
                        setSelectedInfo(item.getPayType(), item.getWord());
                        ToolsImage.loader(context, item.getIcon(), imageIcon);
                        break;
                    }
                }
                // The list is handed to the adapter after the selected flag is set, so the
                // preselection shows.
                mAdapter.setData(list);
                // 保存一个小时
                if (toolsSave != null) {
                    // Stored only after a non-empty list parsed without error.
                    toolsSave.put(SAVE_KEY, dataStr, 3600);
                }
            }
        } catch (Exception e) {
            ToolsToast.showToast("数据解析异常！请稍后重试");
        }
    }

    // 初始化【确定】按钮，默认不可点击
    private void initBtn() {
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
        // The button stays disabled until an amount of at least 0.01 is typed.
        setBtnEnabled(false);
    }

    private void setBtnEnabled(boolean enabled) { btn.setEnabled(enabled); }
    private boolean isBtnEnabled() { return btn.isEnabled(); }

    // 交易记录、小数点、删除 的点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order: toOrderList(); break;
            case R.id.input_point: inputPoint(); break;
            case R.id.input_del: inputDel(); break;
        }
    }

    // 交易记录
    private void toOrderList() {
        startActivity(new Intent(context, IncomeGatheringActivity.class));
    }

    // 输入小数点
    private void inputPoint() {
        // An empty amount becomes "0."; a second point is ignored. The value does not change, so
        // the button state is left as it is.
        int length = money.length();
        if (length == 0) {
            money = "0.";
            textMoney.setText(money);
        } else {
            int indexOf = money.indexOf(".");
            if (indexOf < 0) {
                money = money + ".";
                // Appending matches setText here because a non-empty money is always what
                // textMoney shows.
                textMoney.append(".");
            }
        }
    }

    // 删除
    private void inputDel() {
        // Deleting the last character resets the display to "0" and disables the button; an empty
        // amount is left alone.
        int length = money.length();
        if (length == 1) {
            money = "";
            textMoney.setText("0");
            setBtnEnabled(false);
        } else if (length > 1) {
            money = money.substring(0, length -1);
            textMoney.setText(money);
            // Catches deletions that leave a zero amount, e.g. "0.01" becomes "0.0" and "0.5"
            // becomes "0."; "1.5" becomes "1." and stays enabled.
            if (TextUtils.equals(money, "0.0") || TextUtils.equals(money, "0.")) {
                setBtnEnabled(false);
            }
        }
    }

    // 确定
    private void btnSure() {
        // Checked again here because the button can still be enabled after paySucceed empties
        // money.
        if (TextUtils.isEmpty(money) || Double.valueOf(money) < 0.01) {
            showSnackbar("请输入收款金额");
        } else {
            checkMoney();
        }
    }

    private void checkMoney() {
        // The amount is sent as the typed string, not a parsed number.
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", money);

        new ToolsHttp(
                context,
                "http://app.shop.example/index.php/rrg/cashier/checkMoney"
        ).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                loge.e("O2O收银:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    final int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Only code 0 goes straight on; the three 401 codes get a two-button dialog
                    // where only 401012 lets "确定" continue, and "去完善" opens ApproveManage; any
                    // other code just shows msg.
                    if (code == 0) {
                        toChoice();
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else if ((401011 == code) || (401012 == code) || (401013 == code)) {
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
                    } else {
                        ToolsDialog.showHintDialog(context, msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply goes to the callback's own onJsonError rather than to a
                    // dialog.
                    onJsonError(e);
                }
            }

            // Reads money, payType and payName when the reply arrives, and starts the choice
            // screen with request code 18, which onActivityResult checks.
            private void toChoice() {
                Intent intent = new Intent(context, GatheringChoiceActivity2.class);
                intent.putExtra("money", money);
                intent.putExtra("payType", payType);
                intent.putExtra("payName", payName);
                startActivityForResult(intent, 18);
            }
        });
    }

    private void showSnackbar(String str) {
        // Snackbars are anchored on the R.id.layout view.
        showSnackbar(findViewById(R.id.layout), str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 18 returning result 23 resets the amount; any other result keeps it.
        if (18 == requestCode && 23 == resultCode) {
            paySucceed();
        }
    }


    private void paySucceed() {
        // Clears the stored amount while the display shows "0.00"; the button state is not touched
        // here.
        money = "";
        textMoney.setText("0.00");
    }

}
