/*
 * Model contract that posts the store home request parameters and reports the results through the
 * given callback.
 */
package com.velnemex.store.Model;

import java.util.Map;

public interface StoreModel {
    interface StoreStoreLead {
        void PostStoreStoreLead(Map<String, String> Params, StoreCallBack.StoreStoreLeadCallBack callBack);
    }
}
