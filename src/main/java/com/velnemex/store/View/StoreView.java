/*
 * View contract for the store home page. It supplies the request parameters through getParams and
 * receives the name, image, notice and statistics to display.
 */
package com.velnemex.store.View;

import com.velnemex.BaseOkHttpView;

import java.util.Map;

public interface StoreView {
    interface StoreLeadView extends BaseOkHttpView {
        Map<String, String> getParams();
        void SetStoreName(String title);
        void SetStoreTbimage(String image);
        void SetStoreNotice(String notice);
        void SetStoredata(String income, String month, String nums, String vistor, String share, String sharetitle, String sharedes);
    }
}
