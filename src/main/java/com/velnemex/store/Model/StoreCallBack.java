/*
 * Callbacks through which the store home model hands back the store name, header image, notice and
 * statistics as plain strings.
 */
package com.velnemex.store.Model;

import com.velnemex.BaseCallBack;

public interface StoreCallBack {
    /** 店铺首页(M) */
    interface StoreStoreLeadCallBack extends BaseCallBack {
        void CallStoreName(String title);
        void CallStoreTbimage(String image);
        void CallStoreNotice(String notice);
        void CallStoredata(String income, String month, String nums, String vistor, String share, String sharetitle, String sharedes);
    }
}
