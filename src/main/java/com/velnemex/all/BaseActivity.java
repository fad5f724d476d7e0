package com.velnemex.all;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.all.wannoo.Loge;
import com.velnemex.rrgl.R;

import java.lang.reflect.Field;

/**
 * 界面基类：子类在 super.onCreate 之后自行 setContentView
 */
public class BaseActivity extends FragmentActivity {

    // 上下文
    protected Context context;
    // 返回信息打印
    public Loge loge;
    // 加载框（复用一个）
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loge = Loge.getLoge();
    }

    /**
     * 设置标题（布局中需有 R.id.title_text）
     */
    public void setTitleText(String text) {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null)
            titleText.setText(text);
    }

    /**
     * 关闭本界面并隐藏软键盘
     */
    public void btnFinish(View v) {
        finish();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showSnackbar(View v, String msg) {
        Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void progressShow() {
        progressShow("加载中…");
    }

    public void progressShow(String msg) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void progressCancel() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //设置下划线宽度：反射取 TabLayout 的 mTabStrip，每个 tab 等分宽度并加左右边距（同 CollectActivity）
    public void setIndicator(TabLayout tabs) {
        LinearLayout llTab;
        try {
            Field tabStrip = tabs.getClass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (Exception e) {
            loge.er(e);
            return;
        }
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.velnemex.base.R.anim.in_from_left, com.velnemex.base.R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        progressCancel();
        super.onDestroy();
    }
}
