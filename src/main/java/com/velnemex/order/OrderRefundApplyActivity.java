/*
 * Lets the user fill in and submit a refund request for the order passed in the "orderId" extra.
 * onCreate restores any saved image lists, builds the views, then initData fetches the current
 * form state and fills two groups of selectable rows, the text fields and the image lists. item0
 * is always filled; item1 is only filled when the server sends entries. Image picks go to
 * UploadActivity with request code 18 and return through onActivityResult, which appends or
 * replaces at imageIndex so mListImage and mListImageId stay index-aligned. btnSure checks the
 * input, collects the selections and sends them; on success it sets result 23 and closes.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.adapter.AdapterOrderRefundApply;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRefundApplyActivity extends BaseActivity {

    private Context context;

    /**
     * Required: when the extra is missing or empty, only a closing dialog is shown and no views or
     * requests are set up.
     */
    private String orderId;

    /**
     * Containers for inflated option rows; each row's tag holds its integer value and its selected
     * state marks the choice. item1 stays null until initData gets a non-empty refund_receive
     * array, and btnSure checks that null.
     */
    private LinearLayout item0;
    private LinearLayout item1;

    private TextView textMoney;
    private EditText editReason;
    private EditText editMoney;
    private EditText editMessage;
    private AdapterOrderRefundApply mAdapter;

    /**
     * Display URLs and server ids of attached images, kept index-aligned: every add, set and
     * remove touches both lists at the same position. They are null until restored from saved
     * state, filled by initData or created by the first upload result.
     */
    private ArrayList<String> mListImage;
    private ArrayList<String> mListImageId;
    /**
     * Slot the pending upload should overwrite, or -1 to append. It is set when a thumbnail is
     * tapped and read when the upload result comes back.
     */
    private int imageIndex = -1;

    /**
     * Upper bound for the amount field, kept as the server's string; the amount watcher parses it
     * on every edit.
     */
    private String moneyLimit = "0";

    /**
     * Each resume and pause is forwarded to a Tools helper.
     */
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
        setContentView(R.layout.activity_order_refund_apply);

        context = this;

        orderId = getIntent().getStringExtra("orderId");

        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context,
                    "传进来的订单ID有问题啊！请返回重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
        } else {
            // These must be restored before initData, which only fills the image lists while they
            // are still null, so restored picks are not replaced by the server's copy.
            if (null != savedInstanceState) {
                mListImageId = savedInstanceState.getStringArrayList("mListImageId");
                mListImage = savedInstanceState.getStringArrayList("mListImage");
                imageIndex = savedInstanceState.getInt("imageIndex");
            }

            // initView has to run first because initData's callback writes into the views it looks
            // up.
            initView();
            initData();
        }
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);

        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/refund/apply_for_refund")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            JSONObject data = new JSONObject(dataStr);

                            // Each entry becomes one row. Its value becomes the tag, "checked" ==
                            // 1 preselects it and "visible" == 1 shows it. A missing key reads as
                            // 0 through optInt, so such a row starts unselected and hidden.
                            JSONArray types = data.optJSONArray("refund_types");
                            if (types != null) {
                                int len = types.length();
                                for (int i = 0; i < len; i++) {
                                    final JSONObject type = (JSONObject) types.get(i);
                                    final View view = getLayoutInflater().inflate(R.layout.list_order_refund_apply, null);

                                    final int value = type.optInt("value");
                                    // This tag is what setSelect compares and what getItemSelected
                                    // returns for the request.
                                    view.setTag(value);
                                    TextView text0 = (TextView) view.findViewById(R.id.text0);
                                    text0.setText(type.optString("text"));

                                    String note = type.optString("note");
                                    if (!TextUtils.isEmpty(note)) {
                                        TextView text1 = (TextView) view.findViewById(R.id.text1);
                                        text1.setText(note);
                                    }

                                    view.setSelected(1 == type.optInt("checked"));
                                    view.setVisibility(1 == type.optInt("visible") ? View.VISIBLE : View.GONE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setSelect(0, value);
                                        }
                                    });

                                    item0.addView(view);
                                }
                            }

                            JSONArray receive = data.optJSONArray("refund_receive");
                            // The second group is only shown and filled when it has entries;
                            // otherwise item1 stays null and btnSure sends a fixed value for it.
                            if (receive != null && receive.length() > 0) {
                                item1 = (LinearLayout) findViewById(R.id.item1);
                                item1.setVisibility(View.VISIBLE);

                                int len = receive.length();
                                for (int i = 0; i < len; i++) {
                                    final JSONObject type = (JSONObject) receive.get(i);
                                    final View view = getLayoutInflater().inflate(R.layout.list_order_refund_apply, null);

                                    final int value = type.optInt("value");
                                    view.setTag(value);
                                    TextView text0 = (TextView) view.findViewById(R.id.text0);
                                    text0.setText(type.optString("text"));

                                    String note = type.optString("note");
                                    if (!TextUtils.isEmpty(note)) {
                                        TextView text1 = (TextView) view.findViewById(R.id.text1);
                                        text1.setText(note);
                                    }

                                    view.setSelected(1 == type.optInt("checked"));
                                    view.setVisibility(1 == type.optInt("visible") ? View.VISIBLE : View.GONE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setSelect(1, value);
                                        }
                                    });

                                    item1.addView(view);
                                }
                            }

                            editReason.setText(data.optString("refund_reason"));
                            // The limit is set before the amount text below, so the watcher that
                            // fires on setText already checks against the new limit.
                            moneyLimit = data.optString("refund_amount_limit");
                            textMoney.setText("最多" + moneyLimit);
                            editMoney.setText(data.optString("refund_amount"));
                            editMessage.setText(data.optString("refund_desc"));

                            // Skipped when the list came back from saved state, which keeps the
                            // user's edits. The adapter is only given data here when the server
                            // sends an array; initView already bound any restored list.
                            if (null == mListImage) {
                                mListImage = new ArrayList<>();
                                JSONArray images = data.optJSONArray("refund_show_images");
                                if (images != null) {
                                    int len = images.length();
                                    for (int i = 0; i < len; i++) {
                                        mListImage.add(images.getString(i));
                                    }
                                    mAdapter.setData(mListImage);
                                }
                            }

                            // The id list follows the same rule as the URL list, but it is filled
                            // from refund_images and is checked for null separately.
                            if (null == mListImageId) {
                                mListImageId = new ArrayList<>();
                                JSONArray images = data.optJSONArray("refund_images");
                                if (images != null) {
                                    int len = images.length();
                                    for (int i = 0; i < len; i++) {
                                        mListImageId.add(images.getString(i));
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Any JSON parse failure, or a cast failure on an array entry that is
                            // not an object, is passed to onJsonError.
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Selects the row whose tag equals tag in the chosen group (1 means item1, any other value
     * means item0) and clears the others. A choice in group 0 also shows item1 only when the
     * chosen value is 1; for example, picking value 2 hides the receive group.
     */
    private void setSelect(int group, int tag) {
        if (1 == group) {
            int len = item1.getChildCount();
            for (int i = 1; i < len; i++) {
                View childAt = item1.getChildAt(i);
                int childAtTag = (int) childAt.getTag();
                childAt.setSelected(tag == childAtTag);
            }
        } else {
            int len = item0.getChildCount();
            for (int i = 0; i < len; i++) {
                final View childAt = item0.getChildAt(i);
                int childAtTag = (int) childAt.getTag();
                childAt.setSelected(tag == childAtTag);
                if (!(null == item1)) {
                    item1.setVisibility(1 == tag ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void initView() {
        setTitleText("申请退款");

        item0 = (LinearLayout) findViewById(R.id.item0);

        textMoney = (TextView) findViewById(R.id.money0);
        editReason = (EditText) findViewById(R.id.reason);
        editMoney = (EditText) findViewById(R.id.money);
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses both the input and the limit as floats. For example, with limit "50",
                // typing 60 resets the text to "50" and puts the cursor at its end; that setText
                // re-enters this watcher, which finds 50 not above 50 and stops.
                if (s.length() > 0) {
                    try {
                        float edit = Float.valueOf(s.toString());
                        if (edit > Float.valueOf(moneyLimit)) {
                            editMoney.setText(moneyLimit);
                            editMoney.setSelection(moneyLimit.length());
                        }
                    } catch (NumberFormatException e) {
                        ToolsToast.showLongToast("后台给的金额不是纯数字");
                    } catch (IndexOutOfBoundsException e) {
                        ToolsToast.showLongToast("后台给的金额为小数点后三位,有问题");
                    }
                }

                // Runs on every change, including empty text, and after any clamping above.
                ToolsText.edit(s, editMoney);
            }
        });
        editMessage = (EditText) findViewById(R.id.message);

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        mAdapter = new AdapterOrderRefundApply();
        mAdapter.setOnItemClickListener(new AdapterOrderRefundApply.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Remembers the tapped slot so onActivityResult replaces it; onActivityResult only
                // handles results for request code 18.
                imageIndex = position;
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }

            @Override
            public void onDelClick(int position) {
                // A position of -1 is ignored. Otherwise the same index is dropped from both lists
                // and from the adapter so they stay aligned.
                if (-1 != position) {
                    mListImageId.remove(position);
                    mListImage.remove(position);
                    mAdapter.removeData(position);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Binds a list restored from saved state; lists filled fresh are bound later in initData.
        if (null != mListImage) {
            mAdapter.setData(mListImage);
        }

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
    }

    /**
     * Reason and amount are required: the first empty one gets an error and focus, and the submit
     * stops there. The description and images are optional and are only added when present.
     */
    private void btnSure() {
        String strReason = editReason.getText().toString().trim();
        if (TextUtils.isEmpty(strReason)) {
            editReason.setError("请填写退款原因");
            editReason.requestFocus();
            return;
        } else {
            editReason.setError(null);
        }
        String strMoney = editMoney.getText().toString().trim();
        if (TextUtils.isEmpty(strMoney)) {
            editMoney.setError("请填写退款金额");
            editMoney.requestFocus();
            return;
        } else {
            editMoney.setError(null);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // getItemSelected gives -1 when no row in the group is selected, and that -1 is sent as
        // is.
        map.put("refund_type", "" + getItemSelected(0));
        // When the receive group never appeared, a fixed value of 2 is sent instead of reading
        // item1.
        if (null == item1) {
            map.put("refund_has_received", "2");
        } else {
            map.put("refund_has_received", "" + getItemSelected(1));
        }
        map.put("refund_reason", strReason);
        map.put("refund_amount", strMoney);
        String strMessage = editMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(strMessage)) {
            map.put("refund_desc", strMessage);
        }
        // Non-empty ids are joined with "|". For example, ["a1", "", "b2"] builds "|a1|b2", and
        // substring(1) drops the leading bar to give "a1|b2". The key is sent only when at least
        // one id is non-empty.
        if (null != mListImageId && !mListImageId.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : mListImageId) {
                if (!TextUtils.isEmpty(s)) {
                    sb.append("|" + s);
                }
            }
            if (sb.length() > 1) {
                map.put("refund_images", sb.substring(1));
            }
        }
        new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/refund/submit_refund_info")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            ToolsToast.showToast("退款/退货 申请请求成功");
                            // Result 23 tells the caller, such as OrderRefundDetailActivity, to
                            // reload its data.
                            setResult(23);
                            finish();

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Returns the tag of the first selected child of item1 (index 1) or item0 (any other index),
     * or -1 when none is selected. Index 1 needs item1 to exist; btnSure only asks for it after
     * its null check.
     */
    private int getItemSelected(int index) {
        LinearLayout v;
        if (1 == index) {
            v = item1;
        } else {
            v = item0;
        }
        int len = v.getChildCount();
        for (int i = 0; i < len; i++) {
            View childAt = v.getChildAt(i);
            if (childAt.isSelected()) {
                return (int) childAt.getTag();
            }
        }
        return -1;
    }

    /**
     * Saves the image state and pending slot so a recreated activity keeps the user's picks;
     * onCreate reads these keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("imageIndex", imageIndex);
        outState.putStringArrayList("mListImage", mListImage);
        outState.putStringArrayList("mListImageId", mListImageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only upload results that come back with code 23 are handled. The lists are created here
        // if neither saved state nor initData has made them yet.
        if (requestCode == 18
                && resultCode == 23) {
            if (null == mListImage) {
                mListImage = new ArrayList<>();
            }
            if (null == mListImageId) {
                mListImageId = new ArrayList<>();
            }
            final String imageId = data.getStringExtra("id");
            final String imageUrl = data.getStringExtra("url");
            // -1 appends a new image. Any other value overwrites that position in both lists and
            // in the adapter.
            if (-1 == imageIndex) {
                mListImageId.add(imageId);
                mListImage.add(imageUrl);
                mAdapter.addData(imageUrl);
            } else {
                mListImageId.set(imageIndex, imageId);
                mListImage.set(imageIndex, imageUrl);
                mAdapter.changeData(imageIndex, imageUrl);
            }
        }
    }
}
