/*
 * Model contracts for the message screens; each takes request parameters as a map and reports back
 * through the matching MassageCallBack interface.
 */
package com.velnemex.message.Model;

import java.util.HashMap;

public interface MassageModel {
    interface MsgManageIndexModel {
        void PostMsgManageIndexModel(HashMap<String, String> hashMap, MassageCallBack.MsgManageIndexCallBack callBack);
    }
    interface MsgManageMsgList {
        void PostMsgManageMsgList(HashMap<String, String> hashMap, MassageCallBack.MsgManageMsgListCallBack callBack);
    }
}
