/*
 * Tints the area behind a translucent status bar and sets the colour of its icons. The constructor
 * adds a plain View only on API 19+ and only when the window already has FLAG_TRANSLUCENT_STATUS,
 * so that flag must be set before construction. The View is as tall as the system status bar and
 * pinned to the top of the decor view; when it is not added, both tint setters do nothing. Dark
 * mode does not use that View and works on API 23+.
 */
package com.velnemex.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色: 窗口为透明状态栏(FLAG_TRANSLUCENT_STATUS, API 19+)时, 在 DecorView 顶部加一个状态栏高度的 View 并给它上色
 */
public class SystemBarTintManager {

    /**
     * Null when the constructor skipped adding the View.
     */
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 19
                && (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int height = 0;
            // When the system dimension is missing, the id is 0 and the View is added with height
            // 0.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            mStatusBarTintView = new View(activity);
            mStatusBarTintView.setLayoutParams(params);
            ((ViewGroup) win.getDecorView()).addView(mStatusBarTintView);
        }
    }

    /**
     * @param color 颜色值
     */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * @param res 资源 id
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    /**
     * 状态栏深色模式(深色图标文字), API 23+
     */
    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Read-modify-write, so only the light-status-bar bit changes and every other
            // visibility flag keeps its value.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
