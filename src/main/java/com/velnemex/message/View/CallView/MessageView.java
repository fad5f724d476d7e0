/*
 * View contracts for the message screens: each view supplies its request parameters as a map and
 * receives the resulting list, matching the MassageModel calls and MassageCallBack results. Both
 * extend BaseOkHttpView.
 */
package com.velnemex.message.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;

import java.util.ArrayList;
import java.util.HashMap;

public interface MessageView {
    interface MsgManageIndexView extends BaseOkHttpView {
        HashMap<String, String> getMsgManageIndexParams();
        void SetMessageArray(ArrayList<InfoMessage> messageArrayList);
    }
    interface MsgManageMsgListView extends BaseOkHttpView {
        HashMap<String, String> getMsgManageMsgListParams();
        void SetMsgListArray(ArrayList<MyinfoMineMsgOrder> msgListArray);
    }
}
