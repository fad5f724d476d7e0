/*
 * Static entry points in this package that pass short and long toasts on to
 * com.velnemex.utils.ToolsToast.
 */
package com.velnemex.all.wannoo;

/**
 * 提示工具（无 Context），同一个 Toast 实现：com.velnemex.utils.ToolsToast
 */
public final class ToolsToast {

    private ToolsToast() {
    }

    public static void showToast(String msg) {
        com.velnemex.utils.ToolsToast.showToast(msg);
    }

    public static void showLongToast(String msg) {
        com.velnemex.utils.ToolsToast.showLongToast(msg);
    }
}
