/*
 * Sends form POST requests that carry the current PHP session id as a cookie, parses each JSON
 * reply and reports the result through a callback. Every reply first dismisses loading, then
 * branches on the integer "code": 0 is success, 400003 goes to LoseError, any other code goes to
 * CodeError, and JSON parse failures go to CatchError. On success the index request splits "data"
 * into a notice, an image map, a list and a popup, delivered in that order.
 */
package com.velnemex.gathering.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoBusinessPopUp;
import com.velnemex.info.InfoGatheringBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface GatheringPostModel {
    /**
     * Model for the set_lt endpoint; success carries no data, only the signal to show a snackbar.
     */
    class PostChJfPaySet_ltModel implements GatheringModel.ChJfPaySet_lt {

        @Override
        public void PostChJfPaySet_lt(Map<String, String> params, final GatheringCallBack.ChJfPaySetltCallBack callBack) {
            // The cookie value is read from ToolsUser while the request is being built, so each
            // call sends whatever session is current at that moment.
            OkHttpUtils.post().url("http://app.mall.example/index.php/rrg/chJfPay/set_lt")
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Loading is dismissed before the error is reported, so the view never shows a
                    // spinner behind the error message.
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.DisMiss();
                    GatheringCallBack.ChJfPaySetltCallBack.loge.e("经纬度上传后台__"+response);
                    // getInt and getString throw JSONException when "code" or "msg" is missing,
                    // and that case ends in CatchError rather than in a code branch.
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        int code=jsonObject.getInt("code");
                        String msg=jsonObject.getString("msg");
                        if (code==0){
                            callBack.ShowSnackbar();
                        } else if (code==400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg,code);
                        }
                    } catch (JSONException e) {
                        callBack.CatchError(e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /** 首页(M) */
    class PostSkbIndexModel implements GatheringModel.SkbIndex {

        /**
         * Model for the skb/index endpoint; on success it spreads the "data" object across as many
         * as four callbacks.
         */
        @Override
        public void PostSkbIndex(Map<String, String> params, final GatheringCallBack.SkbIndexCallBack callBack) {
            OkHttpUtils.post().url("http://app.mall.example/index.php/rrg/skb/index")
                    .params(params)
                    .addHeader("Cookie","PHPSESSID="+ToolsUser.getPhpsessid())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    GatheringCallBack.SkbIndexCallBack.loge.e("获取支付类型__"+response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        int code=jsonObject.getInt("code");
                        String msg=jsonObject.getString("msg");
                        if (code==0){
                            // Unlike notice and popup, "data" is required: getJSONObject throws if
                            // it is absent, which sends the reply to CatchError.
                            JSONObject data=jsonObject.getJSONObject("data");
                            JSONObject notice=data.optJSONObject("notice");
                            // If there is no notice object, CallNotice is skipped entirely.
                            if (notice!=null) {
                                String noticeMsg=notice.optString("msg");
                                callBack.CallNotice(noticeMsg);
                            }
                            JSONObject img=data.optJSONObject("img");
                            Iterator iterator=img.keys();
                            HashMap<Integer,String> urlmap=new HashMap<>();
                            while (iterator.hasNext()){
                                String key= (String) iterator.next();
                                // Each key is parsed as an integer, so the key "2" with the value
                                // "a.png" becomes the entry 2 → "a.png".
                                urlmap.put(Integer.valueOf(key),img.getString(key));
                                // CallImage runs inside the loop, so with three keys the view gets
                                // the same map three times, holding one, then two, then three
                                // entries. An empty img object never triggers it.
                                callBack.CallImage(urlmap);
                            }
                            Gson gson=new Gson();
                            // The TypeToken keeps the element type, so Gson builds
                            // InfoGatheringBusiness objects instead of generic maps.
                            Type type = new TypeToken<ArrayList<InfoGatheringBusiness>>() {}.getType();
                            callBack.CallData(gson.fromJson(data.optJSONArray("list").toString(),type));
                            // The popup is optional and, when present, is delivered last as an
                            // InfoBusinessPopUp.
                            JSONObject popup=data.optJSONObject("popup");
                            if (popup!=null) {
                                InfoBusinessPopUp infoBusinessPopUp=gson.fromJson(popup.toString(),InfoBusinessPopUp.class);
                                callBack.CallPopUp(infoBusinessPopUp);
                            }
                        } else if (code==400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg,code);
                        }
                    } catch (JSONException e) {
                        callBack.CatchError(e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
