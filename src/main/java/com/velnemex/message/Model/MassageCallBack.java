/*
 * Callbacks through which the message models return results: one for the message home list of
 * InfoMessage and one for the order message list. Both extend BaseCallBack.
 */
package com.velnemex.message.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;

import java.util.ArrayList;

public interface MassageCallBack {
    /** 消息首页(M) */
    interface MsgManageIndexCallBack extends BaseCallBack {
        void CallMessageArray(ArrayList<InfoMessage> list);
    }
    /** 消息列表(M) */
    interface MsgManageMsgListCallBack extends BaseCallBack {
        void CallMsgListArray(ArrayList<MyinfoMineMsgOrder> msgListArray);
    }
}
