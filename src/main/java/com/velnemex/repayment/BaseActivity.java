/*
 * Base screen for the app's activities. Once created, it stores the activity itself in context.
 * Its helpers find fixed title-bar views by id, read and check text fields, and style
 * pull-to-refresh views. A subclass must call super.onCreate before it uses context. Its layouts
 * must contain every id a helper it calls looks up.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * 设置标题
     */
    protected void setTitleText(String text) {
        ((TextView) findViewById(R.id.title_text)).setText(text);
    }

    /**
     * 设置标题栏右侧按钮
     */
    protected void setTitleRight(String text, View.OnClickListener listener) {
        TextView right = findViewById(R.id.title_right_text);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    /**
     * 取输入框文字, 为空时提示 hint 并返回 ""
     */
    protected String getEditString(EditText edit, String hint) {
        // The text is trimmed first, so input made only of spaces counts as empty. When empty, the
        // field shows the hint as its error and takes focus, but "" is still returned, so the
        // caller must test the result itself.
        String str = edit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            edit.setError(hint);
            edit.requestFocus();
        }
        return str;
    }

    protected SwipeRefreshLayout initSwipe(@IdRes int resId) {
        SwipeRefreshLayout mSwipe = findViewById(resId);
        mSwipe.setColorSchemeResources(R.color.wannoo_theme);
        return mSwipe;
    }

    /**
     * 标题栏返回 (android:onClick)
     */
    public void btnFinish(View v) {
        // Must stay public with a single View argument so that android:onClick in a layout can
        // find it by name.
        finish();
    }
}
