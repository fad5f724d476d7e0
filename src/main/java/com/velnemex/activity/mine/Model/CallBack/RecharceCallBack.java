/*
 * Receives recharge outcomes: an error-dialog message, an Intent to start, or a failure.
 */
package com.velnemex.activity.mine.Model.CallBack;

import android.content.Intent;

public interface RecharceCallBack {
    void Error404Dialog(String Msg);

    void StartActivity(Intent intent);

    void onFailure();
}
