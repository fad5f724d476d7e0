/*
 * Each nested presenter links one screen view to one post model and turns a single Post call into
 * view updates. A call first shows a loading message on the view, then reads the request
 * parameters from the view and passes them to the model together with an anonymous callback. That
 * callback hands every result or error straight to the matching view method without changing it,
 * so parsing belongs to the model and display belongs to the view. Each presenter keeps only its
 * view and its own model instance. Errors are routed the same way in all four presenters.
 */
package com.velnemex.activity.store.Presenter;

import com.velnemex.activity.store.Model.StoreBaseCallBack;
import com.velnemex.activity.store.Model.StoreBasePostModel;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface serves only as a namespace; classes declared inside an interface are implicitly
 * public and static, so callers create them directly, for example new
 * StoreBasePresenter.MallSearchPresenter(view).
 */
public interface StoreBasePresenter {

    //商城搜索
    class MallSearchPresenter {
        private StoreBaseView.MallSearchView view;
        /**
         * The field initializer runs once per presenter, so each presenter instance owns a
         * separate model object and never shares it with another presenter.
         */
        private final StoreBasePostModel.MallSearchPostModel model = new StoreBasePostModel.MallSearchPostModel();

        public MallSearchPresenter(StoreBaseView.MallSearchView view) {
            this.view = view;
        }

        /**
         * The loading message is shown before the request is sent, and the search parameters are
         * read from the view at that moment, so the view must have its parameters ready before
         * this is called.
         */
        public void PostMallSearch() {
            view.showLoading("分类数据加载中...");
            model.PostMallSearch(view.getMallSearchParams(), new StoreBaseCallBack.MallSearchCallBack() {
                @Override
                public void CallMallSearchData(List<InfoMallSearch.GoodsBean> Info) {
                    // The goods list is passed to the view as received; the presenter neither
                    // filters it nor checks it for empty.
                    view.SetMallSearchData(Info);
                }

                @Override
                public void OnNetError() {
                    // A network error always shows this fixed text and no detail from the model.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String Msg, int type) {
                    // The message and the int type are passed through unchanged; their meaning is
                    // decided between the model and the view.
                    view.showCordError(Msg, type);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String Msg) {
                    // LoseError goes to its own view method, showLoseDialog, not to
                    // showCatchError, so the view can handle it differently from other errors.
                    view.showLoseDialog(Msg);
                }

            });
        }
    }

    //货源首页数据
    class SourceIndexPresenter {
        private StoreBaseView.SourceIndexView view;
        private final StoreBasePostModel.SourceIndexPostModel model = new StoreBasePostModel.SourceIndexPostModel();

        public SourceIndexPresenter(StoreBaseView.SourceIndexView view) {
            this.view = view;
        }

        /**
         * One request can produce up to six separate data callbacks, one for each section of the
         * page. The presenter sends each one to its own view setter, so it does not need them to
         * arrive in any order or all to arrive.
         */
        public void PostSourceIndex() {

            view.showLoading("货源数据加载中...");
            model.PostSourceIndex(view.getSourceIndexParams(), new StoreBaseCallBack.SourceIndexCallBack() {

                @Override
                public void CallOrder(String vipNum, String gjdlNum, String sdcsNum, String dhcsNum) {
                    // The four counts arrive as strings and are passed on as strings, with no
                    // conversion to numbers here.
                    view.SetOrder(vipNum, gjdlNum, sdcsNum, dhcsNum);
                }

                @Override
                public void CallBanners(List<InfoSourceIndex.BannersBean> bannersBeanList) {
                    view.SetBanners(bannersBeanList);
                }

                @Override
                public void CallCategories(List<InfoSourceIndex.CategoriesBean> categoriesBeanList) {
                    view.SetCategories(categoriesBeanList);
                }

                // The lists for the three goods sections have different element types, so each
                // needs its own callback and view setter.
                @Override
                public void CallSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> goodsBeanList) {
                    view.SetSellersCount(goodsBeanList);
                }

                @Override
                public void CallNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> goodsBeanXList) {
                    view.SetNew(goodsBeanXList);
                }

                @Override
                public void CallBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> goodsBeanXXList) {
                    view.SetBrokerage(goodsBeanXXList);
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
                public void CodeError(String Msg, int type) {
                    view.showCordError(Msg, type);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String Msg) {
                    view.showLoseDialog(Msg);
                }

            });
        }
    }

    //货源更多商品数据
    class SourceMoreGoodsPresenter {
        private final StoreBaseView.SourceMoreGoodsView view;
        private final StoreBasePostModel.SourceMoreGoodsPostModel model = new StoreBasePostModel.SourceMoreGoodsPostModel();

        public SourceMoreGoodsPresenter(StoreBaseView.SourceMoreGoodsView view) {
            this.view = view;
        }

        /**
         * This follows the same order as the other presenters: show the loading message, read the
         * parameters from the view, then send the request to the model.
         */
        public void PostSourceMoreGoods() {
            view.showLoading("商品加载中...");
            model.PostSourceMoreGoods(view.getSourceMoreGoodsParams(), new StoreBaseCallBack.SourceMoreGoodsCallBack() {

                @Override
                public void CallGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray) {
                    // The whole ArrayList is passed on as one call; the view decides whether it
                    // replaces or extends what is already shown.
                    view.SetGoodsArray(goodsArray);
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
                public void CodeError(String Msg, int type) {
                    view.showCordError(Msg, type);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String Msg) {
                    view.showLoseDialog(Msg);
                }

            });
        }
    }

    class StoreStoreLeadPresenter {
        private final StoreBaseView.StoreStoreLeadView view;
        private final StoreBasePostModel.StoreStoreLeadPostModel model = new StoreBasePostModel.StoreStoreLeadPostModel();

        public StoreStoreLeadPresenter(StoreBaseView.StoreStoreLeadView view) {
            this.view = view;
        }

        /**
         * The store lead response is split by the model into ten single-string callbacks. Each one
         * updates a single field on the view, so a field the model never calls back keeps its
         * previous value.
         */
        public void PostStoreStoreLead() {
            view.showLoading("玩命加载中...");
            model.PostStoreStoreLead(view.getStoreStoreLeadParams(), new StoreBaseCallBack.StoreStoreLeadCallBack() {
                @Override
                public void CallName(String name) {
                    view.SetName(name);
                }

                @Override
                public void CallLogo(String logo) {
                    view.SetLogo(logo);
                }

                @Override
                public void CallNotice(String notice) {
                    view.SetNotice(notice);
                }

                @Override
                public void CallIncome(String income) {
                    view.SetIncome(income);
                }

                @Override
                public void CallIncomeMonth(String incomeMonth) {
                    view.SetIncomeMonth(incomeMonth);
                }

                @Override
                public void CallOrderNums(String orderNum) {
                    view.SetOrderNums(orderNum);
                }

                @Override
                public void CallVistorNum(String today) {
                    // The value named today in the callback is what the view receives as its
                    // visitor number.
                    view.SetVistorNum(today);
                }

                @Override
                public void CallShare(String share) {
                    view.SetShare(share);
                }

                @Override
                public void CallShareTitle(String shareTitle) {
                    view.SetShareTitle(shareTitle);
                }

                @Override
                public void CallShareDes(String shareDes) {
                    view.SetShareDes(shareDes);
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
                public void CodeError(String Msg, int type) {
                    view.showCordError(Msg, type);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String Msg) {
                    view.showLoseDialog(Msg);
                }

            });
        }
    }

}
