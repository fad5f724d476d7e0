/*
 * Holds an order message: icon, order id, content, send time and a list of extra string values.
 * The send time is formatted through Tools.getTime2SH, text goes through Tools.getText, the icon
 * is raw, and the extra list falls back to empty.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMineMsgOrder {
    private String icon;
    private String msg_order_id;
    private String msg_content;
    private String msg_send_time;
    private ArrayList<String> parm;

    public String getIcon() {
        return icon;
    }

    public String getMsg_send_time() {
        return Tools.getTime2SH(msg_send_time);
    }

    public String getMsg_content() {
        return Tools.getText(msg_content);
    }

    public String getOrderId() {
        return Tools.getText(msg_order_id);
    }

    public ArrayList<String> getParm(){
        // Returns a fresh empty list when parm is null; that list is not stored.
        return parm == null ? new ArrayList<String>() : parm;
    }
}
