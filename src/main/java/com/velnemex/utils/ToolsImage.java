/*
 * Facade that forwards image loading, rounded and circular display, and view screenshots to
 * com.velnemex.tools.ToolsImage.
 */
package com.velnemex.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载（实现见 com.velnemex.tools.ToolsImage）
 */
public final class ToolsImage {

    private ToolsImage() {
    }

    public static void setImage(String url, ImageView imageView) {
        com.velnemex.tools.ToolsImage.loader(url, imageView);
    }

    // radius：圆角（px）
    public static void setImage(String url, ImageView imageView, int radius) {
        // The context comes from the ImageView. The radius is in px, so a dp value must go through
        // ToolsSize.getSize first.
        com.velnemex.tools.ToolsImage.loaderRadius(imageView.getContext(), url, imageView, radius);
    }

    // 圆形头像
    public static void setImageUserRound(String url, ImageView imageView) {
        com.velnemex.tools.ToolsImage.loaderCircle(url, imageView);
    }

    // 截图保存到手机
    public static void saveView(Context context, View v) {
        com.velnemex.tools.ToolsImage.saveView(context, v);
    }
}
