/*
 * Broadcast receiver for JPush intents that reacts only when the user opens a notification,
 * bringing the app forward to either the main activity or login. Tools.isMainForeground decides
 * which screen opens, and both paths start a new task and clear any activities above the target.
 * The file also holds a helper that flattens a push Bundle into readable text, expanding the JSON
 * extra field key by key.
 */
package com.velnemex.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.user.LoginActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 接收回调通知类
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Together the two tests pass exactly when the action is the notification-opened one.
        if (!JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())
                && JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (Tools.isMainForeground()) {//判断MainActivity是否在前台
                Intent i = new Intent(context, Tools.getMainClass());
                // NEW_TASK is needed because a receiver context starts activities outside any
                // task. CLEAR_TOP reuses an existing instance by removing whatever is stacked
                // above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        String TAG = "打印数据";
        StringBuilder sb = new StringBuilder();
        // The notification id is read as an int and the connection change as a boolean. Every
        // other key, apart from the extra, is read as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey_JPushInterface.EXTRA_NOTIFICATION_ID:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey_JPushInterface.EXTRA_CONNECTION_CHANGE:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped. Malformed JSON is logged and keeps only
                // the lines appended so far.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey_JPushInterface.EXTRA_EXTRA:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        if (Tools.isMainForeground()) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        }
    }

}
