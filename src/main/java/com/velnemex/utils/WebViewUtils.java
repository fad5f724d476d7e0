/*
 * Applies one fixed set of options to a com.tencent.smtt WebView: JavaScript, database and DOM
 * storage, geolocation backed by an app-private directory, file access and wide viewport.
 */
package com.velnemex.utils;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {
	
        public static void webViewSetting(Context context, WebView mWeb) {
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true); // 启用js
		settings.setDatabaseEnabled(true); // 启用数据库
		// getDir creates the app-private "database" directory if it is missing; its path is used
		// for the geolocation database.
		String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true); // 启用地理定位
		settings.setGeolocationDatabasePath(dir); // 设置定位数据库路径
		settings.setAllowFileAccess(true); // 设置可以被访问本地文件
		settings.setDomStorageEnabled(true); // 启用DOM Storage API
		settings.setUseWideViewPort(true); // 支持viewport
		settings.setLoadWithOverviewMode(true);
		String ua = settings.getUserAgentString(); // 获取 UserAgent
		// Keeps the default user agent and appends a fixed suffix to it.
		settings.setUserAgentString(ua + " 9580"); // 设置 UserAgent
        }
}
