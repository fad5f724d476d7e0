/*
 * Card index screen: supplies AjaxParams, toggles loading, and receives the rotation result, an
 * error message or navigation to details.
 */
package com.velnemex.activity.mine.View.CallView;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

public interface CradIndexView {
    AjaxParams getParams();

    void showLoading();

    void DisMiss();

    void setOkCallBack(JSONArray turn, String cardnumber);

    void show404Dialog(String msg);

    void startMineBossDetails();
}
