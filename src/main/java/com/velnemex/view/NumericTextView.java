/*
 * A text view that acts as the input display for a NumericKeypad. setOnKeypadListener installs the
 * keypad's single click listener, so that each key edits this view's text directly.
 */
package com.velnemex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 数字键盘输入框
 */

public class NumericTextView extends AppCompatTextView {

    public NumericTextView(Context context) {
        this(context, null);
    }

    public NumericTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumericTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 支持此类自动输入方法
     */
    public final void setOnKeypadListener(NumericKeypad keypad) {
        // The keypad holds only one listener, so this replaces any listener set on it before.
        keypad.setOnItemClick(new NumericKeypad.OnItemClick() {
            @Override
            public void onClick(View v, String str) {
                // The text is trimmed before each edit, so surrounding whitespace is dropped on
                // the next key press.
                String strValue = getText().toString().trim();
                int length = strValue.length();
                if (TextUtils.equals("-1", str)) {//-1:表示删除按钮被点击了,且之前有输入内容
                    if (length < 1) {
                        return;
                    }
                    // Delete removes the last character: "12" becomes "1".
                    strValue = strValue.substring(0, length - 1);
                } else if (!TextUtils.equals(".", str)) {//点击了数字才追加，小数点忽略
                    strValue += str;
                }
                // Pressing "." leaves the text unchanged but still passes it through setText.
                setText(strValue);
            }
        });
    }
}
