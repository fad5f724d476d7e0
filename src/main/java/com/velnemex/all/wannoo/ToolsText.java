/*
 * Collects text helpers. Most methods pass straight through to com.velnemex.utils.Tools or
 * ToolsTime; the emptiness, phone and positive-amount checks and the span coloring are done in
 * this class.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.utils.Tools;

/**
 * 文字工具（空值、数字、金额、复制、着色）；通用部分沿用 com.velnemex.utils.Tools
 */
public final class ToolsText {

    private ToolsText() {
    }

    // 空、"null" 返回 ""
    public static String getText(String text) {
        return Tools.getText(text);
    }

    // 空、"null" 返回 def
    public static String getText(String text, String def) {
        return isEmpty(text) ? def : text;
    }

    public static int getInt(String num) {
        return Tools.getInt(num);
    }

    public static int getInt(String num, int def) {
        return Tools.getInt(num, def);
    }

    public static String getMoney(String money) {
        return Tools.getMoney(money);
    }

    public static String getMoneyNoSymbol(String money) {
        return Tools.moneyNoSymbol(money);
    }

    public static String getTextOrNum(String text) {
        return Tools.getTextOrNum(text);
    }

    public static String getImageUrl(String url) {
        return Tools.getImageUrl(url);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    // 11 位手机号
    public static boolean isPhone(String phone) {
        // Matches the whole string: a 1 followed by exactly ten digits, so "12345678901" passes
        // while a leading "+86" or any spaces fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    // 金额大于 0
    public static boolean isGreaterZero(String money) {
        try {
            // Null, non-numeric text and "NaN" all give false, the first two through the caught
            // exception; "0.01" gives true.
            return Double.parseDouble(money) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // 秒级时间戳 -> yyyy-MM-dd HH:mm:ss
    public static String getTime2SH(String time) {
        return ToolsTime.getTime2SH(time);
    }

    public static void copy(Context context, String content) {
        Tools.copy(context, content);
    }

    public static void copy(Context context, String content, String hint) {
        Tools.copy(context, content, hint);
    }

    public static void edit(CharSequence s, EditText editText) {
        Tools.edit(s, editText);
    }

    public static void setPrice(TextView textView, String price) {
        Tools.setPrice(textView, price);
    }

    public static void setPriceaddSymbol(TextView textView, String price) {
        Tools.setPriceaddSymbol(textView, price);
    }

    // [start, end) 用主题色
    public static void setTextTwoColor(TextView textView, String text, int start, int end) {
        // Resolves the theme color resource against the TextView's own context.
        setTextTwoColor(textView, text, start, end,
                ContextCompat.getColor(textView.getContext(), com.velnemex.base.R.color.theme));
    }

    // [start, end) 用 color
    public static void setTextTwoColor(TextView textView, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text or setSpan throws; the exclusive flags leave text
        // inserted at either edge uncolored.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    // 单行显示，超出宽度时以 “…” 截断
    public static void TryCalculateEllipsis(final TextView textView) {
        // Posting delays the measurement until after layout, when getWidth is set; a width of zero
        // or less leaves the text unchanged.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width > 0)
                    textView.setText(TextUtils.ellipsize(textView.getText(), textView.getPaint(), width, TextUtils.TruncateAt.END));
            }
        });
    }
}
