package com.velnemex.activity.index.View.CallView;

import android.content.Context;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;
import java.util.Map;

/**
 * View contracts for the index-area screens. Each extends BaseOkHttpView, supplies its request
 * parameters through a get...Params method, and has setters whose arguments match the Call methods
 * of the same-named Index3BaseCallBack interface, for example CallNums and setNums.
 */
public interface Index3BaseView {
    /** 帮朋友开通 */
    interface InviteView extends BaseOkHttpView {
        /**
         * Returns the map that PostInvite takes.
         */
        Map<String, String> getInviteParams();
        void setImgUrl(String Url);
        void setNums(int Cardnums, int JpdzNums);
        void setUserLevle(String level);
    }
    /** 快捷开通短信 */
    interface SmsSmsSendView extends BaseOkHttpView {
        Map<String, String> getSmsSmsSendParams();
        /**
         * Takes no arguments, matching SmsSmsSendCallBack.CallSuccess.
         */
        void setSuccess();
    }
    /** 添加商户 */
    interface SellerAddSellerView extends BaseOkHttpView {
        Map<String, String> getSellerAddSellerParams();
        void setSuccess(String msg);
    }
    /** 在线会员升级 */
    interface UpdateRateView extends BaseOkHttpView {
        /**
         * Supplies a Context, which matches the extra Context parameter of
         * UpdateRateModel.PostUpdateRate.
         */
        Context getDateContext();
        Map<String, String> getUpdateRateParams();
        void setUserGroup(String user_group);
        void setTopData(String Topimg, String TopLink);
        void setBottomData(String Bottomimg, String BottomLink);
        /**
         * Takes the same list type that CallRateLevelsInfos delivers.
         */
        void setRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos);
    }
    /** 设置价格提交 */
    interface DoPriceChangeView extends BaseOkHttpView {
        Map<String, String> getDoPriceChangeParams();
        void setFinish();
    }
    /** 商品价格数据 */
    interface GoodsPriceChangeView extends BaseOkHttpView {
        Map<String, String> getGoodsPriceChangeParams();
        void setGoodsData(String GoodsID, String GoodsName, String TBImage);
        /**
         * Separate from setGoodsData, mirroring the two callback methods.
         */
        void setPriceData(String price, String brokerage, String suggest_price);
    }
    /** BOSS编辑保存 */
    interface CardSaveView extends BaseOkHttpView {
        /**
         * Declares only the parameter getter, matching CardSaveCallBack, which has no success
         * method. The outcome is seen only through BaseOkHttpView methods.
         */
        Map<String, String> getCardSaveParams();
    }
    /** BOSS卡首页 */
    interface CardIndexView extends BaseOkHttpView {
        Map<String, String> getCardIndexParams();
        void setTurn(ArrayList<MyinfoTurn> turn);
        void setQrcodeUrl(String Url);
        /**
         * Receives the value CardIndexCallBack.CallCardNum delivers.
         */
        void setCallCardNum(String card_number);
    }
}
