/*
 * Implements the shop and mall network requests. Each nested class fulfils one MallShopModel
 * interface by posting the caller's parameter map as a form request, with the session id from
 * ToolsUser sent as a PHPSESSID cookie, and reports back through the matching MallShopCallBack
 * interface. Every response handler logs the raw body, dismisses the caller's progress indicator
 * and reads a code and msg envelope. Code 0 is success, 400003 goes to LoseError, and any other
 * code goes to CodeError with both message and code. Network failures go to OnNetError plus
 * DisMiss, and most handlers turn a JSONException into CatchError. The classes share no state, and
 * results arrive later through the callback rather than as return values.
 */
package com.velnemex.activity.mall.Model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.info.MyinfoSourceIndexOrders;
import com.velnemex.utils.ToolsToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups the request classes as nested types. Because they are members of an interface, they are
 * implicitly public and static, so each can be created without an enclosing instance, for example
 * new MallShopPostModel.PostCouponIndex().
 */
public interface MallShopPostModel {

    /**
     * Sends the distributor goods request. On success it only shows a toast and calls no success
     * method on the callback.
     */
    class PostDistributor implements MallShopModel.PostDistributor {

        @Override
        public void PostDistributor(Map<String, String> map, final MallShopCallBack.DistributorCallBack callBack) {
            // Builds the form POST, turning every entry of map into a form parameter. The session
            // id is sent as a PHPSESSID cookie so the server can tie the request to the logged-in
            // user. The id is read when this line runs, so a new login before the call is picked
            // up.
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/distributor/goods_distributor").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            // Sets the connect timeout to Integer.MAX_VALUE milliseconds, 2147483647 ms or about
            // 24.8 days, so in practice this call's own timer does not cut the connection attempt
            // short.
            call.connTimeOut(Integer.MAX_VALUE);
            // Runs the request asynchronously. This method returns at once, and the outcome
            // arrives through one of the two overrides below.
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a failed request the caller hears about the error first and only then has
                    // its progress indicator dismissed.
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Logs the raw body through the logger held on the callback interface before
                    // any parsing, so a malformed response still shows up in the log.
                    MallShopCallBack.DistributorCallBack.loge.e("加入店铺__" + response);
                    // Dismisses before parsing so the indicator goes away on every branch below,
                    // including the catch.
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when code is missing or not numeric, so a body without a
                        // code field takes the success branch. optString likewise gives an empty
                        // msg when msg is absent.
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            jsonObject.optJSONObject("data");
                            ToolsToast.showLongToast("恭喜!上架成功");
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
                        }
                    } catch (Exception e) {
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Loads a single response that carries both an area list and a goods list and delivers them
     * through two separate callbacks.
     */
    class PostAareGoods implements MallShopModel.PostAreaGoods {

        @Override
        public void PostAreaGoods(Map<String, String> map, final MallShopCallBack.SourceAreaGoodsCallBack callBack) {
            // Same request shape as the other classes here: map entries as form parameters plus
            // the session cookie.
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/source/area_goods").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.SourceAreaGoodsCallBack.loge.e("特产页数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            Gson gson = new Gson();
                            JSONObject data = jsonObject.optJSONObject("data");

                            // Gson needs a TypeToken to keep a generic list's element type. With a
                            // plain ArrayList.class the elements would come back as generic maps
                            // instead of MyinfoSourceAreaarea objects.
                            Type type1 = new TypeToken<ArrayList<MyinfoSourceAreaarea>>() {
                            }.getType();
                            // getString reads the areas value as text for Gson, and throws
                            // JSONException when the key is absent, which leads to CatchError.
                            ArrayList<MyinfoSourceAreaarea> areas = gson.fromJson(data.getString("areas"), type1);
                            // Areas are delivered before goods are parsed. If goods is missing,
                            // the caller receives CallAreas and then CatchError.
                            callBack.CallAreas(areas);

                            Type type2 = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();
                            ArrayList<MyInfoSourceIndexGoods> goods = gson.fromJson(data.getString("goods"), type2);
                            callBack.CallAreasGoods(goods);

                        } else if (CODE == 400003) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Implements both source-market requests: the index page, and the more-goods list that reuses
     * the index page's goods element type.
     */
    class PostSourceIndex implements MallShopModel.SourceIndex {

        @Override
        public void PostSourceIndex(Map<String, String> map, final MallShopCallBack.SourceIndexCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/source/newIndex").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.SourceIndexCallBack.loge.e("货源市场首页数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Unlike the opt-based handlers, getInt and getString throw when code or
                        // msg is missing. A body without either field therefore goes to CatchError
                        // instead of the success branch.
                        int CODE = jsonObject.getInt("code");
                        String MSG = jsonObject.getString("msg");
                        if (CODE == 0) {
                            Gson gson = new Gson();
                            // Both data and its nested categories object are required here, and an
                            // absent one throws JSONException.
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject categories = data.getJSONObject("categories");

                            // The list types are built up front, and categories, orders and goods
                            // are all parsed before any callback fires. A missing key therefore
                            // delivers nothing partial, only CatchError.
                            Type type1 = new TypeToken<ArrayList<MyinfoSourceIndexOrders>>() {
                            }.getType();

                            Type type2 = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();

                            // title, desc and icon come from the categories object rather than
                            // from data, and are passed in one call together with the cates list.
                            String title = categories.getString("title");
                            String desc = categories.getString("desc");
                            String icon = categories.getString("icon");
                            Type type3 = new TypeToken<ArrayList<MyInfoSourceIndexCates>>() {
                            }.getType();
                            ArrayList<MyInfoSourceIndexCates> cates = gson.fromJson(categories.getString("cates"), type3);
                            ArrayList<MyinfoSourceIndexOrders> orders = gson.fromJson(data.getString("orders"), type1);
                            ArrayList<MyInfoSourceIndexGoods> goods = gson.fromJson(data.getString("goods"), type2);

                            // Callbacks run in a fixed order: categories, then orders, then goods.
                            callBack.CallCategories(title, desc, icon, cates);
                            callBack.CallOrders(orders);
                            callBack.CallGoods(goods);
                        } else if (CODE == 400003) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }

        @Override
        public void PostSourceMoreGoods(Map<String, String> map, final MallShopCallBack.SourceMoreGoodsCallBack callBack) {
            // No connTimeOut is set on this call, so it keeps whatever connect timeout the shared
            // OkHttpUtils client already has rather than the near-unbounded one most requests here
            // set.
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/source/more_goods").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.SourceMoreGoodsCallBack.loge.e("更多商品数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Strict reads as in PostSourceIndex: a missing code, msg or data ends in
                        // CatchError.
                        int CODE = jsonObject.getInt("code");
                        String MSG = jsonObject.getString("msg");
                        if (CODE == 0) {
                            Gson gson = new Gson();
                            JSONObject data = jsonObject.getJSONObject("data");

                            Type type2 = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();
                            // Only the goods list is read, using the same element type,
                            // MyInfoSourceIndexGoods, as the index page's goods.
                            ArrayList<MyInfoSourceIndexGoods> goods = gson.fromJson(data.getString("goods"), type2);

                            callBack.CallMoreGoods(goods);
                        } else if (CODE == 400003) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Fetches the coupon list and hands it over as one ArrayList of InfoCouponIndex.
     */
    class PostCouponIndex implements MallShopModel.PostCouponIndex {

        @Override
        public void PostCouponIndex(Map<String, String> map, final MallShopCallBack.CouponIndexCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/coupon/index").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Here DisMiss runs before logging. Both still happen before any parsing, so
                    // the outcome is the same as in the other handlers.
                    callBack.DisMiss();
                    MallShopCallBack.CouponIndexCallBack.loge.e("优惠券__" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String MSG = jsonObject.optString("msg");
                        int CODE = jsonObject.optInt("code");
                        if (CODE == 0) {
                            // optString returns data as text, giving an array in its JSON form and
                            // an empty string when data is absent. Gson turns an empty string into
                            // null, so CallCouponIndexArray can receive null rather than an empty
                            // list.
                            String dataStr = jsonObject.optString("data");
                            Type type = new TypeToken<ArrayList<InfoCouponIndex>>() {
                            }.getType();
                            // Uses the Gson instance held on CouponIndexCallBack instead of
                            // creating a new one per response.
                            ArrayList<InfoCouponIndex> CouponIndexArray = MallShopCallBack.CouponIndexCallBack.gson.fromJson(dataStr, type);
                            callBack.CallCouponIndexArray(CouponIndexArray);
                        } else if (400003 == CODE) {//登录失效
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Fetches the user's nickname, image and address and passes them to CallData as three separate
     * strings.
     */
    class PostShoppingCenter implements MallShopModel.ShoppingCenter {

        @Override
        public void PostShoppingCenter(Map<String, String> map, final MallShopCallBack.ShoppingCenterCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/mall/shopping_center").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.DisMiss();
                    MallShopCallBack.ShoppingCenterCallBack.loge.e("购物中心首页__" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");

                            // optString gives an empty string for any absent field, so CallData
                            // receives non-null strings even when the server omits one.
                            String user_nickname = data.optString("user_nickname");
                            String user_tbimage = data.optString("user_tbimage");
                            String user_address = data.optString("user_address");

                            callBack.CallData(user_nickname, user_tbimage, user_address);

                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Parses the whole body with Gson into the Myinfo envelope instead of using org.json, then
     * converts its data object into MyInfoCategoryGoods.
     */
    class PostCategoryGoods implements MallShopModel.CategoryGoods {

        @Override
        public void PostCategoryGoods(Map<String, String> map, final MallShopCallBack.CategoryGoodsCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/supplier/category_goods").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Here DisMiss runs before OnNetError, the reverse of most handlers in this
                    // file.
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.CategoryGoodsCallBack.loge.e("商品分类__" + response);
                    callBack.DisMiss();

                    Gson gson = new Gson();
                    // Myinfo supplies code, message and data, with data as a Gson JsonObject. The
                    // second fromJson maps that tree directly without turning it back into text.
                    Myinfo myinfo = gson.fromJson(response, Myinfo.class);
                    int CODE = myinfo.getCode();
                    String MSG = myinfo.getMsg();
                    if (CODE == 0) {
                        JsonObject dataObject = myinfo.getData();
                        MyInfoCategoryGoods categoryGoods = gson.fromJson(dataObject, MyInfoCategoryGoods.class);
                        // Category titles go to CallTitleArray before the goods list goes to
                        // CallDataArray.
                        callBack.CallTitleArray((ArrayList) categoryGoods.getCategoris());
                        callBack.CallDataArray((ArrayList) categoryGoods.getGoods_list());
                    } else if (400003 == CODE) {
                        callBack.LoseError(MSG);
                    } else {
                        callBack.CodeError(MSG, CODE);
                    }
                }
            });
        }

    }

    /**
     * Fetches the mall home goods through the same Myinfo envelope as PostCategoryGoods and
     * delivers only the goods list of the parsed InfoMallShop.
     */
    class PostMallIndex implements MallShopModel.MallIndex {

        @Override
        public void PostIndexGoods(Map<String, String> map, final MallShopCallBack.MallIndexCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/mall/index_goods").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.MallIndexCallBack.loge.e("商城首页商品数据__" + response);
                    callBack.DisMiss();
                    Gson gson = new Gson();
                    // Same two-step Gson parse as PostCategoryGoods: first the envelope, then data
                    // into InfoMallShop.
                    Myinfo myinfo = gson.fromJson(response, Myinfo.class);
                    int CODE = myinfo.getCode();
                    String MSG = myinfo.getMsg();
                    if (CODE == 0) {
                        JsonObject dataObject = myinfo.getData();
                        InfoMallShop infoMallShop = gson.fromJson(dataObject, InfoMallShop.class);
                        ArrayList<InfoMallShop.GoodsBean> goods = (ArrayList<InfoMallShop.GoodsBean>) infoMallShop.getGoods();
                        callBack.CallGoods(goods);
                    } else if (400003 == CODE) {
                        callBack.LoseError(MSG);
                    } else {
                        callBack.CodeError(MSG, CODE);
                    }
                }
            });
        }

    }

    /**
     * Loads the mall home page: tabs, banners, menu entries and a recommendation block with its
     * title, more-link settings and goods list. Each part goes to its own callback.
     */
    class PostIndexGoods implements MallShopModel.IndexGoods {

        @Override
        public void PostIndexGoods(Map<String, String> map, final MallShopCallBack.IndexGoodsCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/mall/index").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // DisMiss comes before OnNetError here, as in PostCategoryGoods.
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.IndexGoodsCallBack.loge.e("商城首页__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // code, msg and data are read strictly. These three reads and the initial
                        // JSONObject parse are the only steps in the success path that can throw
                        // JSONException.
                        int CODE = jsonObject.getInt("code");
                        String MSG = jsonObject.getString("msg");
                        if (CODE == 0) {
                            Gson gson = new Gson();
                            JSONObject data = jsonObject.getJSONObject("data");

                            // The element types are built first. Everything below is read
                            // leniently, so once data exists, missing parts become empty values
                            // instead of errors.
                            Type type1 = new TypeToken<ArrayList<MyinfoMallIndex.TabsBean>>() {
                            }.getType();
                            Type type2 = new TypeToken<ArrayList<MyinfoMallIndex.BannersBean>>() {
                            }.getType();
                            Type type3 = new TypeToken<ArrayList<MyinfoMallIndex.MenuBean>>() {
                            }.getType();
                            Type type4;

                            // The recommendation block and its "more" object are read with opt
                            // calls. Their text fields become empty strings when absent, and
                            // display becomes "0".
                            JSONObject Recommendation = data.optJSONObject("recommendation");
                            // Replacing a missing object with an empty JSONObject lets the
                            // following opt calls run without separate null checks.
                            if (Recommendation == null) {
                                Recommendation = new JSONObject();
                            }
                            String title = Recommendation.optString("title");
                            JSONObject more = Recommendation.optJSONObject("more");
                            if (more == null) {
                                more = new JSONObject();
                            }
                            String text = more.optString("text");
                            String link = more.optString("link");
                            String display = more.optString("display", "0");
                            type4 = new TypeToken<ArrayList<MyinfoMallIndex.ListBean>>() {
                            }.getType();

                            // tabs, banners and menu are read with optString, so an absent key
                            // gives an empty string, which Gson turns into a null list rather than
                            // an error.
                            ArrayList<MyinfoMallIndex.TabsBean> tabs = gson.fromJson((data.optString("tabs")), type1);
                            ArrayList<MyinfoMallIndex.BannersBean> banners = gson.fromJson((data.optString("banners")), type2);
                            ArrayList<MyinfoMallIndex.MenuBean> menus = gson.fromJson((data.optString("menu")), type3);
                            //商品列表
                            ArrayList<MyinfoMallIndex.ListBean> lists = gson.fromJson((Recommendation.optString("list")), type4);

                            // All parsing is finished before this first callback, so a
                            // JSONException can only reach CatchError before any part of the page
                            // has been delivered.
                            callBack.CallRecommendationTitle(title);//商品列表标题
                            callBack.CallMoreData(text, link, display);//商品列表更多
                            callBack.CallTabs(tabs);//顶部TAB数据
                            callBack.CallBanners(banners);//轮播数据
                            callBack.CallMenus(menus);//图标数据
                            callBack.CallLists(lists);//商品列表数据
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Marks one address as the default. A successful response carries nothing the caller needs
     * beyond the success signal.
     */
    class PostAddressSetDefault implements MallShopModel.AddressSetDefault {

        @Override
        public void PostAddressSetDefault(final Map<String, String> map, final MallShopCallBack.AddressSetDefaultCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/address/set_default").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            // Like PostSourceMoreGoods, this call sets no connect timeout of its own.
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.DisMiss();
                    MallShopCallBack.AddressSetDefaultCallBack.loge.e("修改默认收货地址__" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        // Only the code is checked. Any data in the body is ignored, and
                        // CallSuccess takes no arguments.
                        if (CODE == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Deletes an address, identified by whatever keys the caller puts in map. It reports through
     * the same success, LoseError, CodeError and CatchError paths as the other address calls.
     */
    class PostAddressDelete implements MallShopModel.AddressDelete {

        @Override
        public void PostAddressDelete(Map<String, String> map, final MallShopCallBack.AddressDeleteCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/address/delete").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.AddressDeleteCallBack.loge.e("删除收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");

                        // A zero or missing code counts as success, since optInt defaults to 0.
                        if (CODE == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Sends edited address fields from map. The response handling is identical to
     * PostAddressDelete and PostAddressAdd.
     */
    class PostAddressEdit implements MallShopModel.AddressEdit {

        @Override
        public void PostAddressEdit(Map<String, String> map, final MallShopCallBack.AddressEditCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/address/edit").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.AddressEditCallBack.loge.e("编辑收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Creates a new address from the fields in map. Success is signalled with no data, so the
     * caller has to reload the list to see the stored entry.
     */
    class PostAddressAdd implements MallShopModel.AddressAdd {

        @Override
        public void PostAddressAdd(Map<String, String> map, final MallShopCallBack.AddressAddCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/address/add").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.AddressAddCallBack.loge.e("新增收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Fetches the saved address list and converts it to InfoMallAddress objects.
     */
    class PostAddressIndex implements MallShopModel.AddressIndex {

        @Override
        public void PostAddressIndex(Map<String, String> map, final MallShopCallBack.AddressIndexCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/address/index").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.AddressIndexCallBack.loge.e("管理收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            // Follows the same empty-data rule as PostCouponIndex: a missing data
                            // key gives an empty string, and CallAddress then receives null.
                            String dataStr = jsonObject.optString("data");
                            Type type = new TypeToken<ArrayList<InfoMallAddress>>() {
                            }.getType();
                            // Reuses the Gson instance held on AddressIndexCallBack rather than
                            // making one per response.
                            ArrayList<InfoMallAddress> Address = MallShopCallBack.AddressIndexCallBack.gson.fromJson(dataStr, type);
                            callBack.CallAddress(Address);
                        } else if (CODE == 400003) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Removes a collected item identified by the parameters in map.
     */
    class PostCollectDel implements MallShopModel.CollectDel {

        @Override
        public void PostCollectDel(Map<String, String> map, final MallShopCallBack.CollectDelCallBack callBack) {
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/collect/del").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);
            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.CollectDelCallBack.loge.e("删除收藏__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            // Unlike the address handlers, success passes the server's msg
                            // through, which is an empty string when msg is absent.
                            callBack.CallSuccess(MSG);
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
     * Fetches the user's collection list, where the request's type parameter decides which model
     * class and callback the result uses.
     */
    class PostCollectMy implements MallShopModel.CollectMy {

        @Override
        public void PostCollectMy(Map<String, String> map, final MallShopCallBack.CollectMyCallBack callBack) {
            // type is read from the request map before sending and kept as a final local so the
            // response handler can choose the element type. The handler calls equals on it, so the
            // code expects map to contain a type entry.
            final String type = map.get("type");
            RequestCall call = OkHttpUtils.post().url("https://api.shop.example/index.php/rrg/collect/my").params(map).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build();
            call.connTimeOut(Integer.MAX_VALUE);

            call.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    MallShopCallBack.CollectMyCallBack.loge.e("我的收藏__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int CODE = jsonObject.optInt("code");
                        String MSG = jsonObject.optString("msg");
                        if (CODE == 0) {
                            // getJSONArray throws when data is absent or is not an array, which
                            // ends in CatchError.
                            JSONArray data = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            // Type "1" maps to MyInfoMineCollect1 and CallCollectArray1.
                            if (type.equals("1")) {
                                Type listType = new TypeToken<ArrayList<MyInfoMineCollect1>>() {
                                }.getType();
                                // data.toString() turns the parsed array back into JSON text so
                                // Gson can read it with the list type.
                                ArrayList<MyInfoMineCollect1> collectList = gson.fromJson(data.toString(), listType);
                                callBack.CallCollectArray1(collectList);
                            } else if (type.equals("2")) {
                                Type listType = new TypeToken<ArrayList<MyInfoMineCollect0>>() {
                                }.getType();
                                ArrayList<MyInfoMineCollect0> collectList = gson.fromJson(data.toString(), listType);
                                callBack.CallCollectArray2(collectList);
                            }
                        } else if (400003 == CODE) {
                            callBack.LoseError(MSG);
                        } else {
                            callBack.CodeError(MSG, CODE);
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
