package com.velnemex.activity.mall.View.CallView;

import com.velnemex.BaseOkHttpView;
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
import java.util.Map;

/**
 * View contracts for the mall screens. Each extends BaseOkHttpView, supplies request parameters
 * through a getter, and has setters for the data its matching MallShopCallBack interface delivers.
 * Two signatures differ from their callbacks: the address SetSuccess methods take a message the
 * callbacks do not carry, and setMoreData takes an int where CallMoreData gives a String.
 */
public interface MallShopCallView {
    /** 我的收藏 */
    interface CollectMyView extends BaseOkHttpView {
        /**
         * Returns the map passed to MallShopModel.CollectMy.PostCollectMy.
         */
        Map<String, String> getCollectMyParams();
        void SetCollectArray1(ArrayList<MyInfoMineCollect1> collect1);
        /**
         * Keeps the callback's pairing, so SetCollectArray2 takes MyInfoMineCollect0.
         */
        void SetCollectArray2(ArrayList<MyInfoMineCollect0> collect2);
    }
    /** 删除收藏 */
    interface CollectDelView extends BaseOkHttpView {
        Map<String, String> getCollectDelParams();
        /**
         * Takes the message that CollectDelCallBack.CallSuccess delivers.
         */
        void SetSuccess(String msg);
    }
    /** 管理收货地址 */
    interface AddressIndexView extends BaseOkHttpView {
        Map<String, String> getAddressIndexParams();
        void SetAddress(ArrayList<InfoMallAddress> addresses);
    }
    /** 新增收货地址 */
    interface AddressAddView extends BaseOkHttpView {
        Map<String, String> getAddressAddParams();
        /**
         * Expects a message, although AddressAddCallBack.CallSuccess carries none.
         */
        void SetSuccess(String msg);
    }
    /** 编辑收货地址 */
    interface AddressEditView extends BaseOkHttpView {
        Map<String, String> getAddressEditParams();
        void SetSuccess(String msg);
    }
    /** 删除收货地址 */
    interface AddressDeleteView extends BaseOkHttpView {
        Map<String, String> getAddressDeleteParams();
        void SetSuccess(String msg);
    }
    /** 修改默认收货地址 */
    interface AddressSetDefaultView extends BaseOkHttpView {
        Map<String, String> getAddressSetDefaultParams();
        /**
         * Same shape as the other address views: a parameter getter and a message-taking
         * SetSuccess.
         */
        void SetSuccess(String msg);
    }
    /** 商城首页商品 */
    interface MallIndexView extends BaseOkHttpView {
        Map<String, String> getMallIndexParams();
        /**
         * Receives the InfoMallShop.GoodsBean list from MallIndexCallBack.CallGoods.
         */
        void setCallGoods(ArrayList<InfoMallShop.GoodsBean> goods);
    }
    /** 商城首页 */
    interface IndexGoodsView extends BaseOkHttpView {
        Map<String, String> getIndexGoodsParams();
        void setRecommendationTitle(String title);
        /**
         * display is an int here but a String in IndexGoodsCallBack.CallMoreData.
         */
        void setMoreData(String text, String link, int display);
        /**
         * These setters are declared in reverse order of the callback methods; declaration order
         * says nothing about the order of calls.
         */
        void setLists(ArrayList<MyinfoMallIndex.ListBean> lists);
        void setMenus(ArrayList<MyinfoMallIndex.MenuBean> menus);
        void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners);
        void setTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs);
    }
    /** 商品分类 */
    interface CategoryGoodsView extends BaseOkHttpView {
        /**
         * The getter name is as declared; it supplies the map for CategoryGoods.PostCategoryGoods.
         */
        Map<String, String> getgoryGoodsParams();
        void setTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categoris);
        void setDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list);
    }
    /** 特产页 */
    interface AreaGoodsView extends BaseOkHttpView {
        /**
         * Paired with SourceAreaGoodsCallBack, although the interface names differ.
         */
        Map<String, String> getAreasParams();
        void SetAreas(ArrayList<MyinfoSourceAreaarea> areas);
        void SetAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods);
    }
    /** 货源市场首页 */
    interface SourceIndexView extends BaseOkHttpView {
        Map<String, String> getSourceIndexParams();
        /**
         * A second map, for SourceIndex.PostSourceMoreGoods, kept apart from the index request's
         * parameters.
         */
        Map<String, String> getMoreGoodsParams();
        void SetCategories(String title, String desc, String icon, ArrayList<MyInfoSourceIndexCates> cates);
        void SetOrders(ArrayList<MyinfoSourceIndexOrders> orders);
        void SetGoods(ArrayList<MyInfoSourceIndexGoods> goods);
        /**
         * Receives more-goods results separately from SetGoods, mirroring CallMoreGoods.
         */
        void SetMoreGoods(ArrayList<MyInfoSourceIndexGoods> moregoods);
    }
    /** 购物中心首页 */
    interface ShoppingCenterView extends BaseOkHttpView {
        Map<String, String> getShoppingCenterParams();
        /**
         * Takes the three strings delivered by ShoppingCenterCallBack.CallData.
         */
        void SetData(String name, String image, String address);
    }
    /** 优惠券 */
    interface CouponIndexView extends BaseOkHttpView {
        Map<String, String> getCouponIndexParams();
        /**
         * Receives the whole coupon list in one call.
         */
        void SetCouponIndexArray(ArrayList<InfoCouponIndex> CouponIndexArray);
    }
    /** 加入店铺 */
    interface DistributorView extends BaseOkHttpView {
        /**
         * Declares only the parameter getter, matching DistributorCallBack, which adds no success
         * method.
         */
        Map<String, String> getDistributorParams();
    }
}
