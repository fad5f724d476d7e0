/*
 * Posts three card forms (change turn, edit, delete) to the server with OkHttpUtils and reports
 * each outcome through a matching BossCodeCallBack interface. Each request carries the session
 * cookie and returns at once; the callback runs when the response or error arrives. Every response
 * is read as JSON with "code" and "msg". Code 0 is success, 400003 goes to LoseError, any other
 * code goes to CodeError, and a parse failure goes to CatchError. On both the error path and the
 * response path, DisMiss is called before any outcome method, so the caller's loading indicator
 * closes first.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface BossCodePostModel {

    /**
     * Keeps no fields, so one instance can send any number of requests. Each method builds a new
     * request from the params map it is given.
     */
    class AddCodelPostModel implements BossCodeModel.AddCodeModel {

        @Override
        public void PostCardChgTurn(Map<String, String> params, final BossCodeCallBack.CardChgturnCallBack callBack) {
            // The Cookie header is "PHPSESSID=" followed by ToolsUser.getPhpsessid(), so the
            // server ties the request to the current session.
            OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/chgturn")
                    .params(params).addHeader("Cookie", "PHPSESSID="+ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure only dismisses and signals OnNetError. No
                            // message or exception detail reaches the callback.
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The raw response body is logged before parsing, so it is visible
                            // even when parsing later fails.
                            BossCodeCallBack.CardChgturnCallBack.loge.e("BOSS保存摇一摇轮换___" + response);
                            callBack.DisMiss();
                            try {
                                JSONObject info = new JSONObject(response);
                                // getInt and getString throw JSONException when the key is
                                // missing, so a body without "code" or "msg" ends in CatchError
                                // rather than in any code branch.
                                int code = info.getInt("code");
                                String msg = info.getString("msg");
                                if (code == 0) {
                                    //解析数据
                                    JSONObject data = info.getJSONObject("data");
                                    // These fields are read with optString, so a missing key
                                    // yields an empty string instead of an exception. Only the
                                    // "data" object itself is required here.
                                    String cert = data.optString("cert");
                                    String customer = data.optString("customer");
                                    String vcard = data.optString("vcard");
                                    String store = data.optString("store");
                                    JSONArray turn = data.optJSONArray("turn");
                                    // Success carries no payload to the caller, only the signal
                                    // that the save finished.
                                    callBack.CallFinish();
                                } else if (code == 400003) {
                                    // Server code 400003 is passed on with the server's msg
                                    // through LoseError, separately from other error codes.
                                    callBack.LoseError(msg);
                                } else {
                                    // The server's own code is not forwarded. For example, a
                                    // response with code 500 becomes CodeError(msg, -1).
                                    callBack.CodeError(msg, -1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The message is the fixed prefix followed by the exception's
                                // toString().
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }

        @Override
        public void PostCardEdit(Map<String, String> params, final BossCodeCallBack.CardEditCallBack callBack) {
            // Same endpoint pattern and cookie as the turn change, but the build chain also sets
            // connTimeOut to Integer.MAX_VALUE.
            OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/edit")
                    .params(params).addHeader("Cookie", "PHPSESSID="+ ToolsUser.getPhpsessid())
                    .build().connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BossCodeCallBack.CardEditCallBack.loge.e("Boss卡编辑___" + response);
                            callBack.DisMiss();
                            try {
                                // Parsing rules match PostCardChgTurn: "code" and "msg" are
                                // required and "data" must exist on success.
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                String msg = info.getString("msg");
                                if (code == 0) {
                                    //解析数据
                                    JSONObject data = info.getJSONObject("data");
                                    String cert = data.optString("cert");
                                    String customer = data.optString("customer");
                                    String vcard = data.optString("vcard");
                                    String store = data.optString("store");
                                    Gson gson = new Gson();
                                    // A TypeToken keeps the generic element type that erasure
                                    // would drop, so Gson builds MyCradEdit objects rather than
                                    // generic maps.
                                    Type type = new TypeToken<ArrayList<MyCradEdit> >(){}.getType();

                                    //轮换信息列表
                                    Type Turntype = new TypeToken<ArrayList<MyinfoTurn>>(){}.getType();
                                    // "turn" is taken as text with optString, so the JSON array is
                                    // turned back into a string and then parsed by Gson into
                                    // MyinfoTurn items.
                                    ArrayList<MyinfoTurn> turn = gson.fromJson(data.optString("turn").toString(), Turntype);
                                    // "user_add" is parsed the same way into MyCradEdit items.
                                    ArrayList<MyCradEdit> list1 = gson.fromJson(data.optString("user_add"), type);
                                    // getString("default_id") runs before any callback, so a
                                    // missing key throws JSONException, and none of CallData,
                                    // CallID or CallTurn fire; CatchError fires instead. When it
                                    // is present, the callbacks run in the order CallData, CallID,
                                    // CallTurn.
                                    callBack.CallData(data.getString("default_id"), list1);
                                    // The four values are passed as raw strings; converting them
                                    // to numbers is left to the callback.
                                    callBack.CallID(cert, customer, vcard, store);
                                    callBack.CallTurn(turn);
                                } else if (code == 400003) {
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg, -1);
                                }
                            } catch (JSONException e) {
                                // Unlike the turn-change handler, this path does not print a stack
                                // trace.
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }

        @Override
        public void PostCardDel(Map<String, String> params, final BossCodeCallBack.CardDelCallBack callBack) {
            // Delete uses the same cookie and timeout setup as edit.
            OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/del")
                    .params(params).addHeader("Cookie", "PHPSESSID="+ToolsUser.getPhpsessid())
                    .build().connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BossCodeCallBack.CardDelCallBack.loge.e("Boss卡删除___" + response);
                            callBack.DisMiss();
                            try {
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                String msg = info.getString("msg");
                                // Delete reads nothing from "data"; code 0 alone means success.
                                if (code == 0) {
                                    callBack.CallOnSuccess();
                                } else if (code == 400003) {
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg, -1);
                                }
                            } catch (JSONException e) {
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }

    }


}
