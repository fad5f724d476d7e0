/*
 * Base screen for the app's activities. onCreate fills the logger, the login token and an HTTP
 * client that is tied to the stored PHP session when one exists, so subclasses can use these
 * fields only after calling super.onCreate. Helpers tint the status bar on API 19 and up, set the
 * shared title text, wire the loading view and show or hide the soft keyboard. startActivity,
 * startActivityForResult and finish are overridden so moving forward slides in from the right and
 * closing slides out to the right. A static list lets finishActivity close every activity held in
 * it at once.
 */
package com.velnemex.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velnemex.all.wannoo.Loge;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.message.MessageActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.utils.ToolsLoading;
import com.velnemex.view.SystemBarTintManager;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

public class BaseActivity extends FragmentActivity {
    /**
     * Chosen in onCreate and null until then.
     */
    protected FinalHttp http;

    // 返回信息打印
    public Loge loge;
    // 用户登录标识
    protected String token;

    /**
     * Static, so it outlives any one activity. finishActivity finishes each entry and then empties
     * the list.
     */
    public static ArrayList<Activity> listActivities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass that calls setContentView again replaces this layout.
		setContentView(R.layout.activity_base);

		loge = Loge.getLoge();
		token = ToolsUser.getUserToken();

        // TextUtils.isEmpty is true for both null and "". In either case the client comes from
        // getHttp() with no argument.
        String phpsessid = ToolsUser.getPhpsessid();
        if (!TextUtils.isEmpty(phpsessid))
            http = ToolsHttp.getHttp(phpsessid);
		else
            http = ToolsHttp.getHttp();
	}

    /**
     * 设置透明状态
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat). On older devices the call is
        // skipped and the status bar keeps its theme look.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置透明导航
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranNavigation() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置状态栏背景颜色
     * @param colorId 颜色值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusColor(int colorId) {
        // Passing -1 tells the two-argument form to leave every view's fitsSystemWindows
        // unchanged.
        setStatusColor(-1, colorId);
    }

    /**
     * 设置状态栏背景颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusColor() {
        setStatusColor(-1, 0XFFFF7854);
    }

    /**
     * 设置状态栏背景颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusColor2() {
        setStatusColor(-1, 0XFFE1E1E1);
    }

    /**
     * 设置状态栏背景资源
     * @param src 资源 id
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusResult(int src) {
        setStatusResource(-1, src);
    }

    /**
     * 设置状态栏背景颜色
     * @param viewId fitsSystemWindows的view id
     * @param colorId 颜色值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusColor(int viewId, int colorId) {
        setTranStatus();///设置透明状态

        // The status bar is now translucent. Without fitsSystemWindows on the given view, its
        // content would be drawn under the bar.
        if (-1 != viewId)
            findViewById(viewId).setFitsSystemWindows(true);

        // A new tint manager is built on each call. colorId is used as a color value, not as a
        // resource id.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        // set custom tint color
        tintManager.setStatusBarTintColor(colorId);
    }

    /**
     * 设置状态栏背景资源
     * @param viewId fitsSystemWindows的view id
     * @param src 资源 id
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusResource(int viewId, int src) {
        setTranStatus();///设置透明状态

        if (-1 != viewId)
            findViewById(viewId).setFitsSystemWindows(true);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        // set custom tint src
        tintManager.setStatusBarTintResource(src);
    }

    /**
     * 设置状态栏深色模式
     * @param isDarkMode 是否深色模式
     * @param context 当前 Activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void TranslucentStatus(boolean isDarkMode, Activity context) {
        // Only isDarkMode and this activity are passed to the tint manager.
        setTranStatus();///设置透明状态
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarDarkMode(isDarkMode, this);
    }

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Called right after the start so this slide replaces the default transition.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide animations come from the base module's R class, not the app's.
		overridePendingTransition(com.velnemex.base.R.anim.in_from_left,
			com.velnemex.base.R.anim.out_to_right);
	}

	/**
	 * 关闭本 Activity
	 */
	public void btnFinish(View v) {
		// finish only schedules the close, so the focused view still exists when keyboardHide
		// looks it up.
		finish();
        // 隐藏软键盘
        keyboardHide();
	}

	/**
	 * 进入消息界面
	 */
	public void btnMessage(View v) {
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置标题
	 * @param text 标题文字
	 */
	public void titleText(String text) {
		TextView itemTitleText = (TextView) findViewById(R.id.item_title_text);
		itemTitleText.setText(text);
	}

	/**
	 * 设置标题
	 * @param resId 标题文字
	 */
	public void titleText(int resId) {
		TextView itemTitleText = (TextView) findViewById(R.id.item_title_text);
		itemTitleText.setText(resId);
	}

	/**
	 * 初始化加载页面
	 * @param context Activity
	 * @param id activity 根 layout viewId
	 * @return 获取加载成功后的view
	 */
	public View initLoading(Context context, int id) {
		View loading = findViewById(id);
		View loadingProg = findViewById(R.id.loading_prog);
		TextView loadingText = (TextView) findViewById(R.id.loading_text);
		ToolsLoading.getLoading().init(context, loading, loadingProg, loadingText);
		return loading;
	}

    /**
     * 关闭所有已登记的界面
     */
	public void finishActivity() {
        // The size is read once. Each listed activity's finish is called, then the list is cleared
        // so closed screens are not finished a second time.
        int len = BaseActivity.listActivities.size();
        for (int i = 0; i < len; ++i) {
            BaseActivity.listActivities.get(i).finish();
        }
        BaseActivity.listActivities.clear();
	}

    /**
     * 显示输入法
     * @param v 操作本View
     */
    protected void keyboardShow(View v) {
        // The input manager is looked up on first use by either keyboard method and then reused.
        if (null == manager)
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        manager.showSoftInput(v, 0); // 显示软件盘
    }
    /** 软键盘管理 */
    private InputMethodManager manager;

    /**
     * 隐藏软键盘
     */
    protected void keyboardHide() {
        if (null == manager)
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
