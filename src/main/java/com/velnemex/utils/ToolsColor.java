/*
 * Opaque ARGB color constants; the top byte 0xFF of each value sets full alpha.
 */
package com.velnemex.utils;

public class ToolsColor {
    public static final int TILTE_BG = 0xFFFF7854; // 标题栏背景色
    public static final int GRAY_BACK = 0xFFF3F3F3; // 背景色
    public static final int GRAY_TITLE = 0xFFE1E1E1; // 标题栏文字颜色
    public static final int DIMGRAY = 0xFF696969; // 灰色
}
