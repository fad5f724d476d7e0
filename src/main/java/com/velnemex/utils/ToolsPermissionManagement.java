/*
 * Opens the system details page for this app by its package name, where the user can change
 * permissions.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限管理：跳转本应用的系统设置（权限）页面
 */
public final class ToolsPermissionManagement {

    private ToolsPermissionManagement() {
    }

    public static void toSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // This flag is needed when the context is not an activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
