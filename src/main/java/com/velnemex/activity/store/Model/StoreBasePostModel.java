/*
 * Sends the store and source screen requests through OkHttpUtils and turns each reply into
 * callback calls. Every request goes through the shared post helper, which closes loading, logs
 * the reply and routes on its code, then hands the data object to an OnData that each nested model
 * supplies to pick out its own fields. The nested classes hold no state; each call builds its own
 * request and its own Gson.
 */
package com.velnemex.activity.store.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.BaseCallBack;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.utils.Port;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the store/source screens. Each posts the caller's params with the PHPSESSID cookie;
 * code 0 hands "data" on, 400003 goes to LoseError, any other code to CodeError.
 */
public interface StoreBasePostModel {

    /**
     * Receives the reply's data object; a JSONException thrown here is caught in post and reported
     * through CatchError, the same as a malformed reply.
     */
    interface OnData {
        void onData(JSONObject data) throws JSONException;
    }

    /**
     * Posts the given params as form fields with the PHPSESSID cookie from
     * ToolsUser.getPhpsessid(); log is the prefix written before the raw reply in the log.
     */
    static void post(String url, Map<String, String> params, final BaseCallBack callBack, final String log, final OnData onData) {
        OkHttpUtils.post().url(url).params(params)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Closes the loading state before reporting; the exception itself is not passed on
                // to the callback.
                callBack.DisMiss();
                callBack.OnNetError();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseCallBack.loge.e(log + response);
                // DisMiss runs on every reply before the code check, so no branch below has to
                // close the loading state.
                callBack.DisMiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw when code or msg is missing, which sends the
                    // reply to CatchError instead of any code branch; for example {"code":0} with
                    // no msg ends in CatchError even though the code is 0.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // A missing or non-object data field throws here, as do parse failures
                        // inside the OnData, and both end in CatchError.
                        onData.onData(jsonObject.getJSONObject("data"));
                    } else if (code == 400003) {
                        callBack.LoseError(msg);
                    } else {
                        callBack.CodeError(msg, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught; any other exception thrown by a callback
                    // leaves onResponse.
                    callBack.CatchError(e.toString());
                }
            }
        });
    }

    //商城搜索
    class MallSearchPostModel {
        public void PostMallSearch(Map<String, String> params, final StoreBaseCallBack.MallSearchCallBack callBack) {
            post(Port.MALL.SEARCH, params, callBack, "商城搜索__", new OnData() {
                @Override
                public void onData(JSONObject data) throws JSONException {
                    // data.goods is read as JSON text and decoded by Gson; the TypeToken keeps the
                    // element type that a plain List class would lose.
                    List<InfoMallSearch.GoodsBean> goods = new Gson().fromJson(data.getString("goods"),
                            new TypeToken<List<InfoMallSearch.GoodsBean>>() {}.getType());
                    callBack.CallMallSearchData(goods);
                }
            });
        }
    }

    //货源首页数据（接口名无处写明，按同组 source/* 接口取 source/index）
    class SourceIndexPostModel {
        public void PostSourceIndex(Map<String, String> params, final StoreBaseCallBack.SourceIndexCallBack callBack) {
            post(Port.PATH + "source/index", params, callBack, "货源首页数据__", new OnData() {
                @Override
                public void onData(JSONObject data) throws JSONException {
                    Gson gson = new Gson();
                    // goods_sections must hold sellers_count, new and brokerage objects, each with
                    // a goods array; a missing level throws, so the reply goes to CatchError and
                    // none of the callbacks below run.
                    JSONObject sections = data.getJSONObject("goods_sections");
                    List<InfoSourceIndex.BannersBean> banners = gson.fromJson(data.getString("banners"),
                            new TypeToken<List<InfoSourceIndex.BannersBean>>() {}.getType());
                    List<InfoSourceIndex.CategoriesBean> categories = gson.fromJson(data.getString("categories"),
                            new TypeToken<List<InfoSourceIndex.CategoriesBean>>() {}.getType());
                    List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> sellers = gson.fromJson(
                            sections.getJSONObject("sellers_count").getString("goods"),
                            new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean>>() {}.getType());
                    List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> news = gson.fromJson(
                            sections.getJSONObject("new").getString("goods"),
                            new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX>>() {}.getType());
                    List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> brokerage = gson.fromJson(
                            sections.getJSONObject("brokerage").getString("goods"),
                            new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX>>() {}.getType());

                    // Every list is decoded before the first callback, so a parse failure leaves
                    // the screen without a partial update; the counts use optString and cannot
                    // fail.
                    callBack.CallOrder(data.optString("vip_num"), data.optString("gjdl_num"),
                            data.optString("sdcs_num"), data.optString("dhcs_num"));
                    callBack.CallBanners(banners);
                    callBack.CallCategories(categories);
                    callBack.CallSellersCount(sellers);
                    callBack.CallNew(news);
                    callBack.CallBrokerage(brokerage);
                }
            });
        }
    }

    //货源更多商品数据
    class SourceMoreGoodsPostModel {
        public void PostSourceMoreGoods(Map<String, String> params, final StoreBaseCallBack.SourceMoreGoodsCallBack callBack) {
            post(Port.INDEX.MOREGOODS, params, callBack, "更多商品数据__", new OnData() {
                @Override
                public void onData(JSONObject data) throws JSONException {
                    // The TypeToken names ArrayList as the concrete type, so Gson builds the
                    // ArrayList that CallGoodsArray takes.
                    ArrayList<MyInfoSourceIndexGoods> goods = new Gson().fromJson(data.getString("goods"),
                            new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {}.getType());
                    callBack.CallGoodsArray(goods);
                }
            });
        }
    }

    //店铺首页
    class StoreStoreLeadPostModel {
        public void PostStoreStoreLead(Map<String, String> params, final StoreBaseCallBack.StoreStoreLeadCallBack callBack) {
            post("https://app.example/index.php/rrg/store/store_lead", params, callBack, "店铺首页__", new OnData() {
                @Override
                public void onData(JSONObject data) {
                    // Every field is read with optString, so missing keys reach ToolsText as empty
                    // strings and this handler throws nothing; only store_income goes through
                    // getMoneyNoSymbol, the rest through getText.
                    callBack.CallName(ToolsText.getText(data.optString("store_name")));
                    callBack.CallLogo(ToolsText.getText(data.optString("store_tbimage")));
                    callBack.CallNotice(ToolsText.getText(data.optString("store_notice")));
                    callBack.CallIncome(ToolsText.getMoneyNoSymbol(data.optString("store_income")));
                    callBack.CallIncomeMonth(ToolsText.getText(data.optString("income_month")));
                    callBack.CallOrderNums(ToolsText.getText(data.optString("order_nums")));
                    callBack.CallVistorNum(ToolsText.getText(data.optString("vistor_num")));
                    callBack.CallShare(ToolsText.getText(data.optString("share")));
                    callBack.CallShareTitle(ToolsText.getText(data.optString("share_title")));
                    callBack.CallShareDes(ToolsText.getText(data.optString("share_des")));
                }
            });
        }
    }
}
