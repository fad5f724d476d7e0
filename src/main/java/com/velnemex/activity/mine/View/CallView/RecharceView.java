/*
 * Recharge screen: supplies the client and params, toggles loading, shows errors, and opens the
 * pay dialog from an Intent.
 */
package com.velnemex.activity.mine.View.CallView;

import android.content.Intent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public interface RecharceView {
    FinalHttp getHttp();

    AjaxParams getparams();

    void showLoading();

    void DisMiss();

    void show404Dialog(String msg);

    void startOrderPayDialog(Intent intent);
}
