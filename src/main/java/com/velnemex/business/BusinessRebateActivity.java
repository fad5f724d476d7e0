/*
 * Shows the user's current discount, fetched from the profit endpoint, and lets them pick a new
 * one with two spinners: one for the whole part and one for the two digits after the point.
 * initData turns a returned value such as "8.85" into spinner positions and reveals the hint text
 * whenever the value cannot be shown. toRebate joins the chosen items back into "whole.fraction"
 * and, after a confirmation dialog, posts it to the same endpoint. The text0 listener keeps text1
 * at "00" and disabled while text0 sits on position 0.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessRebateActivity extends BaseActivity {

    private Context context;

    /**
     * text0 holds the whole part of the discount and text1 the two digits after the point;
     * initData sets both positions from the server value.
     */
    private Spinner text0;
    private Spinner text1;

    /**
     * Always shows the current discount, but is made visible only when that discount does not fit
     * the spinners.
     */
    private TextView textHint;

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

        setContentView(R.layout.activity_business_rebate);

        context = this;

        initView();

        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/profit").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataString, String hint) {
                String s;
                String[] array;

                try {
                    JSONObject dataJsonObject = new JSONObject(dataString);
                    s = ToolsText.getText(dataJsonObject.getString("profit_new"));
                    // If parsing fails here, onJsonError handles it, and the return keeps the
                    // spinner mapping below from running without a value.
                    textHint.setText("*您当前折扣为"+s+"！");
                } catch (Exception e) {
                    onJsonError(e);
                    return;
                }

                try {
                    array = s.split("\\.");
                    // Only 9, 8, 7 and 0 map to text0 positions (9 to 1, 8 to 2, 7 to 3, 0 to 0);
                    // any other whole part, such as 6, falls back to position 0 and reveals the
                    // hint.
                    switch (Integer.valueOf(array[0])) {
                        case 9:
                            text0.setSelection(1, true);
                            break;
                        case 8:
                            text0.setSelection(2, true);
                            break;
                        case 7:
                            text0.setSelection(3, true);
                            break;
                        case 0:
                            text0.setSelection(0, true);
                            break;
                        default:
                            textHint.setVisibility(View.VISIBLE);
                            text0.setSelection(0, true);
                            break;
                    }

                    // text1 lists "00" at position 0, then "99" down to "10" at 1 to 90, then "09"
                    // down to "01" at 91 to 99, so a fraction v sits at position 100 - v; for
                    // "8.85", v is 85 and the position is 15.
                    int selection = 0;
                    if (array.length > 1 && !TextUtils.equals("00", array[1])) {
                        // A one-digit fraction means tenths, so "8.5" becomes "50" and position
                        // 50; three or more digits give a value above 99 that cannot be shown, so
                        // the hint appears and "00" is used.
                        selection = Integer.valueOf(array[1].length() == 1 ? array[1] + "0" : array[1]);
                        if (selection > 99) {
                            textHint.setVisibility(View.VISIBLE);
                            selection = 0;
                        } else if (selection > 0) {
                            selection = 100 - selection;
                        }
                    }

                    text1.setSelection(selection, true);
                } catch (Exception e) {
                    // A non-numeric part, such as a whole part of "abc", raises
                    // NumberFormatException here; both spinners are reset to 0 and the hint is
                    // shown, and only a failure during that reset reaches onJsonError.
                    try {
                        Log.e("折扣拆解异常", s, e);
                        textHint.setVisibility(View.VISIBLE);
                        text0.setSelection(0, true);
                        text1.setSelection(0, true);
                    } catch (Exception e1) {
                        onJsonError(e1);
                    }
                }
            }
        });
    }

    private void initView() {
        setTitleText("会员折扣");

        text0 = (Spinner) findViewById(R.id.text0);
        text1 = (Spinner) findViewById(R.id.text1);

        ArrayList<String> list = new ArrayList<>();
        list.add("00");
        // Builds the 100-entry list that the position arithmetic in initData relies on, with "00"
        // first so position 0 matches no fraction.
        for (int i=99; i>9; i--) {
            list.add(i+"");
        }
        for (int i=9; i>0; i--) {
            list.add("0"+i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, list);
        text1.setAdapter(arrayAdapter);

        text0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means no discount, so the fraction is forced to "00" and locked; any
                // other position unlocks it.
                if (position == 0) {
                    text1.setSelection(0, true);
                }
                text1.setEnabled(position != 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        textHint = (TextView) findViewById(R.id.hint);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRebate();
            }
        });
    }

    private void toRebate() {
        final String s0 = (String) text0.getSelectedItem();
        final String s1 = (String) text1.getSelectedItem();
        // Joins the two selected texts with a point, so the value sent depends on the text0 item
        // text and the two-digit text1 entry.
        final String value = s0+"."+s1;

        String info = "是否设置折扣率为"+value+"折？";
        // When both spinners are at position 0, the choice is treated as no discount, and the
        // dialog asks about that instead of a rate.
        if (text0.getSelectedItemPosition() == 0 && text1.getSelectedItemPosition() == 0) {
            info = "是否设置为结算时不打折？";
        }

        ToolsDialog.showSureDialog(context, info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new HashMap<>();
                // The new value is sent as point_new, while the current one is read as profit_new;
                // the activity closes only when the success dialog's button is pressed.
                map.put("point_new", value);

                new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/profit").setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataString, String hint) {
                        ToolsDialog.showHintDialog(context, "恭喜！设置成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
