/*
 * Base activity that stores itself as context, gets the shared Loge, and gives subclasses title
 * setting, one reused progress dialog, keyboard hiding on close and a tab underline adjustment. It
 * also overrides startActivity, startActivityForResult and finish so that every move forward
 * slides in from the right and every close slides back the other way. onDestroy dismisses the
 * dialog before the activity is torn down.
 */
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
        // context is the activity itself and is set before any subclass calls setContentView.
        context = this;
        loge = Loge.getLoge();
    }

    /**
     * 设置标题（布局中需有 R.id.title_text）
     */
    public void setTitleText(String text) {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        // Screens without title_text simply leave the title unset.
        if (titleText != null)
            titleText.setText(text);
    }

    /**
     * 关闭本界面并隐藏软键盘
     */
    public void btnFinish(View v) {
        finish();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The focus check is needed because without a focused view there is no window token to
        // hide the keyboard from.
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
        // Showing a dialog on a finishing activity can fail with a bad window token, so the call
        // returns early.
        if (isFinishing()) return;
        // Created once and reused; it cannot be dismissed by back or an outside touch, so each
        // show needs a matching progressCancel.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // Showing is skipped while already visible, so repeated calls only update the message.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void progressCancel() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //设置下划线宽度（两侧各 50dp）
    public void setIndicator(TabLayout tabs) {
        setIndicator(tabs, 50, 50);
    }

    //设置下划线宽度
    public  void setIndicator (TabLayout tabs, int leftDip, int rightDip){
        // The private tab strip is reached by reflection, so this depends on TabLayout having a
        // field named mTabStrip. Each tab gets an equal share of the width and fixed side margins,
        // which narrows the underline.
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");//TabLayout中mTabStrip的名字叫mTabStrip
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
            // Returns with the tabs unchanged when the field cannot be found.
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dip values are converted with the system display metrics. For example, 50dp at
        // density 2.0 gives 100 px on each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so only the margins set the spacing.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Set right after starting so this slide replaces the default transition for the move.
        overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void finish() {
        // Every finish, including btnFinish and the default back press, plays the reverse slide.
        super.finish();
        overridePendingTransition(com.velnemex.base.R.anim.in_from_left, com.velnemex.base.R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so a dialog still showing does not outlive the activity's window.
        progressCancel();
        super.onDestroy();
    }
}
