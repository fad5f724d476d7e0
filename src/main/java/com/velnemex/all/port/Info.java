package com.velnemex.all.port;

import android.os.Environment;

import com.velnemex.all.DemoApplication;

/**
 * 常用路径
 */
public class Info {

    // 本地保存目录（图片、安装包），以 "/" 结尾；与 WannooShareHelper 保存图片的目录相同
    public static final String PATH_SAVE = Environment.getExternalStorageDirectory() + "/"
            + DemoApplication.getAppContext().getString(com.velnemex.base.R.string.wannoo_app_name) + "/";

    // 应用市场下载页（升级失败时长按打开/复制）
    public static final String DOWNLOAD_QQ = "http://down.apps.example/market/com.velnemex.rrgl";
}
