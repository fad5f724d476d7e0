/*
 * Provides a search screen with an input box, a stored search history shown as chips, and two ways
 * to submit. Pressing the keyboard action or tapping a history chip starts the list screen with
 * request code 999, but only when the AC_TYPE extra is "taobao", and only the keyboard path
 * records the term through saveHistory. The right-hand button instead finishes the screen, either
 * routing http text through ToolsSkip or returning the text as a result. History is kept through
 * SPUtil under the key SEARCH_KER, and initData redraws the chips from it at creation and whenever
 * request 999 returns.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.tools.sputil.SPUtil;
import com.velnemex.view.FlowLayout;
import com.velnemex.web.WebRoute;

import java.util.ArrayList;
import java.util.List;

public class WannooSearchActivity2 extends BaseActivity {
    private EditText mEdit;
    private String strSearch;
    private ImageView mImgDelete;
    /**
     * Scratch copy used only by saveHistory; it is cleared and refilled from storage on every
     * save, so it carries no state between calls.
     */
    private List<String> keyList = new ArrayList<>();
    /**
     * Value of the AC_TYPE extra; only "taobao" makes a search open the list screen, and any other
     * value or null starts nothing.
     */
    private String mActype;
    private FlowLayout mHistoryFlow;
    private FlowLayout mHotFlow;
    /**
     * Created at the end of onCreate, before any click can reach hideKeyboard, which depends on
     * it.
     */
    private ToolsKeyboard keyboard;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_search2);

        mActype = getIntent().getStringExtra("AC_TYPE");
        // initView must run before initData, because initData fills mHistoryFlow, which initView
        // looks up.
        initView();
        initData();
        keyboard = new ToolsKeyboard(this);
    }

    private void initData() {
        // Cleared first because initData also runs each time request 999 returns; without this the
        // chips would be added again beside the old ones.
        mHistoryFlow.removeAllViews();
        List<String> keyWordList = SPUtil.getDataList("SEARCH_KER");//获取搜索历史
        // A null stored list simply leaves the history area empty.
        if (keyWordList != null) {
            for (int i = 0; i < keyWordList.size(); i++) {
                TextView textView = buildLabel(keyWordList.get(i));
                mHistoryFlow.addView(textView);
            }
        }
    }

    private void initView() {
        mEdit = (EditText) findViewById(R.id.wannoo_search_edit);
        mImgDelete = (ImageView) findViewById(R.id.img_delete);
        View clear = findViewById(R.id.wannoo_search_clear);
        mHistoryFlow = findViewById(R.id.history_flowlayout);
        mHotFlow = findViewById(R.id.hot_flowlayout);
        mHistoryFlow.setFlow(true);
        mHotFlow.setFlow(true);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });

        TextView btn = (TextView) findViewById(R.id.wannoo_search__right);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearch();
            }
        });
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty list back under SEARCH_KER and then drops the chips, so the
                // screen and the stored history agree.
                List<String> keyWordList = SPUtil.getDataList("SEARCH_KER");
                keyWordList.clear();
                SPUtil.setDataList("SEARCH_KER", keyWordList);
                mHistoryFlow.removeAllViews();
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed whenever the trimmed text is non-empty, even when AC_TYPE
                // is not "taobao" and nothing starts; empty text returns false so the default
                // editor action still runs.
                boolean handled = false;
                String searchData = mEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchData)) {
                    // Saved before launching, so the new term is already stored when initData
                    // reloads the chips on return.
                    saveHistory(searchData);
                    Intent intent = new Intent();
                    intent.putExtra("SEARCH_KER", searchData);
                    if (TextUtils.equals(mActype, "taobao")) {
                        intent.setClassName(Tools.getPackageName(), "com.velnemex.coupon.TaobaoSearchListActivity");
                        startActivityForResult(intent, 999);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Keeps history newest-first without repeating a term: stored [a, b, c] and search b copy into
     * keyList, index 1 is removed to give [a, c], then b is inserted at 0 to give [b, a, c]; an
     * empty store gives [b]. The list has no size limit.
     */
    private void saveHistory(String searchData) {
        keyList.clear();
        List<String> keyWordList = SPUtil.getDataList("SEARCH_KER");//获取搜索历史
        keyList.addAll(keyWordList);
        if (keyWordList.size() > 0) {//判断已经存搜索记录
            for (int i = 0; i < keyWordList.size(); i++) {
                if (!TextUtils.isEmpty(searchData)) {//判断需要存的条数为空
                    if (TextUtils.equals(keyWordList.get(i), searchData)) {//判断已经存的记录和新的相同
                        // Index i is valid in keyList because keyList was just filled as an exact
                        // copy of keyWordList; only the first matching entry is removed.
                        keyList.remove(i);
                        break;
                    }
                }
            }
            keyList.add(0, searchData);
        } else if (!TextUtils.isEmpty(searchData))
            keyList.add(0, searchData);
        SPUtil.setDataList("SEARCH_KER", keyList);
    }

    /**
     * Submits from the right-hand button: http text opens through ToolsSkip, other text goes back
     * to the caller with result code 523 under wannooData. Either way the keyboard is hidden and
     * the screen finishes, and this path leaves the history unchanged.
     */
    private void btnSearch() {
        String strEdit = getSearchStr();
        if (WebRoute.isHttp(strEdit)) {
            ToolsSkip.toActivityByUrl(context, strEdit);
        } else {
            if (!TextUtils.equals(strEdit, strSearch)) {
                Intent data = new Intent();
                data.putExtra("wannooData", strEdit);
                setResult(523, data);
            }
        }
        hideKeyboard();
        finish();
    }

    private String getSearchStr() {
        return mEdit.getText().toString().trim();
    }

    protected void hideKeyboard() {
        keyboard.hideKeyboard();
    }

    /**
     * Builds one history chip with 14sp text, 12dp horizontal and 4dp vertical padding and a grey
     * stroke background. Tapping it puts the term in the box and starts the same list screen as
     * the keyboard action with an extra title, without saving the history again.
     */
    private TextView buildLabel(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding((int)dpToPx(12),(int)dpToPx(4),(int)dpToPx(12),(int)dpToPx(4));
        textView.setBackgroundResource(R.drawable.wannoo_circle_stroke_grey);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText(text);
                Intent intent = new Intent();
                intent.putExtra("SEARCH_KER", text);
                intent.putExtra("title", "更多商品");
                if (TextUtils.equals(mActype,"taobao")) {
                    intent.setClassName(Tools.getPackageName(), "com.velnemex.coupon.TaobaoSearchListActivity");
                    startActivityForResult(intent,999);
                }
            }
        });
        return textView;
    }
    /**
     * Converts dp to pixels using the screen density, e.g. 12dp at density 2.0 gives 24.0, which
     * buildLabel truncates to an int.
     */
    private float dpToPx(float f) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                f,
                getResources().getDisplayMetrics()
        );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null here; string concatenation then logs the word null instead of throwing.
        L.e("initData" + data);
        // Reloads the chips on every return from request 999, whatever the result code.
        if (requestCode == 999) {
            initData();
        }

    }
}
