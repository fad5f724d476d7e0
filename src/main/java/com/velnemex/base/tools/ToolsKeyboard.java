/*
 * Hides an activity's soft keyboard using the window token of whichever view currently holds
 * focus.
 */
package com.velnemex.base.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class ToolsKeyboard {

    private Activity activity;

    public ToolsKeyboard(Activity activity) {
        this.activity = activity;
    }

    // 隐藏软键盘（无焦点控件时不处理）
    public void hideKeyboard() {
        // The input method manager needs a window token; without a focused view there is none, so
        // nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
