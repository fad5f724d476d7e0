// Stand-in for the com.wsm.zxing inactivity timer (scanner library not served): closes the scan
// screen after 5 minutes without a scan; onActivity restarts the count, shutdown stops it.
package com.wsm.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {
    private static final long DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
