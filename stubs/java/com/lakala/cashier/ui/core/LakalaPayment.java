// Stand-in for the Lakala cashier SDK (not served): no cashier here; a payment is never made and is reported as failed.
package com.lakala.cashier.ui.core;

import android.app.Activity;

public class LakalaPayment {
    private static final LakalaPayment INSTANCE = new LakalaPayment();

    private LakalaPayment() { }

    public static LakalaPayment getInstance() { return INSTANCE; }

    public void startPayment(Activity activity, final BusinessListener listener, String payInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onBusinessFailed(BusinessCode.COLLECTION, null, "拉卡拉收银台不可用，未支付");
            }
        });
    }
}
