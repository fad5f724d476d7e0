package com.velnemex.activity.mall.Model;

import java.util.Map;

/**
 * Request contracts for the mall features. Each method takes a parameter map and the matching
 * MallShopCallBack type and returns nothing, so any outcome has to come through the callback.
 * SourceIndex is the only interface declaring two methods.
 */
public interface MallShopModel {
    /**
     * The interface and its method share the name PostDistributor, which Java allows.
     */
    interface PostDistributor {
        void PostDistributor(Map<String, String> map, MallShopCallBack.DistributorCallBack callBack);
    }
    interface PostAreaGoods {
        void PostAreaGoods(Map<String, String> map, MallShopCallBack.SourceAreaGoodsCallBack callBack);
    }
    interface SourceIndex {
        void PostSourceIndex(Map<String, String> map, MallShopCallBack.SourceIndexCallBack callBack);
        /**
         * Uses its own callback type, so additional goods reach CallMoreGoods rather than
         * SourceIndexCallBack.CallGoods.
         */
        void PostSourceMoreGoods(Map<String, String> map, MallShopCallBack.SourceMoreGoodsCallBack callBack);
    }
    interface PostCouponIndex {
        void PostCouponIndex(Map<String, String> map, MallShopCallBack.CouponIndexCallBack callBack);
    }
    interface ShoppingCenter {
        void PostShoppingCenter(Map<String, String> map, MallShopCallBack.ShoppingCenterCallBack callBack);
    }
    interface CategoryGoods {
        void PostCategoryGoods(Map<String, String> map, MallShopCallBack.CategoryGoodsCallBack callBack);
    }
    interface MallIndex {
        /**
         * MallIndex and IndexGoods both declare PostIndexGoods with different callback types. A
         * class implementing both gets two overloads, chosen by the static type of the callback
         * argument.
         */
        void PostIndexGoods(Map<String, String> map, MallShopCallBack.MallIndexCallBack callBack);
    }
    interface IndexGoods {
        void PostIndexGoods(Map<String, String> map, MallShopCallBack.IndexGoodsCallBack callBack);
    }
    interface AddressSetDefault {
        /**
         * Each address operation has its own interface and callback type, although all four
         * callbacks only add a no-argument CallSuccess.
         */
        void PostAddressSetDefault(Map<String, String> map, MallShopCallBack.AddressSetDefaultCallBack callBack);
    }
    interface AddressDelete {
        void PostAddressDelete(Map<String, String> map, MallShopCallBack.AddressDeleteCallBack callBack);
    }
    interface AddressEdit {
        void PostAddressEdit(Map<String, String> map, MallShopCallBack.AddressEditCallBack callBack);
    }
    interface AddressAdd {
        void PostAddressAdd(Map<String, String> map, MallShopCallBack.AddressAddCallBack callBack);
    }
    interface AddressIndex {
        void PostAddressIndex(Map<String, String> map, MallShopCallBack.AddressIndexCallBack callBack);
    }
    interface CollectDel {
        void PostCollectDel(Map<String, String> map, MallShopCallBack.CollectDelCallBack callBack);
    }
    interface CollectMy {
        /**
         * Paired with CollectMyCallBack, which delivers two collection lists.
         */
        void PostCollectMy(Map<String, String> map, MallShopCallBack.CollectMyCallBack callBack);
    }
}
