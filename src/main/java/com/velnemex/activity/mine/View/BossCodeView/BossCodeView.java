/*
 * Declares the screens behind the three Boss card requests; each extends BaseOkHttpView, supplies
 * its request parameters as a string map and accepts the result. The edit view takes its four ids
 * as ints, unlike the strings that CardEditCallBack delivers.
 */
package com.velnemex.activity.mine.View.BossCodeView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;
import java.util.Map;

public interface BossCodeView {
    /** 保存摇一摇轮换 */
    interface CardChgTurnView extends BaseOkHttpView {
        Map<String, String> getCardChgTurnParams();
        void setFinish();
    }
    /** Boss卡编辑 */
    interface CardEditView extends BaseOkHttpView {
        Map<String, String> getCardEditParams();
        void setCallData(String StrID, ArrayList<MyCradEdit> array);
        void setCallID(int cert, int customer, int VCard, int IsStore);
        void setTurnData(ArrayList<MyinfoTurn> array);
    }
    /** Boss卡删除 */
    interface CardDelView extends BaseOkHttpView {
        Map<String, String> getCardDelParams();
        void setOnSuccess();
    }
}
