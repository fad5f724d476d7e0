/*
 * Sends two form POST requests for the approval screens and turns each JSON reply into calls on a
 * callback. Each nested class implements one model interface. It posts the caller's params with
 * the session id in a Cookie header, and the HTTP library calls the anonymous StringCallback when
 * the request ends. A transport failure goes to OnNetError. A reply with code 0 has its data
 * object unpacked into CallData or CallidNo, code 400003 goes to LoseError, any other code goes to
 * CodeError, and text that is not valid JSON goes to CatchError. DisMiss runs before any result
 * callback on the response path, and next to OnNetError on the error path.
 */
package com.velnemex.approve.Model;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApprovePostModel {
    //认证管理
    class PostUserAuthManage implements ApproveModel.UserAuthManage {
        @Override
        public void PostUserAuthManage(Map<String, String> params, final ApproveCallBack.UserAuthManageCallBack callBack) {
            // The cookie value is read from ToolsUser each time a request is built, so it carries
            // whatever session is current at the moment of the call.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://app.mall.example/index.php/rrg/user/auth_manage");
            postFormBuilder.params(params)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Here DisMiss is called before OnNetError; the bank request below
                            // calls the two in the opposite order.
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ApproveCallBack.UserAuthManageCallBack.loge.e("认证管理数据__" + response);
                            // DisMiss is called before parsing, so the loading state is cleared
                            // whatever the reply contains, including text that fails to parse.
                            callBack.DisMiss();

                            try {
                                JSONObject object = new JSONObject(response);

                                // optInt yields 0 when "code" is missing or not numeric, so such a
                                // reply takes the success branch and goes on to read "data".
                                int code = object.optInt("code");
                                String msg = object.optString("msg");

                                if (code == 0) {
                                    //拿数据
                                    JSONObject data = object.optJSONObject("data");
                                    // The bank and credit states arrive as strings under "bank"
                                    // and "cred" and are turned into ints by ToolsText.getInt; the
                                    // four values reach CallData in this order.
                                    int ban = ToolsText.getInt(data.optString("bank"), 2);   //银行卡
                                    int credit = ToolsText.getInt(data.optString("cred"), 2);    //授信
                                    String bankBg = ToolsText.getText(data.optString("bank_bgimg"));//银行卡背景
                                    String bankId = ToolsText.getText(data.optString("bank_no"));//银行卡号

                                    callBack.CallData(ban, credit, bankBg, bankId);
                                } else {
                                    // 400003 is the only non-zero code split out to LoseError,
                                    // which the presenter shows with showLoseDialog; every other
                                    // code reaches CodeError with the code attached.
                                    if (400003 == code) {
                                        callBack.LoseError(msg);
                                    }else {
                                        callBack.CodeError(msg, code);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Only JSON parse failures land here, and the text passed on is
                                // the exception's toString, class name included.
                                callBack.CatchError(e.toString());
                            }
                        }

                    });
        }
    }

    //银行卡认证管理
    class PostUserUserBank implements ApproveModel.UserUserBank {
        @Override
        public void PostUserUserBank(Map<String, String> params, final ApproveCallBack.UserUserBankCallBack callBack) {
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://app.mall.example/index.php/rrg/user/user_bank");
            postFormBuilder.params(params)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.OnNetError();
                            callBack.DisMiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Same flow as the auth request, but the success payload is the id
                            // number and name from "data", handed to CallidNo.
                            ApproveCallBack.UserUserBankCallBack.loge.e("认证管理银行卡__" + response);
                            callBack.DisMiss();

                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.optInt("code");
                                String msg = object.optString("msg");


                                if (code == 0) {
                                    //拿数据
                                    JSONObject data = object.optJSONObject("data");
                                    // optString returns an empty string, not null, for a missing
                                    // key, so whenever data is present CallidNo receives non-null
                                    // strings.
                                    String idNo = data.optString("idNo");  //身份证号
                                    String name = data.optString("name");  //名字

                                    callBack.CallidNo(idNo, name);
                                } else {
                                    if (400003 == code) {
                                        callBack.LoseError(msg);
                                    }else {
                                        callBack.CodeError(msg, code);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError(e.toString());
                            }
                        }

                    });
        }

    }
}
