package com.velnemex.activity.index.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

/**
 * Model-to-presenter callbacks for the index-area requests. Each nested interface extends
 * BaseCallBack for the shared finish and error paths, and adds success methods carrying the parsed
 * values. CardSaveCallBack adds no success method of its own.
 */
public interface Index3BaseCallBack {
    /** 帮朋友开通 */
    interface InviteCallBack extends BaseCallBack {
        void CallBgImg(String imgUrl);
        /**
         * Delivers both counts together as ints in one call.
         */
        void CallNums(int Cardnums, int JpdzNums);
        void CallUserLevle(String level);
    }
    /** 网络快捷开通短信接口 */
    interface SmsSmsSendCallBack extends BaseCallBack {
        void CallSuccess();
    }
    /** 添加商户接口 */
    interface SellerAddSellerCallBacl extends BaseCallBack {
        /**
         * The success message is passed as text, unlike SmsSmsSendCallBack, whose CallSuccess
         * takes nothing.
         */
        void CallSuccess(String msg);
    }
    /** 在线会员升级 */
    interface UpdateRateCallBack extends BaseCallBack {
        void CallUserGroup(String user_group);
        void CallTopData(String Topimg, String TopLink);
        void CallBottomData(String Bottomimg, String BottomLink);
        /**
         * Receives the whole list of rate levels at once.
         */
        void CallRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos);
    }
    /** 商品管理设置价格 */
    interface DoPriceChangeCallBack extends BaseCallBack {
        void CallFinish();
    }
    /** 商品管理价格数据 */
    interface GoodsPriceChangeCallBack extends BaseCallBack {
        void CallGoodsData(String GoodsID, String GoodsName, String TBImage);
        /**
         * Price data comes through a separate method from goods data, so an implementer can be
         * called with either.
         */
        void CallPriceData(String price, String brokerage, String suggest_price);
    }
    /** BOSS编辑保存 */
    interface CardSaveCallBack extends BaseCallBack {
    }
    /** BOSS卡首页 */
    interface CardIndexCallBack extends BaseCallBack {
        void setCardImg(ArrayList<MyinfoTurn> turn);
        void CallQrcodeUrl(String Url);
        void CallCardNum(String CardNum);
    }
}
