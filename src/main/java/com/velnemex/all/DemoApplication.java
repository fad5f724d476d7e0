/*
 * Application subclass that sets up process-wide services once at startup: string ids from
 * resources, logging, the OkGo HTTP client with persisted cookies, push, maps and location, the X5
 * web kernel, the Alibaba trade SDK and shared-preference storage. onCreate first looks up the
 * current process name and returns early in any secondary process, so the static context, the
 * instance and all SDKs are initialised only in the process named after the package. Other code
 * reaches the singleton through getInstance or getAppContext, which stay null until that
 * main-process onCreate has run. It uses the singleton to share the download flag, the newest
 * version number and the location service.
 */
package com.velnemex.all;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.QbSdk;
import com.velnemex.all.baidu.LocationService;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.R;
import com.velnemex.tools.L;
import com.velnemex.tools.sputil.SPUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DemoApplication extends MultiDexApplication {

    // 上下文
    public static Context applicationContext;
    /**
     * APPID and LOGIN_KEY are filled from string resources by initString during onCreate and are
     * null before that.
     */
    public static String APPID;
    public static String LOGIN_KEY;
    private static DemoApplication instance;
    private boolean isDownload;// 显示新版本是有下载
    public LocationService locationService;
    private int newVersion;// 存储新版本

    public static DemoApplication getInstance() {
        return instance;
    }

    /**
     * 获取程序进程名称
     */
    private String getProcessName(Context context) {
        // Scans the running app processes for the one whose pid matches this process. Returns null
        // when the list is unavailable or no matching entry carries a name.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null)
            return processName;

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo proInfo = iterator.next();
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    processName = proInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 是否为非主进程
     */
    private boolean isNoCreate(String mProcessName) {
        // A null or empty name counts as the main process, so startup proceeds when the name
        // cannot be found. Only a known name that differs from the package name stops
        // initialisation.
        if (!TextUtils.isEmpty(mProcessName) && !TextUtils.equals(mProcessName, Tools.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /** 防止不正常实例化 */
        String processName = getProcessName(this);
        if (isNoCreate(processName)) {
            return;
        }

        // 上下文
        applicationContext = this;
        instance = this;

        // 初始化变量值
        initString();

        // 调试输出
        initLog();

        // 网络请求
        initOkGo();

        // 极光推送,百度地图定位
        initJpush();

        /** 阿里开放平台 */
        initAliTaoBao();

        // 本地化
        SPUtil.initContext(this);

        /** 第三方调试接口工具*/
        KLog.init(true);


    }

    private void initJpush() {
        // Any exception from these SDK setups is swallowed, so a failure here can leave
        // locationService null while the rest of onCreate still runs.
        try {
            // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
            SDKInitializer.initialize(this);
            // 定位配置信息
            locationService = new LocationService(getApplicationContext());
            // 关闭调试模式
            JPushInterface.setDebugMode(false);
            // 初始化
            JPushInterface.init(this);
            // 初始化X5内核
            QbSdk.initX5Environment(getApplicationContext(), null);
        } catch (Exception e) {
        }
    }

    private void initLog() {
        L.init();
    }

    private void initOkGo() {
        // 初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 60 seconds. Cookies go to a shared-preferences store, so they
        // survive restarts until they expire.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        // 使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // 初始化 OkGo
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(builder.build());
    }

    private void initAliTaoBao() {
        // 初始化Ali-Tb百川 AlibcTradeSDK
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {
                L.e("初始化成功");
                //设置全局的是否走手淘的变量
                AlibcTradeSDK.setShouldUseAlipay(true);
                //设置是否需要同步taokeparams
                AlibcTradeSDK.setSyncForTaoke(true);
                //设置全局的是否强制使用h5变量
                AlibcTradeSDK.setForceH5(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                String errorMsg = "code：";
                errorMsg += code;
                L.e(errorMsg);
                errorMsg = "msg：";
                errorMsg += msg;
                L.e(errorMsg);
            }
        });
    }

    private void initString() {
        // 应用ID
        APPID = getResources().getString(R.string.wannoo_app_appid);
        // 用户登录Logid
        LOGIN_KEY = getResources().getString(R.string.wannoo_app_login_key);
    }

    /**
     * Flag for whether a new-version download is offered. It is held only in memory and resets
     * when the process restarts.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean getDownload() {
        return isDownload;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    // 百度定位对象
    public LocationService getLocationService() {
        return locationService;
    }
    // 上下文
    public static Context getAppContext() {
        return applicationContext;
    }
}
