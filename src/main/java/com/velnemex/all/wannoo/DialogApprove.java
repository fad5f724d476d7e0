/*
 * Builds and shows a non-cancellable two-button dialog from a custom layout. By default the left
 * button closes the dialog and the right button calls ApproveManage.toApprove. The Builder's
 * setters only fill a Params holder. show creates and shows the AlertDialog, then sets the window
 * animation, background and content view, and only then looks up and fills the title, message and
 * buttons in that view. Params also keeps the shown dialog so cancelDialog can close it later.
 */
package com.velnemex.all.wannoo;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.base.R;

/**
 * 对话框公共类
 */
public class DialogApprove {

    //自定义 Builder 类
    public static class Builder {
        /**
         * Holds every setting; the setters fill it before show reads it.
         */
        private Params p;

        /**
         * 构造函数
         *
         * @param context 窗口的上下文
         */
        public Builder(Context context) {
            p = new Params();
            p.context = context;
        }

        /**
         * 设置对话框标题
         *
         * @param strTitle 对话框标题
         * @return Builder
         */
        public Builder setTitle(String strTitle) {
            p.strTitle = strTitle;
            return this;
        }

        /**
         * 设置内容提示文字
         *
         * @param strMessage 提示文字
         * @return Builder
         */
        public Builder setMessage(String strMessage) {
            p.strMessage = strMessage;
            return this;
        }

        /**
         * 设置按钮
         *
         * @param strBtn0      按钮文字
         * @param listenerBtn0 按钮点击事件
         * @return
         */
        public Builder setBtn0(String strBtn0, View.OnClickListener listenerBtn0) {
            p.strBtn0 = strBtn0;
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        /**
         * 设置按钮
         *
         * @param strBtn1      按钮文字
         * @param listenerBtn1 按钮点击事件
         * @return
         */
        public Builder setBtn1(String strBtn1, View.OnClickListener listenerBtn1) {
            p.strBtn1 = strBtn1;
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn0ClickListener(View.OnClickListener listenerBtn0) {
            // Replaces only the listener, keeping any text set earlier by setBtn0.
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn1ClickListener(View.OnClickListener listenerBtn1) {
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /**
         * 关闭对话框
         */
        public void cancelDialog() {
            // Does nothing before show has run, since the dialog is stored only there.
            if (null != p.dialog) {
                p.dialog.cancel();
            }
        }

        /**
         * 显示对话框
         *
         * @return
         */
        public AlertDialog show() {

            //创建
            final AlertDialog dialog = new AlertDialog.Builder(p.context).create();
            // 控制 是否能关闭Dialog
            dialog.setCancelable(false);
            // 点击空白处关闭
            dialog.setCanceledOnTouchOutside(false);

            // 显示
            dialog.show();

            // Stored so cancelDialog can reach the dialog; a second call to show replaces it with
            // the newer one.
            p.dialog = dialog;

            //窗口
            Window window = dialog.getWindow();
            //动画
            window.setWindowAnimations(R.style.AnimScale);
            window.setBackgroundDrawableResource(R.color.transparent);
            // 自定义视图
            window.setContentView(com.velnemex.rrgl.R.layout.dialog_approve);

            //对齐方式
            window.setGravity(Gravity.CENTER);

            // Any failure while filling the views, such as an id not found in the layout, is
            // logged, and the dialog is still returned already shown.
            try {
                // 标题
                if (!TextUtils.isEmpty(p.strTitle)) {
                    // An empty or null title or message leaves the layout's own text in place.
                    TextView text = (TextView) window.findViewById(com.kaola.sdk.R.id.title);
                    text.setText(p.strTitle);
                }
                // 提示
                if (!TextUtils.isEmpty(p.strMessage)) {
                    TextView text = (TextView) window.findViewById(com.velnemex.rrgl.R.id.message);
                    text.setText(p.strMessage);
                }

                // 按钮
                TextView btn0 = (TextView) window.findViewById(com.velnemex.rrgl.R.id.btn0);
                if (!TextUtils.isEmpty(p.strBtn0)) {
                    btn0.setText(p.strBtn0);
                }
                // Without a custom listener, the left button only cancels the dialog.
                if (p.listenerBtn0 == null) {
                    btn0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                } else {
                    btn0.setOnClickListener(p.listenerBtn0);
                }
                // 右边按钮
                TextView btn1 = (TextView) window.findViewById(com.velnemex.rrgl.R.id.btn1);
                if (!TextUtils.isEmpty(p.strBtn1)) {
                    btn1.setText(p.strBtn1);
                }
                // The default right-button action calls ApproveManage.toApprove with the builder's
                // context and then cancels. A listener given here replaces both steps and must
                // close the dialog itself if that is wanted.
                if (p.listenerBtn1 == null) {

                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //实名认证
                            ApproveManage.toApprove(p.context);
                            dialog.cancel();
                        }
                    });
                } else {
                    btn1.setOnClickListener(p.listenerBtn1);
                }
            } catch (Exception e) {
                Log.e("认证对话框", "显示认证对话框出错", e);
            }

            return dialog;
        }


    }


    //这个类就是存一些字段，没什么好说的
    public static class Params {

        public Context context;
        public AlertDialog dialog;

        public String strTitle;
        public String strMessage;

        public String strBtn0;
        public String strBtn1;

        public View.OnClickListener listenerBtn0;
        public View.OnClickListener listenerBtn1;
    }

}
