/*
 * Sends two form posts through an afinal FinalHttp supplied by the caller: one loads the card
 * number and turn list, the other creates a recharge order. The JSON "code" decides which
 * CradIndexCallBack or RecharceCallBack method runs, and some paths report only through a
 * ToolsToast message.
 */
package com.velnemex.activity.mine.Model.CallBack;

import android.content.Intent;

import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; the HTTP client and the form params come in with each call.
 */
public class CradIndexHttp implements ModelBoss{

    @Override
    public void setPostCradIndex(FinalHttp Finalhttp, AjaxParams params, final CradIndexCallBack callBack) {
        Finalhttp.post("https://app.shop.example/index.php/rrg/card/index", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("BOSS卡二维码__" +s );
                try {
                    JSONObject info = new JSONObject(s);
                    int code = info.getInt("code");
                    // On code 0, "card_number" is required, and getString throws if it is absent.
                    // "turn" is optional: optJSONArray returns null when it is missing.
                    if(code == 0){
                        JSONObject data = info.optJSONObject("data");
                        // If "data" is absent, optJSONObject returns null and this call throws,
                        // which lands in the catch block below.
                        String codenum = data.getString("card_number");
                        JSONArray turn = data.optJSONArray("turn");
                            callBack.CradIndexCallBack(turn, codenum);
                    }else if(400003 == code){
                        // "msg" is read only in this branch, so the other branches work without
                        // it.
                        String msg = info.getString("msg");
                        callBack.Error404Dialog(msg);
                    }else{
                        // Any code other than 0 and 400003 leads to StartActivity, with no message
                        // passed.
                        loge.e("调试__");
                        callBack.StartActivity();
                    }
                } catch (Exception e) {
                    // Any exception here only shows a toast. No callback method runs on this path
                    // or on network failure.
                    ToolsToast.showLongToast("JSON解析异常");
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("二维码加载失败");
            }
        });
    }

    @Override
    public void setPostRecharce(FinalHttp Finalhttp, AjaxParams params,final RecharceCallBack callBack) {
        Finalhttp.post("https://app.shop.example/index.php/rrg/recharge/pay_order", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("充值88__" +s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("code");
                    String msg =object.getString("msg");
                    // On success the three order strings go into Intent extras under the keys
                    // "no", "name" and "money". No target component is set on the Intent here.
                    if (code == 0){
                        //解析数据
                        JSONObject data = object.getJSONObject("data");
                        String no = data.getString("order_sn");
                        String name = data.getString("order_name");
                        String money = data.getString("pay_amount");
                        Intent intent = new Intent();
                        intent.putExtra("no", no);
                        intent.putExtra("name", name);
                        intent.putExtra("money", money);
                        callBack.StartActivity(intent);
                    }else if (400003 == code) {
                        callBack.Error404Dialog(msg);
                    }else {
                        // onFailure runs before the server msg is shown as a toast.
                        callBack.onFailure();
                        ToolsToast.showLongToast(msg);
                    }


                } catch (Exception e) {
                    // A parse failure also calls onFailure, so the caller is told on every
                    // non-success path.
                    callBack.onFailure();
                    ToolsToast.showLongToast("JSON解析异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On transport failure, onFailure is called with no toast shown here.
                callBack.onFailure();
            }
        });
    }
}
