package com.velnemex.activity.index.Model;

import android.content.Context;

import java.util.Map;

/**
 * Request contracts for the index-area features. Each method takes a parameter map and the
 * matching Index3BaseCallBack type and returns nothing, so any outcome has to come through the
 * callback. UpdateRateModel also takes a Context.
 */
public interface Index3BaseModel {
    interface InviteModel {
        void PostInvite(Map<String, String> map, Index3BaseCallBack.InviteCallBack callBack);
    }
    interface SmsSmsSendModel {
        void PostSmsSmsSend(Map<String, String> params, Index3BaseCallBack.SmsSmsSendCallBack callBack);
    }
    interface SellerAddSellerModel {
        /**
         * The callback type name is spelled as declared in Index3BaseCallBack.
         */
        void PostSellerAddSeller(Map<String, String> params, Index3BaseCallBack.SellerAddSellerCallBacl callBack);
    }
    interface UpdateRateModel {
        void PostUpdateRate(Context context, Map<String, String> params, Index3BaseCallBack.UpdateRateCallBack callBack);
    }
    interface DoPriceChangeModel {
        void PostDoPriceChange(Map<String, String> params, Index3BaseCallBack.DoPriceChangeCallBack callBack);
    }
    interface GoodsPriceChangeModel {
        void PostGoodsPriceChange(Map<String, String> params, Index3BaseCallBack.GoodsPriceChangeCallBack callBack);
    }
    interface CardSaveModel {
        void PostCardSave(Map<String, String> params, Index3BaseCallBack.CardSaveCallBack callBack);
    }
    /**
     * Paired with CardIndexCallBack, whose setCardImg, CallQrcodeUrl and CallCardNum carry the
     * results.
     */
    interface CardIndexModel {
        void PostCardIndex(Map<String, String> params, Index3BaseCallBack.CardIndexCallBack callBack);
    }
}
