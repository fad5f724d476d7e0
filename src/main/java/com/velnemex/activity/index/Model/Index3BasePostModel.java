/*
 * Sends several account, shop and card requests to the server and turns each JSON reply into calls
 * on a matching Index3BaseCallBack. Each nested class implements one Index3BaseModel interface in
 * the same way. It builds a request with OkHttpUtils, attaches the session id from ToolsUser as a
 * PHPSESSID cookie, and on any reply or failure calls DisMiss before the result callback. Replies
 * are read as an envelope of code, msg and data: code 0 means success, 400003 goes to LoseError in
 * the classes that check it, and any other code goes to CodeError. UpdateRatePostModel alone keeps
 * its results in ToolsSave and replays them instead of calling the server while a cached
 * user_group exists.
 */
package com.velnemex.activity.index.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.utils.ToolsSave;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface Index3BasePostModel {

    /**
     * 帮朋友开通 成为商户提交
     */
    class InvitePostModel implements Index3BaseModel.InviteModel {

        /**
         * Sends the invite as a GET request with map as its parameters. A failed request calls
         * DisMiss and then OnNetError. A body that cannot be parsed as JSON is also reported
         * through OnNetError here, not CatchError.
         */
        @Override
        public void PostInvite(Map<String, String> map, final Index3BaseCallBack.InviteCallBack callBack) {
            OkHttpUtils.get().url("https://app.mall.example/index.php/rrg/seller/invite").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    Index3BaseCallBack.InviteCallBack.loge.e("帮朋友开通__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject info = new JSONObject(response);
                        // optInt returns 0 when code is absent, so a reply without a code field
                        // takes the success branch.
                        int code = info.optInt("code");
                        String msg = info.optString("msg");
                        if (code == 0) {
                            JSONObject data = info.optJSONObject("data");
                            // Success is reported as three callbacks in a fixed order: background
                            // image, then the card_nums and jpdz_nums counts together, then the
                            // user level string.
                            callBack.CallBgImg(data.optString("bgimg"));
                            callBack.CallNums(data.optInt("card_nums"), data.optInt("jpdz_nums"));
                            callBack.CallUserLevle(data.optString("user_level"));
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.OnNetError();
                    }
                }
            });

        }
    }

    /**
     * 网络快捷开通短信接口
     */
    class SmsSmsSendPostModel implements Index3BaseModel.SmsSmsSendModel {

        /**
         * This class has no 400003 branch, so every non-zero code, 400003 included, reaches
         * CodeError. A parse failure goes to CatchError with the exception text.
         */
        @Override
        public void PostSmsSmsSend(Map<String, String> params, final Index3BaseCallBack.SmsSmsSendCallBack callBack) {
            OkHttpUtils.get().url("https://app.mall.example/index.php/rrg/sms/sms_send").params(params).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    Index3BaseCallBack.SmsSmsSendCallBack.loge.e("快捷开通短信接口__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject data = new JSONObject(response);
                        int code = data.optInt("code");
                        String msg = data.optString("msg");
                        if (code == 0) {
                            // Success carries no data; the caller gets only CallSuccess after
                            // DisMiss.
                            callBack.CallSuccess();
                        } else {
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
     * 添加商户接口
     */
    class SellerAddSellerPostModel implements Index3BaseModel.SellerAddSellerModel {

        /**
         * Uses the same envelope handling as the SMS request, but on success it passes the
         * server's msg to CallSuccess. connTimeOut is set to Integer.MAX_VALUE for this call.
         */
        @Override
        public void PostSellerAddSeller(Map<String, String> params, final Index3BaseCallBack.SellerAddSellerCallBacl callBack) {

            OkHttpUtils.get().url("https://app.mall.example/index.php/rrg/seller/addSeller").params(params).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).
                    build().connTimeOut(Integer.MAX_VALUE).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    Index3BaseCallBack.SellerAddSellerCallBacl.loge.e("新增商户__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject data = new JSONObject(response);
                        int code = data.optInt("code");
                        String msg = data.optString("msg");
                        if (code == 0) {
                            callBack.CallSuccess(msg);
                        } else {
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
     * 在线会员升级
     */
    class UpdateRatePostModel implements Index3BaseModel.UpdateRateModel {

        /**
         * 6 * 60 * 60 = 21600, passed as the third argument of every ToolsSave.put in this class.
         */
        private static final int TIME = 6 * 60 * 60;

        /**
         * Chooses the source by the cached user_group. If it is empty, the data is fetched from
         * the server with map; otherwise the cached values are replayed and map is not used. Both
         * paths report through the same callbacks in the same order.
         */
        @Override
        public void PostUpdateRate(Context context, Map<String, String> map, final Index3BaseCallBack.UpdateRateCallBack callBack) {
            final ToolsSave toolsSave = ToolsSave.get(context);
            String user_group = toolsSave.getAsString("user_group");
            if (ToolsText.isEmpty(user_group)) {
                PostUpdateRate(toolsSave, map, callBack);
            } else {
                CallUpdate(toolsSave, callBack);
            }
        }

        /**
         * Overload that takes the ToolsSave already obtained by the public method. It uses getInt
         * and getString, so a reply missing code or msg throws JSONException and ends in
         * CatchError instead of being read as code 0.
         */
        private void PostUpdateRate(final ToolsSave toolsSave, Map<String, String> map, final Index3BaseCallBack.UpdateRateCallBack callBack) {
            OkHttpUtils.get().url("https://app.mall.example/index.php/rrg/recharge/update_rate").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).
                    build().connTimeOut(Integer.MAX_VALUE).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    Index3BaseCallBack.UpdateRateCallBack.loge.e("在线升级__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject info = new JSONObject(response);
                        int code = info.getInt("code");
                        String msg = info.getString("msg");
                        if (code == 0) {
                            JSONObject data = info.optJSONObject("data");
                            // 用户等级
                            String user_group = data.optString("user_group");
                            // Each value is written to the cache before its own callback. After a
                            // full success, all six keys read by CallUpdate (user_group, Topimg,
                            // Toplink, Bottomimg, Bottomlink, levels_info) are present.
                            toolsSave.put("user_group", user_group, TIME);
                            callBack.CallUserGroup(user_group);
                            // 顶部
                            JSONObject top = data.optJSONObject("top");
                            // top and bottom are read with optJSONObject; their img and link
                            // strings are cached and delivered as pairs through CallTopData and
                            // CallBottomData.
                            String Topimg = top.optString("img");
                            String Toplink = top.optString("link");
                            toolsSave.put("Topimg", Topimg, TIME);
                            toolsSave.put("Toplink", Toplink, TIME);
                            callBack.CallTopData(Topimg, Toplink);
                            // 底部
                            JSONObject bottom = data.optJSONObject("bottom");
                            String Bottomimg = bottom.optString("img");
                            String Bottomlink = bottom.optString("link");
                            toolsSave.put("Bottomimg", Bottomimg, TIME);
                            toolsSave.put("Bottomlink", Bottomlink, TIME);
                            callBack.CallBottomData(Bottomimg, Bottomlink);
                            // 在线列表
                            String levels_info = data.optString("levels_info");
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<MyInfoRateLevelsInfo>, which Gson needs to build list
                            // elements of that class instead of generic maps.
                            Type LevelsType = new TypeToken<ArrayList<MyInfoRateLevelsInfo>>() {
                            }.getType();
                            Index3BaseCallBack.UpdateRateCallBack levelsBack = callBack;
                            // Parsing uses the gson field of
                            // Index3BaseCallBack.UpdateRateCallBack, so the network and cache
                            // paths deserialize with the same instance.
                            ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos = (ArrayList<MyInfoRateLevelsInfo>) Index3BaseCallBack.UpdateRateCallBack.gson.fromJson(levels_info, LevelsType);
                            toolsSave.put("levels_info", levels_info, TIME);
                            levelsBack.CallRateLevelsInfos(RateLevelsInfos);
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }

        /**
         * Replays the cached values without any request. DisMiss is called first, as on the
         * network path, and the callbacks follow the same order: user group, top pair, bottom
         * pair, levels list.
         */
        private void CallUpdate(final ToolsSave toolsSave, final Index3BaseCallBack.UpdateRateCallBack callBack) {
            callBack.DisMiss();
            // 用户等级
            callBack.CallUserGroup(toolsSave.getAsString("user_group"));
            // 顶部
            callBack.CallTopData(toolsSave.getAsString("Topimg"), toolsSave.getAsString("Toplink"));
            // 底部
            callBack.CallBottomData(toolsSave.getAsString("Bottomimg"), toolsSave.getAsString("Bottomlink"));
            // 列表
            Type LevelsType = new TypeToken<ArrayList<MyInfoRateLevelsInfo>>() {
            }.getType();
            // This is the JSON text stored by the network path; it is parsed again on every replay
            // rather than kept as objects.
            String levels_info = toolsSave.getAsString("levels_info");
            ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos = (ArrayList<MyInfoRateLevelsInfo>) Index3BaseCallBack.UpdateRateCallBack.gson.fromJson(levels_info, LevelsType);
            callBack.CallRateLevelsInfos(RateLevelsInfos);
        }
    }

    /**
     * 商品管理设置价格提交
     */
    class DoPriceChangePostModel implements Index3BaseModel.DoPriceChangeModel {

        /**
         * Sent as a POST, unlike the GET requests above. On success no data is read and only
         * CallFinish is called. msg uses optString, so a missing msg becomes an empty string,
         * while a missing code still throws and reaches CatchError.
         */
        @Override
        public void PostDoPriceChange(Map<String, String> map, final Index3BaseCallBack.DoPriceChangeCallBack callBack) {
            OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/store/do_price_change").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().connTimeOut(Integer.MAX_VALUE).
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callBack.DisMiss();
                            // DisMiss runs before the log line here, the reverse of the GET
                            // handlers; the callbacks still see DisMiss before any result.
                            Index3BaseCallBack.DoPriceChangeCallBack.loge.e("商品管理设置价格__" + response);
                            try {
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                String msg = info.optString("msg");
                                if (code == 0) {
                                    callBack.CallFinish();
                                } else if (400003 == code) {
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });

        }
    }

    /**
     * 商品改价信息
     */
    class GoodsPriceChangePostModel implements Index3BaseModel.GoodsPriceChangeModel {

        @Override
        public void PostGoodsPriceChange(Map<String, String> map, final Index3BaseCallBack.GoodsPriceChangeCallBack callBack) {

            // Same POST and envelope handling as the price-change submit, but on success it reads
            // six string fields from data and reports them in two groups.
            OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/store/goods_price_change").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().connTimeOut(Integer.MAX_VALUE).
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callBack.DisMiss();
                            Index3BaseCallBack.GoodsPriceChangeCallBack.loge.e("商品管理设置价格__" + response);
                            try {
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                String msg = info.optString("msg");
                                if (code == 0) {
                                    JSONObject data = info.optJSONObject("data");
                                    String suggest_price = data.optString("suggest_price");
                                    String goods_name = data.optString("goods_name");
                                    String brokerage = data.optString("brokerage");
                                    String goods_id = data.optString("goods_id");
                                    String tbimage = data.optString("tbimage");
                                    String price = data.optString("price");
                                    // Goods identity comes first (id, name, image), then the three
                                    // prices (price, brokerage, suggest_price); the argument order
                                    // differs from the order in which the fields are read.
                                    callBack.CallGoodsData(goods_id, goods_name, tbimage);// 商品id，名称，图片
                                    callBack.CallPriceData(price, brokerage, suggest_price);// 商品价格，利润，零售价
                                } else if (400003 == code) {
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * BOSS卡编辑保存
     */
    class CardSavePostModel implements Index3BaseModel.CardSaveModel {

        /**
         * Posts the edited card. Only non-zero codes lead to a result callback: the outer check
         * filters on code != 0, then 400003 goes to LoseError and any other code to CodeError.
         */
        @Override
        public void PostCardSave(Map<String, String> map, final Index3BaseCallBack.CardSaveCallBack callBack) {

            OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/card/save").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().connTimeOut(Integer.MAX_VALUE).
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Index3BaseCallBack.CardSaveCallBack.loge.e("BOSS编辑保存__" + response);
                            callBack.DisMiss();
                            try {
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                // getString throws when msg is absent, so such a reply goes to
                                // CatchError even if its code is 0.
                                String msg = info.getString("msg");
                                if (code != 0) {
                                    if (400003 == code) {
                                        callBack.LoseError(msg);
                                    } else {
                                        callBack.CodeError(msg, code);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * BOSS卡首页
     */
    class CardIndexPostModel implements Index3BaseModel.CardIndexModel {

        /**
         * Loads the card home data. getJSONObject requires data to be present, so a success reply
         * without it ends in CatchError rather than a callback with empty values.
         */
        @Override
        public void PostCardIndex(Map<String, String> map, final Index3BaseCallBack.CardIndexCallBack callBack) {

            OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/card/index").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().connTimeOut(Integer.MAX_VALUE).
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Index3BaseCallBack.CardIndexCallBack.loge.e("BOSS卡首页__" + response);
                            callBack.DisMiss();

                            try {
                                JSONObject info = new JSONObject(response);
                                int code = info.getInt("code");
                                String msg = info.getString("msg");
                                if (code == 0) {
                                    // A new Gson instance is created for each reply here, while
                                    // UpdateRatePostModel uses the gson field of its callback
                                    // interface.
                                    Gson gson = new Gson();
                                    JSONObject data = info.getJSONObject("data");
                                    String card_number = data.optString("card_number");
                                    String qrcode_url = data.optString("qrcode_url");
                                    callBack.CallCardNum(card_number);
                                    //开始解析轮播图
                                    Type turntype = new TypeToken<ArrayList<MyinfoTurn>>() {
                                    }.getType();
                                    // turn is read as JSON text and parsed into MyinfoTurn items
                                    // with the same TypeToken approach. The callbacks run in the
                                    // order card number, image list, then qrcode_url, which is
                                    // read earlier but delivered last.
                                    String turnArray = data.optString("turn");
                                    ArrayList<MyinfoTurn> turnarray = gson.fromJson(turnArray, turntype);
                                    callBack.setCardImg(turnarray);
                                    //二维码
                                    callBack.CallQrcodeUrl(qrcode_url);
                                } else if (400003 == code) {
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError("Josn解析异常" + e.toString());
                            }

                        }
                    });

        }
    }
}
