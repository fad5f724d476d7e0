/*
 * Drives a loading overlay made of a container view, a progress view and a message text, through
 * one shared instance. init must be called with the current screen's views before any other
 * instance method, and a later init replaces them. Visibly shows the container with the progress
 * and disables the container. The message methods swap the progress for a text, and the noNet
 * variants also re-enable the container, while Gone hides the whole container. The static pair
 * starts LoadingActivity and sends a broadcast with action "loading" to dismiss it.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.LoadingActivity;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.rrgl.R;

public final class ToolsLoading {

    /**
     * Created eagerly, so getLoading never returns null; the stored views belong to whichever
     * screen called init last.
     */
    private static ToolsLoading toolsLoading = new ToolsLoading();
    private Context context;

    private Loge loge;

    private TextView loadingText;
    private View loading;
    private View loadingProg;

    private ToolsLoading() {
    }

    public static ToolsLoading getLoading() {
        return toolsLoading;
    }

    public static void ShowLoadingActivity(Context context) {
        Intent mIntent = new Intent(context, LoadingActivity.class);
        context.startActivity(mIntent);
    }

    public static void DismissLoadingActivity(Context context) {
        Intent mIntent = new Intent("loading");
        context.sendBroadcast(mIntent);
    }

    public void init(Context context, View loading, View loadingProg, TextView loadingText) {
        this.context = context;
        this.loading = loading;
        this.loadingProg = loadingProg;
        this.loadingText = loadingText;
    }

    public void Visibly() {
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
        }
        if (loadingText.getVisibility() == View.VISIBLE) {
            loadingText.setVisibility(View.GONE);
        }
        if (loadingProg.getVisibility() != View.VISIBLE) {
            loadingProg.setVisibility(View.VISIBLE);
        }
        setEnabledFalse();
    }

    public void setEnabledFalse() {
        if (loading.isEnabled()) {
            loading.setEnabled(false);
        }
    }

    public void Gone() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * 没有相关内容提示
     */
    public void noMsg() {
        String msg = context.getResources().getString(R.string.loading_msg_noMsg);
        noMsgAndNet(msg);
    }

    public void jsonError() {
        String msg = context.getResources().getString(R.string.loading_msg_jsonError);
        noMsgAndNet(msg);
    }

    public void jsonError(Exception e) {
        String msg = context.getResources().getString(R.string.loading_msg_jsonError);
        noMsgAndNet(msg);

        // Loge is fetched on the first error and then reused.
        if (loge == null) {
            loge = Loge.getLoge();
        }
        loge.er(e); // 错误日志
    }

    public void noNet() {
        // Re-enabled so the container responds to input again after Visibly disabled it.
        if (!loading.isEnabled()) {
            loading.setEnabled(true);
        }
        String msg = context.getResources().getString(R.string.loading_msg_noNet);
        noMsgAndNet(msg);
    }

    /**
     * 无网络提示
     */
    public void noNet(Throwable t, int errorNo, String strMsg) {
        if (!loading.isEnabled()) {
            loading.setEnabled(true);
        }

        if (loge == null) {
            loge = Loge.getLoge();
        }
        // t must be non-null, since toString is called on it.
        loge.e("Throwable_t:" + t.toString() + "__errorNo:" + errorNo + "__strMsg:" + strMsg);

        String msg = context.getResources().getString(R.string.loading_msg_noNet);
        noMsgAndNet(msg);
    }

    public void noList(String str) {
        noMsgAndNet(str);
    }

    /**
     * Shared by all the message methods: it shows the text view, hides the progress and sets the
     * message. It leaves the container's visibility alone, so the message shows only if Visibly
     * has already shown the container.
     */
    private void noMsgAndNet(String msg) {
        if (loadingText.getVisibility() != View.VISIBLE) {
            loadingText.setVisibility(View.VISIBLE);
        }
        if (loadingProg.getVisibility() == View.VISIBLE) {
            loadingProg.setVisibility(View.GONE);
        }
        loadingText.setText(msg);
    }

}
