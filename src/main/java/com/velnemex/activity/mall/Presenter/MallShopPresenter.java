/*
 * Presenters for the mall screens, each pairing one view contract from MallShopCallView with one
 * request model from MallShopPostModel. A caller builds a presenter with its view and then calls
 * one of its Post methods. That method asks the view for the request parameters and passes them to
 * the model with an anonymous callback; most Post methods also show a loading text first. The
 * callback forwards each outcome back to the same view: network error, server code error, caught
 * exception, LoseError, DisMiss and the data results. Presenters share no state: each holds its
 * own view reference and its own model instance.
 */
package com.velnemex.activity.mall.Presenter;

import com.velnemex.activity.mall.Model.MallShopCallBack;
import com.velnemex.activity.mall.Model.MallShopPostModel;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.info.MyinfoSourceIndexOrders;

import java.util.ArrayList;

/**
 * The interface serves only as a namespace: classes declared inside an interface are implicitly
 * public and static, so each presenter is built with new MallShopPresenter.X(view) and needs no
 * enclosing instance.
 */
public interface MallShopPresenter {
    /**
     * Loads the collection lists. The data comes back as two separate lists, each delivered
     * through its own view setter.
     */
    class CollectMy {
        /**
         * Kept for the presenter's whole lifetime, so a callback that arrives after PostCollectMy
         * returns still reaches this same view.
         */
        private MallShopCallView.CollectMyView view;
        /**
         * Created once per presenter, so repeated PostCollectMy calls reuse one model object
         * rather than building a new one per request.
         */
        private final MallShopPostModel.PostCollectMy model = new MallShopPostModel.PostCollectMy();

        public CollectMy(MallShopCallView.CollectMyView view) {
            this.view = view;
        }

        /**
         * The loading text is shown before the parameters are read. Parameters are read from the
         * view at call time, so view state changed before each call is reflected in that request.
         */
        public void PostCollectMy() {
            view.showLoading("商品收藏加载中...");
            // The anonymous callback reads the view field through the enclosing presenter. If the
            // field is reassigned, later callbacks reach the new view.
            model.PostCollectMy(view.getCollectMyParams(), new MallShopCallBack.CollectMyCallBack() {
                @Override
                public void OnNetError() {
                    // The network-error text is fixed here; it differs from the text the other
                    // presenters pass for the same outcome.
                    view.showNetError("请求失败了,请稍后重试...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // Server message and code are passed through unchanged. Any meaning given to
                    // particular codes lives in the view's showCordError.
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                // The numbering does not line up across names: CallCollectArray1 carries
                // MyInfoMineCollect1 items, while CallCollectArray2 below carries
                // MyInfoMineCollect0 items.
                @Override
                public void CallCollectArray1(ArrayList<MyInfoMineCollect1> collect1) {
                    view.SetCollectArray1(collect1);
                }

                @Override
                public void CallCollectArray2(ArrayList<MyInfoMineCollect0> collect2) {
                    view.SetCollectArray2(collect2);
                }
            });
        }
    }

    /**
     * Deletes collection entries using the parameters the view supplies, then reports success or
     * failure back to that view.
     */
    class CollectDel {
        private MallShopCallView.CollectDelView view;
        private final MallShopPostModel.PostCollectDel model = new MallShopPostModel.PostCollectDel();

        public CollectDel(MallShopCallView.CollectDelView view) {
            this.view = view;
        }

        /**
         * Like the other presenters, it does not guard against a second call while a request is
         * pending. Each call shows the loading text again and starts a new model request.
         */
        public void PostCollectDel() {
            view.showLoading("删除中...");
            model.PostCollectDel(view.getCollectDelParams(), new MallShopCallBack.CollectDelCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                // Unlike the address presenters, the success text comes from the model's callback
                // and is shown as received.
                @Override
                public void CallSuccess(String msg) {
                    view.SetSuccess(msg);
                }
            });
        }
    }

    /**
     * Loads the saved delivery address list and hands it to the view in a single call.
     */
    class AddressIndex {
        private MallShopCallView.AddressIndexView view;
        private final MallShopPostModel.PostAddressIndex model = new MallShopPostModel.PostAddressIndex();

        public AddressIndex(MallShopCallView.AddressIndexView view) {
            this.view = view;
        }

        public void PostAddressIndex() {
            view.showLoading("收货地址加载中...");
            // The parameters object is whatever getAddressIndexParams returns. This presenter
            // neither inspects it nor copies it.
            model.PostAddressIndex(view.getAddressIndexParams(), new MallShopCallBack.AddressIndexCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                // The list is forwarded as the same reference. Any change the view makes to it
                // affects the object the model produced.
                @Override
                public void CallAddress(ArrayList<InfoMallAddress> addresses) {
                    view.SetAddress(addresses);
                }
            });
        }
    }

    /**
     * Saves a new address. Success carries no payload, so the view learns only that the save
     * finished.
     */
    class AddressAdd {
        private MallShopCallView.AddressAddView view;
        private final MallShopPostModel.PostAddressAdd model = new MallShopPostModel.PostAddressAdd();

        public AddressAdd(MallShopCallView.AddressAddView view) {
            this.view = view;
        }

        public void PostAddressAdd() {
            view.showLoading("地址保存中...");
            // CallSuccess is listed first in this callback, but declaration order has no effect on
            // which outcome the model reports.
            model.PostAddressAdd(view.getAddressAddParams(), new MallShopCallBack.AddressAddCallBack() {
                @Override
                public void CallSuccess() {
                    // CallSuccess takes no argument, so the success text shown is fixed here
                    // rather than taken from the response.
                    view.SetSuccess("地址保存成功...");
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    /**
     * Edits an existing address, following the same pattern as AddressAdd but with its own model
     * and parameter getter.
     */
    class AddressEdit {
        private MallShopCallView.AddressEditView view;
        private final MallShopPostModel.PostAddressEdit model = new MallShopPostModel.PostAddressEdit();

        public AddressEdit(MallShopCallView.AddressEditView view) {
            this.view = view;
        }

        public void PostAddressEdit() {
            view.showLoading("地址修改中...");
            model.PostAddressEdit(view.getAddressEditParams(), new MallShopCallBack.AddressEditCallBack() {
                @Override
                public void CallSuccess() {
                    // Like AddressAdd, the success text is chosen here, because the callback
                    // supplies no message.
                    view.SetSuccess("地址修改成功...");
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    /**
     * Deletes an address. It differs from its neighbours only in where the model is created.
     */
    class AddressDelete {
        private MallShopCallView.AddressDeleteView view;
        /**
         * Assigned in the constructor instead of in a field initialiser. Because the field is
         * final, it must be set exactly once before the constructor ends, which this does.
         */
        private final MallShopPostModel.PostAddressDelete model;

        public AddressDelete(MallShopCallView.AddressDeleteView view) {
            this.view = view;
            model = new MallShopPostModel.PostAddressDelete();
        }

        public void PostAddressDelete() {
            view.showLoading("地址删除中...");
            model.PostAddressDelete(view.getAddressDeleteParams(), new MallShopCallBack.AddressDeleteCallBack() {
                @Override
                public void CallSuccess() {
                    // Fixed success text; it is reported only when the model calls CallSuccess.
                    view.SetSuccess("地址删除成功...");
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    /**
     * Marks an address as the default, reusing the same callback shape as the other address
     * writes.
     */
    class AddressSetDefault {
        private MallShopCallView.AddressSetDefaultView view;
        private final MallShopPostModel.PostAddressSetDefault model = new MallShopPostModel.PostAddressSetDefault();

        public AddressSetDefault(MallShopCallView.AddressSetDefaultView view) {
            this.view = view;
        }

        public void PostAddressSetDefault() {
            // Uses the same loading text as AddressEdit, so the two requests look alike while
            // loading; only the success text differs.
            view.showLoading("地址修改中...");
            model.PostAddressSetDefault(view.getAddressSetDefaultParams(), new MallShopCallBack.AddressSetDefaultCallBack() {
                @Override
                public void CallSuccess() {
                    // The success text is fixed in the presenter; the callback passes no server
                    // message.
                    view.SetSuccess("地址设置成功...");
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    /**
     * Loads a goods list for the mall index view and passes it through as InfoMallShop.GoodsBean
     * items.
     */
    class MallIndex {
        private MallShopCallView.MallIndexView view;
        /**
         * Not final, unlike the models in most other presenters. It is set once in the
         * constructor, and nothing shown here reassigns it.
         */
        private MallShopPostModel.PostMallIndex model;

        public MallIndex(MallShopCallView.MallIndexView view) {
            this.view = view;
            model = new MallShopPostModel.PostMallIndex();
        }

        public void PostMallIndex() {
            view.showLoading("商品数据加载中");
            // On this model the request method is named PostIndexGoods. It belongs to
            // PostMallIndex, not to the separate PostIndexGoods model that the IndexGoods
            // presenter uses.
            model.PostIndexGoods(view.getMallIndexParams(), new MallShopCallBack.MallIndexCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                // The only data hook here; an empty list is forwarded as is.
                @Override
                public void CallGoods(ArrayList<InfoMallShop.GoodsBean> goods) {
                    view.setCallGoods(goods);
                }
            });
        }
    }

    /**
     * Loads the index page structure: recommendation title, a more link, lists, menus, banners and
     * tabs. Each arrives through its own callback and is applied to the view piece by piece.
     */
    class IndexGoods {
        private MallShopCallView.IndexGoodsView view;
        /**
         * Created in the constructor and used for every PostIndexGoods call on this presenter.
         */
        private MallShopPostModel.PostIndexGoods model;

        public IndexGoods(MallShopCallView.IndexGoodsView view) {
            this.view = view;
            model = new MallShopPostModel.PostIndexGoods();
        }

        /**
         * No loading text is shown before this request, unlike MallIndex; the view still receives
         * DisMiss and the error hooks.
         */
        public void PostIndexGoods() {
            model.PostIndexGoods(view.getIndexGoodsParams(), new MallShopCallBack.IndexGoodsCallBack() {
                @Override
                public void OnNetError() {
                    // Told only: the front page's retry dialog (from MallIndex) re-posts this
                    // request too; a second retry dialog would load the goods list twice.
                    view.showCatchError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallRecommendationTitle(String title) {
                    view.setRecommendationTitle(title);
                }

                @Override
                public void CallMoreData(String text, String link, String display) {
                    // display arrives as a String and is converted with Integer.valueOf. It must
                    // be decimal integer text such as "1"; null or non-numeric text throws
                    // NumberFormatException inside this callback, and setMoreData is then never
                    // called.
                    view.setMoreData(text,link,Integer.valueOf(display));
                }

                @Override
                public void CallLists(ArrayList<MyinfoMallIndex.ListBean> lists) {
                    // Lists, menus and banners are forwarded without change; only tabs are
                    // adjusted before they reach the view.
                    view.setLists(lists);
                }

                @Override
                public void CallMenus(ArrayList<MyinfoMallIndex.MenuBean> menus) {
                    view.setMenus(menus);
                }

                @Override
                public void CallBanners(ArrayList<MyinfoMallIndex.BannersBean> banners) {
                    view.setBanners(banners);
                }

                @Override
                public void CallTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs) {
                    // Builds a local tab that never came from the server, so that the view always
                    // gets a leading recommendation entry.
                    MyinfoMallIndex.TabsBean tabsBean = new MyinfoMallIndex.TabsBean();
                    tabsBean.setTab_text("推荐");
                    // The inserted tab has a null link, so view code that opens tab links must
                    // handle null for this entry.
                    tabsBean.setTab_link(null);
                    // Inserting at index 0 shifts the server's tabs right. For example, three
                    // server tabs at positions 0, 1 and 2 become positions 1, 2 and 3, and the
                    // list grows to four. The passed list is changed in place, and a null tabs
                    // list would throw NullPointerException here.
                    tabs.add(0,tabsBean);
                    view.setTabs(tabs);
                }
            });
        }
    }

    /**
     * Loads a category page: the category titles and a goods list, each forwarded through its own
     * setter.
     */
    class CategoryGoods {
        private MallShopCallView.CategoryGoodsView view;
        private MallShopPostModel.PostCategoryGoods model;

        public CategoryGoods(MallShopCallView.CategoryGoodsView view) {
            this.view = view;
            model = new MallShopPostModel.PostCategoryGoods();
        }

        /**
         * Like IndexGoods, this shows no loading text before the request, though DisMiss is still
         * forwarded.
         */
        public void PostCategoryGoods() {
            // The getter's name is used as it stands. It supplies the parameters for the category
            // request.
            model.PostCategoryGoods(view.getgoryGoodsParams(), new MallShopCallBack.CategoryGoodsCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categoris) {
                    // Titles and goods arrive through separate callbacks, so the view must cope
                    // with either being set before the other.
                    view.setTitleArray(categoris);
                }

                @Override
                public void CallDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list) {
                    view.setDataArray(goods_list);
                }
            });
        }
    }

    /**
     * Loads areas and the goods for those areas from the model and passes both lists to the view.
     */
    class AreaGoods {
        private MallShopCallView.AreaGoodsView view;
        /**
         * The model type name is used as it stands; it serves the area goods request.
         */
        private MallShopPostModel.PostAareGoods model;

        public AreaGoods(MallShopCallView.AreaGoodsView view) {
            this.view = view;
            model = new MallShopPostModel.PostAareGoods();
        }

        public void PostAreaGoods() {
            view.showLoading("正在加载...");
            // The callback type is SourceAreaGoodsCallBack. Its two data hooks fill areas and area
            // goods independently.
            model.PostAreaGoods(view.getAreasParams(), new MallShopCallBack.SourceAreaGoodsCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallAreas(ArrayList<MyinfoSourceAreaarea> areas) {
                    // Areas and goods are forwarded without filtering or merging; pairing goods
                    // with an area is left to the view.
                    view.SetAreas(areas);
                }

                @Override
                public void CallAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                    view.SetAreasGoods(goods);
                }
            });
        }
    }
    /**
     * Handles two requests that share one model and one view: the first index load and a separate
     * load of more goods.
     */
    class SourceIndex {
        private MallShopCallView.SourceIndexView view;
        /**
         * One model instance serves both PostSourceIndex and PostSourceMoreGoods for the lifetime
         * of this presenter.
         */
        private MallShopPostModel.PostSourceIndex model = new MallShopPostModel.PostSourceIndex();

        public SourceIndex(MallShopCallView.SourceIndexView view) {
            this.view = view;
        }

        /**
         * Loads the first screen: a category block with its title, desc and icon, an orders list
         * and a goods list.
         */
        public void PostSourceIndex() {
            view.showLoading("首页数据加载中...");
            model.PostSourceIndex(view.getSourceIndexParams(),new MallShopCallBack.SourceIndexCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallCategories(String title, String desc, String icon, ArrayList<MyInfoSourceIndexCates> catess) {
                    // The category header fields and the category list are passed in one call, so
                    // the view receives them together.
                    view.SetCategories(title,desc,icon,catess);
                }

                @Override
                public void CallOrders(ArrayList<MyinfoSourceIndexOrders> orders) {
                    view.SetOrders(orders);
                }

                @Override
                public void CallGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                    // Goods from this first load go to SetGoods. Later pages go to SetMoreGoods,
                    // which keeps the first load apart from paging.
                    view.SetGoods(goods);
                }
            });
        }
        /**
         * Fetches further goods with the parameters from getMoreGoodsParams. Any paging state
         * lives in the view, since this presenter keeps none.
         */
        public void PostSourceMoreGoods() {
            view.showLoading("正在加载...");
            // It shares the model with PostSourceIndex, but its callback type and result hook are
            // separate, so the two requests can report independently.
            model.PostSourceMoreGoods(view.getMoreGoodsParams(), new MallShopCallBack.SourceMoreGoodsCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallMoreGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                    view.SetMoreGoods(goods);
                }
            });
        }
    }

    /**
     * Loads a single record described by name, image and address, and hands it to the view in one
     * call.
     */
    class ShoppingCenter {
        private MallShopCallView.ShoppingCenterView view;
        private MallShopPostModel.PostShoppingCenter model = new MallShopPostModel.PostShoppingCenter();

        public ShoppingCenter(MallShopCallView.ShoppingCenterView view) {
            this.view = view;
        }

        public void PostShoppingCenter() {
            view.showLoading("加载中...");
            model.PostShoppingCenter(view.getShoppingCenterParams(), new MallShopCallBack.ShoppingCenterCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                // Three separate strings are forwarded in their given order: name, then image,
                // then address. Swapping them here would put values into the wrong view fields.
                @Override
                public void CallData(String name, String image, String address) {
                    view.SetData(name,image,address);
                }

            });
        }
    }

    // 优惠券首页
    class CouponIndex {
        /**
         * Every callback below reads this field, so it must be the view that also supplies
         * getCouponIndexParams.
         */
        private MallShopCallView.CouponIndexView view;
        private final MallShopPostModel.PostCouponIndex model = new MallShopPostModel.PostCouponIndex();

        public CouponIndex(MallShopCallView.CouponIndexView view) {
            this.view = view;
        }

        /**
         * Shows the loading text, then requests the coupon list with the view's parameters.
         */
        public void PostCouponIndex() {
            view.showLoading("玩命加载中...");
            model.PostCouponIndex(view.getCouponIndexParams(), new MallShopCallBack.CouponIndexCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }

                @Override
                public void CallCouponIndexArray(ArrayList<InfoCouponIndex> CouponIndexArray) {
                    // The coupon list is forwarded as received; an empty list reaches the view
                    // unchanged.
                    view.SetCouponIndexArray(CouponIndexArray);
                }
            });
        }
    }

    // 加入店铺
    class Distributor {
        /**
         * The view that supplies the request parameters and receives every outcome of this
         * request.
         */
        private MallShopCallView.DistributorView view;
        private final MallShopPostModel.PostDistributor model = new MallShopPostModel.PostDistributor();

        public Distributor(MallShopCallView.DistributorView view) {
            this.view = view;
        }

        /**
         * Sends the request to join with the view's parameters. The callback has no success or
         * data hook, so a successful result reaches the view only as DisMiss.
         */
        public void PostDistributor() {
            view.showLoading("加入店铺中...");
            model.PostDistributor(view.getDistributorParams(), new MallShopCallBack.DistributorCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    // As in every presenter here, LoseError is routed to showLoseDialog with the
                    // model's message unchanged.
                    view.showLoseDialog(msg);
                }
            });
        }
    }
}
