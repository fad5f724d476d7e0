/*
 * Full-screen spinner that closes itself when any broadcast with action "loading" arrives. The
 * receiver is registered in onCreate and unregistered in onDestroy, so the registration lives
 * exactly as long as the activity.
 */
package com.velnemex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 全屏加载页：ToolsLoading.ShowLoadingActivity 打开，收到 "loading" 广播（DismissLoadingActivity）时关闭。
 */
public class LoadingActivity extends Activity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents; any matching broadcast finishes the activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        // Only broadcasts sent after this registration are received.
        registerReceiver(receiver, new IntentFilter("loading"));
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate, because unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
