/*
 * Declares the screens behind the four store and source requests; each extends BaseOkHttpView,
 * supplies its form parameters as a string map and exposes one setter for each result its matching
 * callback delivers. The store lead view mirrors StoreStoreLeadCallBack's ten text fields one for
 * one.
 */
package com.velnemex.activity.store.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface StoreBaseView {
    //商城搜索
    interface MallSearchView extends BaseOkHttpView {
        Map<String, String> getMallSearchParams();
        void SetMallSearchData(List<InfoMallSearch.GoodsBean> goods);
    }
    //货源首页数据
    interface SourceIndexView extends BaseOkHttpView {
        Map<String, String> getSourceIndexParams();
        /**
         * Takes four counts by position; the names order to order3 do not say which count each
         * holds, so the caller's argument order decides what is shown where.
         */
        void SetOrder(String order, String order1, String order2, String order3);
        void SetBanners(List<InfoSourceIndex.BannersBean> banners);
        void SetCategories(List<InfoSourceIndex.CategoriesBean> categories);
        void SetSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> goods);
        void SetNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> goods1);
        void SetBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> goods2);
    }
    //货源更多商品数据
    interface SourceMoreGoodsView extends BaseOkHttpView {
        Map<String, String> getSourceMoreGoodsParams();
        void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodArray);
    }
    //店铺首页
    interface StoreStoreLeadView extends BaseOkHttpView {
        Map<String, String> getStoreStoreLeadParams();
        void SetName(String name);
        void SetLogo(String logo);
        void SetNotice(String notice);
        void SetIncome(String income);
        void SetIncomeMonth(String income_month);
        void SetOrderNums(String order_num);
        void SetVistorNum(String today);
        void SetShare(String share);
        void SetShareTitle(String share_title);
        void SetShareDes(String share_des);
    }
}
