/*
 * Declares the callbacks the store and source models report through, each extending BaseCallBack
 * for loading and error handling. Mall search and more-goods each deliver one list; the source
 * index delivers four counts, banners, categories and three goods sections through separate calls;
 * the store lead page delivers each text field through its own call.
 */
package com.velnemex.activity.store.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;

public interface StoreBaseCallBack {
    //商城搜索
    interface MallSearchCallBack extends BaseCallBack {
        void CallMallSearchData(List<InfoMallSearch.GoodsBean> Info);
    }
    //货源首页数据
    interface SourceIndexCallBack extends BaseCallBack {
        /**
         * Receives vip_num, gjdl_num, sdcs_num and dhcs_num in that order, read with optString, so
         * a missing count arrives as an empty string.
         */
        void CallOrder(String vipNum, String gjdlNum, String sdcsNum, String dhcsNum);
        void CallBanners(List<InfoSourceIndex.BannersBean> bannersBeanList);
        void CallCategories(List<InfoSourceIndex.CategoriesBean> categoriesBeanList);
        void CallSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> goodsBeanList);
        void CallNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> goodsBeanXList);
        void CallBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> goodsBeanXXList);
    }
    //货源更多商品数据
    interface SourceMoreGoodsCallBack extends BaseCallBack {
        void CallGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }
    //店铺首页
    interface StoreStoreLeadCallBack extends BaseCallBack {
        void CallName(String name);
        void CallLogo(String logo);
        void CallNotice(String notice);
        void CallIncome(String income);
        void CallIncomeMonth(String incomeMonth);
        void CallOrderNums(String orderNum);
        void CallVistorNum(String today);
        void CallShare(String share);
        void CallShareTitle(String shareTitle);
        void CallShareDes(String shareDes);
    }
}
