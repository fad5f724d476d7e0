// Stand-in for the JPush SDK (not served): no push service here; calls are logged, the old setAlias reports "not available".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Every method only logs, unlike the JPush SDK, which starts its push service and registers
 * aliases.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String TAG = "JPush(stand-in)";

    public static void setDebugMode(boolean debug) { Log.i(TAG, "setDebugMode " + debug); }

    public static void init(Context context) { Log.i(TAG, "init: no push service available"); }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias #" + sequence + " '" + alias + "' not applied: no push service");
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i(TAG, "setAlias '" + alias + "' not applied: no push service");
        // The callback runs at once with code -1, within this call.
        if (callback != null) callback.gotResult(-1, alias, null); // -1: push service not available
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias #" + sequence + " not applied: no push service");
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        Log.i(TAG, "setSilenceTime " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + " (no push service)");
    }
}
