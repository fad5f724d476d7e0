/*
 * Converts dp and sp to px using the system display metrics, and reports the screen size in px.
 */
package com.velnemex.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 尺寸工具（px）
 */
public final class ToolsSize {

    private ToolsSize() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    // dp -> px
    public static int getSize(float dp) {
        // Adding 0.5 before truncating rounds to the nearest px. At density 2.75, 10dp is 27.5,
        // plus 0.5 gives 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    // sp -> px
    public static int getSizeBySp(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        // These are the metrics of Resources.getSystem, not of the app's own resources.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
