/*
 * Receives the card index result, an error-dialog message, or a start signal.
 */
package com.velnemex.activity.mine.Model.CallBack;

import org.json.JSONArray;

public interface CradIndexCallBack {
    void CradIndexCallBack(JSONArray turn, String cardnumber);

    void Error404Dialog(String Msg);

    void StartActivity();
}
