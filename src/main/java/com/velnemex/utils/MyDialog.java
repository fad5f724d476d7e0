/*
 * Builds an AlertDialog from the my_dialog layout, filling its title, message and two buttons from
 * values stored by the setters. The setters only record fields; onCreate runs when the dialog is
 * first shown and copies them into the views, so the setters must be called before show. Each
 * button is made visible only when it has a click listener, and the window is widened to full
 * width.
 */
package com.velnemex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.rrgl.R;

/**
 * 定义全局对话框样式
 */

public class MyDialog extends AlertDialog {

    /**
     * These are read once in onCreate, so changing them after creation does not reach the views,
     * except through setStrPositive and setStrNegate.
     */
    private String title, message, positive, negate;//标题、信息、左按钮、右按钮
    private View.OnClickListener onPositiveClickListener, onNegateClickListener;

    /**
     * 初始化
     */
    public MyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);

        //设置标题
        TextView textTitle = (TextView) findViewById(R.id.mydialog_text_title);
        // The title and message views are made visible only when their text is non-empty; with
        // null or empty text they keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        }

        //设置信息
        TextView textMsg = (TextView) findViewById(R.id.mydialog_text_msg);
        if (!TextUtils.isEmpty(message)) {
            textMsg.setVisibility(View.VISIBLE);
            textMsg.setText(message);
        }

        //设置左按钮
        Button btnPositive = (Button) findViewById(R.id.mydialog_btn_positive);
        // The listener, not the label, decides whether the button is made visible, and an empty
        // label keeps the layout's text. A click does not dismiss the dialog unless the listener
        // does so.
        if (onPositiveClickListener != null) {
            btnPositive.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(positive))
                btnPositive.setText(positive);
            btnPositive.setOnClickListener(onPositiveClickListener);
        }

        //设置右按钮
        Button btnNegate = (Button) findViewById(R.id.mydialog_btn_negate);
        if (onNegateClickListener != null) {
            btnNegate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(negate))
                btnNegate.setText(negate);
            btnNegate.setOnClickListener(onNegateClickListener);
        }

        //调整整体界面
        Window window = getWindow();
        // The window background comes from the base module's drawable, and its width is set to
        // match the parent so the dialog spans the full window width.
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        // Takes a String, so it overloads rather than overrides AlertDialog's
        // setTitle(CharSequence); the text goes only into this field, and onCreate shows it.
        this.title = title;
    }

    /**
     * 详细信息
     */
    public void setMsg(String message) {
        this.message = message;
    }

    /**
     * 管理左按钮
     */
    public void setOnPositiveListener(String Positive, View.OnClickListener onPositiveClickListener) {
        this.positive = Positive;
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    /**
     * 管理右按钮
     */
    public void setOnNegateListener(String negate, View.OnClickListener onNegateClickListener) {
        this.negate = negate;
        this.onNegateClickListener = onNegateClickListener;
    }

    public void setOnNegateListener(View.OnClickListener onNegateClickListener) {
        this.onNegateClickListener = onNegateClickListener;
    }

    /**
     * 管理按钮方向
     * VERTICAL:竖排
     * HORIZONTAL:横排 默认
     */
    public void setbtnOrientation(int mode) {
        // Looks up the button row in the content that onCreate sets, so it takes effect only once
        // the dialog has been created. mode is a LinearLayout orientation constant.
        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.mydialog_btn_layout);
        btnLayout.setOrientation(mode);
    }

    /**
     * Unlike the setters above, this writes to the button at once, so the dialog must already be
     * created. It also updates the stored label that getStrPositive returns.
     */
    public void setStrPositive(String Positive){
        this.positive=Positive;
        Button btnPositive=(Button) findViewById(R.id.mydialog_btn_positive);
        btnPositive.setText(Positive);
    }

    /**
     * Works like setStrPositive, but for the right button.
     */
    public void setStrNegate(String negate){
        this.negate=negate;
        Button btnNegate = (Button) findViewById(R.id.mydialog_btn_negate);
        btnNegate.setText(negate);
    }

    public String getStrPositive(){
        return positive;
    }

    public String getStrNegate(){
        return negate;
    }
}
