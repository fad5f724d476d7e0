/*
 * Holds fixed ARGB color constants, a ten-color palette, and thin wrappers that resolve color
 * resources through ContextCompat.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

//颜色常量，以及通过 Context 获取颜色资源的方法getColor(Context,int)
public class ToolsColor {
    /**
     * Values are 0xAARRGGBB; the THEME and ACCENT values also appear in COLORS.
     */
    public static final int THEME = 0xFFFF8162;//主题
    public static final int ACCENT = 0xFF008BD6;//辅色
    public static final int TEXT_GREY = 0xFF8F9094;//详情使用
    /**
     * Alpha 0xDD is 221 of 255, about 87% opaque black.
     */
    public static final int TEXT_BLACK = 0xDD000000;//正标题使用
    public static final int TEXT_ROSEO  = 0xFFFF3355;//价格使用
    public static final int TEXT_RED  = 0xFFFF7854;//原价使用

    //颜色列表
    public static final int[] COLORS = new int[] {
            0xFF2E8DEF,
            0xFFEF9B2E,
            0xFF26E8A1,
            0xFFFE458F,
            0xFFFF8162,
            0xFF008BD6,
            0xFF71D336,
            0xFFFF6C7B,
            0xFFFFB155,
            0xFF45CCFE
    };

    /**
     * ContextCompat picks the right platform call for the running API level and applies the
     * context's theme where supported.
     */
    @ColorInt
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * 根据资源 id 获取 ColorStateList
     */
    public static final ColorStateList getColorStateList(Context context, @ColorRes int id) {
        return ContextCompat.getColorStateList(context, id);
    }

}
