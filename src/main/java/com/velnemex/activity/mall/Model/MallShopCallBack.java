package com.velnemex.activity.mall.Model;

import com.velnemex.BaseCallBack;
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
 * Model-side callbacks for the mall, source-market, address and collection requests. Each nested
 * interface extends BaseCallBack and adds success methods carrying parsed lists or fields;
 * DistributorCallBack adds none. The four address write callbacks report success with no
 * arguments, while CollectDelCallBack passes a message string.
 */
public interface MallShopCallBack {
    /** 加入店铺 */
    interface DistributorCallBack extends BaseCallBack {
    }
    /** 特产页 */
    interface SourceAreaGoodsCallBack extends BaseCallBack {
        void CallAreas(ArrayList<MyinfoSourceAreaarea> areas);
        /**
         * Areas and their goods arrive through two separate calls.
         */
        void CallAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods);
    }
    /** 货源市场首页 */
    interface SourceIndexCallBack extends BaseCallBack {
        /**
         * A single call delivers the header fields title, desc and icon together with the category
         * list.
         */
        void CallCategories(String title, String desc, String icon, ArrayList<MyInfoSourceIndexCates> cates);
        void CallOrders(ArrayList<MyinfoSourceIndexOrders> orders);
        void CallGoods(ArrayList<MyInfoSourceIndexGoods> goods);
    }
    /** 更多商品 */
    interface SourceMoreGoodsCallBack extends BaseCallBack {
        /**
         * Receives additional goods separately from SourceIndexCallBack.CallGoods.
         */
        void CallMoreGoods(ArrayList<MyInfoSourceIndexGoods> goods);
    }
    /** 优惠券 */
    interface CouponIndexCallBack extends BaseCallBack {
        void CallCouponIndexArray(ArrayList<InfoCouponIndex> CouponIndexArray);
    }
    /** 购物中心首页 */
    interface ShoppingCenterCallBack extends BaseCallBack {
        void CallData(String name, String image, String address);
    }
    /** 商品分类 */
    interface CategoryGoodsCallBack extends BaseCallBack {
        void CallTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categoris);
        /**
         * Categories and goods arrive separately, as two lists.
         */
        void CallDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list);
    }
    /** 商城首页商品 */
    interface MallIndexCallBack extends BaseCallBack {
        /**
         * Carries InfoMallShop.GoodsBean, a different type from the MyinfoMallIndex lists used by
         * IndexGoodsCallBack.
         */
        void CallGoods(ArrayList<InfoMallShop.GoodsBean> goods);
    }
    /** 商城首页 */
    interface IndexGoodsCallBack extends BaseCallBack {
        void CallRecommendationTitle(String title);
        /**
         * display is a String here, but IndexGoodsView.setMoreData takes an int, so passing it on
         * requires converting it.
         */
        void CallMoreData(String text, String link, String display);
        void CallTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs);
        void CallBanners(ArrayList<MyinfoMallIndex.BannersBean> banners);
        void CallMenus(ArrayList<MyinfoMallIndex.MenuBean> menus);
        void CallLists(ArrayList<MyinfoMallIndex.ListBean> lists);
    }
    /** 修改默认收货地址 */
    interface AddressSetDefaultCallBack extends BaseCallBack {
        /**
         * Takes no message, whereas the view-side SetSuccess for address changes expects a String.
         */
        void CallSuccess();
    }
    /** 删除收货地址 */
    interface AddressDeleteCallBack extends BaseCallBack {
        void CallSuccess();
    }
    /** 编辑收货地址 */
    interface AddressEditCallBack extends BaseCallBack {
        void CallSuccess();
    }
    /** 新增收货地址 */
    interface AddressAddCallBack extends BaseCallBack {
        void CallSuccess();
    }
    /** 管理收货地址 */
    interface AddressIndexCallBack extends BaseCallBack {
        void CallAddress(ArrayList<InfoMallAddress> addresses);
    }
    /** 删除收藏 */
    interface CollectDelCallBack extends BaseCallBack {
        /**
         * Passes along a message string, which is the argument CollectDelView.SetSuccess takes.
         */
        void CallSuccess(String msg);
    }
    /** 我的收藏 */
    interface CollectMyCallBack extends BaseCallBack {
        void CallCollectArray1(ArrayList<MyInfoMineCollect1> collect1);
        /**
         * Note the pairing: Array1 carries MyInfoMineCollect1 and Array2 carries
         * MyInfoMineCollect0.
         */
        void CallCollectArray2(ArrayList<MyInfoMineCollect0> collect2);
    }
}
