/*
 * Groups the callbacks a Boss card model reports to, each extending BaseCallBack: saving the shake
 * rotation finishes, a card edit yields its data, four ids and rotation list, and deletion signals
 * success.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import com.velnemex.BaseCallBack;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

public interface BossCodeCallBack {
    /** BOSS保存摇一摇轮换 */
    interface CardChgturnCallBack extends BaseCallBack {
        void CallFinish();
    }
    /** Boss卡编辑 */
    interface CardEditCallBack extends BaseCallBack {
        void CallData(String defaultid, ArrayList<MyCradEdit> list1);
        void CallID(String cert, String customer, String vcard, String store);
        void CallTurn(ArrayList<MyinfoTurn> turn);
    }
    /** Boss卡删除 */
    interface CardDelCallBack extends BaseCallBack {
        void CallOnSuccess();
    }
}
