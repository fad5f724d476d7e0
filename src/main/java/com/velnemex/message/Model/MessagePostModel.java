/*
 * Groups request classes for the message screens: each one POSTs the given form params with the
 * session cookie, reads the JSON envelope of code, msg and data, and reports the result through
 * its callback. Code 0 parses data into a list and passes it on, 400003 goes to LoseError, any
 * other code goes to CodeError, a network failure goes to OnNetError and malformed JSON goes to
 * CatchError. DisMiss is called on every path so the caller can hide its progress indicator,
 * though the two classes order it differently on network errors.
 */
package com.velnemex.message.Model;

import com.google.gson.reflect.TypeToken;
import com.velnemex.BaseCallBack;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface MessagePostModel {
    /**
     * 消息首页
     */
    class PostMsgManageIndex implements MassageModel.MsgManageIndexModel {
        @Override
        public void PostMsgManageIndexModel(HashMap<String, String> hashMap,final MassageCallBack.MsgManageIndexCallBack callBack) {
            // The form params come from the caller's map; the session cookie is added from the
            // stored PHPSESSID.
            PostFormBuilder post = OkHttpUtils.post();
            post.url("http://app.mall.example/index.php/rrg/msgManage/index")
                    .params(hashMap)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    // DisMiss runs before OnNetError here, the reverse of the list request.
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {

                    BaseCallBack.loge.e("个人中心-消息首页__" + response);
                    // DisMiss runs before parsing, so the caller hides progress whatever the
                    // outcome.
                    callBack.DisMiss();

                    try {
                        JSONObject info = new JSONObject(response);

                        // getInt and getString throw JSONException when code or msg is missing,
                        // which routes to CatchError; data is read with optString, which does not
                        // throw when it is absent.
                        int code = info.getInt("code");
                        String msg = info.getString("msg");

                        if (code == 0) {
                            //获取data回调出去
                            String data = info.optString("data");
                            // data is parsed as a list of InfoMessage, the same element type
                            // MessageActivity uses.
                            Type type = new TypeToken<ArrayList<InfoMessage>>() {}.getType();
                            ArrayList<InfoMessage> list = BaseCallBack.gson.fromJson(data, type);
                            callBack.CallMessageArray(list);
                        } else if (400003 == code) {
                            //登录失效
                            callBack.LoseError(msg);
                        } else {
                            //其他错误码
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 消息列表
     */
    class PostMsgManageMsgList implements MassageModel.MsgManageMsgList {
        @Override
        public void PostMsgManageMsgList(HashMap<String, String> hashMap
                , final MassageCallBack.MsgManageMsgListCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("http://app.mall.example/index.php/rrg/msgManage/msg_list")
                    .params(hashMap)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    // On network failure OnNetError is called before DisMiss.
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {

                    BaseCallBack.loge.e("个人中心-消息列表__" + response);
                    callBack.DisMiss();

                    try {
                        JSONObject info = new JSONObject(response);

                        int code = info.getInt("code");
                        String msg = info.getString("msg");

                        if (code == 0) {
                            // The list endpoint returns MyinfoMineMsgOrder items rather than
                            // InfoMessage.
                            Type type = new TypeToken<ArrayList<MyinfoMineMsgOrder>>(){}.getType();
                            String data = info.optString("data");
                            ArrayList<MyinfoMineMsgOrder> msgListArray = BaseCallBack.gson.fromJson(data, type);
                            callBack.CallMsgListArray(msgListArray);

                        } else if (400003 == code) {
                            // 400003 again marks an expired login, handled the same as in the
                            // index request.
                            callBack.LoseError(msg);
                        } else  {
                            callBack.CodeError(msg, code);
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
