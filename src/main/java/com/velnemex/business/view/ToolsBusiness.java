/*
 * Static helper that turns a share payload string into a call to Tools.toShareActivity with its
 * shareUrl, shareTitle, shareDesc and shareImage fields. Any field missing from the JSON becomes
 * an empty string through optString.
 */
package com.velnemex.business.view;

import android.content.Context;
import android.util.Log;

import com.velnemex.all.wannoo.Tools;

import org.json.JSONObject;

/**
 * 工具-联盟商家-静态方法
 */
public final class ToolsBusiness {

    private ToolsBusiness() {
    }

    /**
     * 方法-联盟商家-分享
     */
    public static void toShare(Context context, String info) {
        try {
            //去掉前两位字符，其后为JSON内容
            final String newInfo = info.substring(2);
            Log.e("", "分享__" + newInfo);
            JSONObject json = new JSONObject(newInfo);

            Tools.toShareActivity(
                    json.optString("shareUrl"),
                    context,
                    json.optString("shareTitle"),
                    json.optString("shareDesc"),
                    json.optString("shareImage"));
        } catch (Exception e) {
            // Any failure is passed to Tools.uMengError with a fixed label instead of being
            // thrown. This covers a string shorter than two characters as well as text that is not
            // JSON.
            Tools.uMengError(context, "联盟商家分享", e);
        }
    }
}
