// Stand-in for the UnionPay payment SDK (not served): no payment control here; the payment screen answers "fail" (unpaid).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** Returns -1: nothing is paid. PayActivity hands the caller's onActivityResult a "pay_result" of "fail". */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
        return -1;
    }
}
