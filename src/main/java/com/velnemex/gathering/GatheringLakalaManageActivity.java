/*
 * Lists the devices bound to the account and decides whether another one may be added. onCreate
 * runs initView first, which wires the add button and finds the container, and then initData,
 * which fetches the list. The response sets canAdd and rebuilds the rows below the container's
 * first two children. It adds one row per list entry, or a single placeholder line when the list
 * is empty or missing. The add button reads canAdd: when it is false a hint dialog is shown, and
 * when it is true the screen finishes with result code 23, leaving the next step to the caller.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.utils.ToolsSize;
import com.velnemex.rrgl.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GatheringLakalaManageActivity extends BaseActivity {

    private Context context;
    private LinearLayout layout;
    /**
     * Starts false and is set only by the list response, so a tap before the response arrives
     * shows the hint dialog rather than finishing.
     */
    private boolean canAdd;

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
        setContentView(R.layout.activity_gathering_lakala_manage);
        context = this;

        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/chLklPay/psam_manage")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);
                            // can_add must be exactly 1, and a missing key gives 0 through optInt,
                            // which counts as not allowed.
                            canAdd = 1 == data.optInt("can_add");

                            // Keep the first two children, drop previously listed devices
                            if (layout.getChildCount() > 2) {
                                // With five children, removeViews(2, 3) deletes indices 2 to 4, so
                                // reloading never stacks duplicate rows.
                                layout.removeViews(2, layout.getChildCount() - 2);
                            }

                            JSONArray array = data.optJSONArray("list");
                            if (null != array && 0 != array.length()) {
                                for (int i = 0; i < array.length(); i++) {
                                    // If an entry is not a JSON object, the cast throws and the
                                    // catch hands the error to onJsonError, leaving any rows
                                    // already added in place.
                                    JSONObject object = (JSONObject) array.get(i
                                    );
                                    addDeviceView(object);
                                }
                            } else {
                                TextView text = initDeviceTextView();
                                // The 5-unit top padding from ToolsSize matches the padding of
                                // device rows.
                                text.setPadding(0, ToolsSize.getSize(5.0F), 0, 0);
                                text.setText("无绑定设备");
                                layout.addView(text);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void addDeviceView(JSONObject object) {
        // The row uses LinearLayout's default horizontal orientation. The number text has zero
        // width with weight 1, so it fills whatever space the status text leaves. Its middle
        // ellipsis keeps both ends of a long number visible.
        LinearLayout linear = new LinearLayout(context);
        linear.setPadding(0, ToolsSize.getSize(5.0F), 0, 0);

        TextView noText = initDeviceTextView();
        noText.setText(object.optString("psam_no"));
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        linear.addView(noText, params);

        TextView statusText = initDeviceTextView();
        // An active_status of 1 shows the activated label, and any other value, including a
        // missing key, shows the not-activated label.
        statusText.setText(isDeviceActivate(object.optInt("active_status")));
        linear.addView(statusText);

        layout.addView(linear);
    }

    private TextView initDeviceTextView() {
        TextView text = new TextView(context);
        // The colour comes from the com.velnemex.base R class, not this module's R.
        text.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_grey));
        text.setTextSize(14);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return text;
    }

    private String isDeviceActivate(int isActivate) {
        return 1 == isActivate ? "已激活" : "未激活";
    }

    private void initView() {
        setTitleText("拉卡拉设备管理");

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canAdd) {
                    ToolsDialog.showHintDialogCancelableTrue(context,
                            "提示：最多只能绑定5台拉卡拉收款宝！", null);
                } else {
                    setResult(23);
                    finish();
                }
            }
        });

        // initData's callback writes into layout, so this must be assigned first; onCreate
        // guarantees that by calling initView before initData.
        layout = (LinearLayout) findViewById(R.id.layout);
    }
}
