/*
 * Chat conversation summary holding the type, message count, icon, name, last message and its
 * time. The getters supply placeholder text when the last message is missing and turn the seconds
 * timestamp into display text.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.utils.ToolsDate;

import java.sql.Date;

public class InfoMessage {

    private int msg_type;       //聊天类型1单聊2群聊3客服
    private int num;            //消息数量
    private String mt_img;      //图标
    private String mt_name;     //名称
    private String last_content;//最后聊天记录
    private String last_time;   //最后聊天时间

    public int getMsg_type() {
        return msg_type;
    }

    public int getNum() {
        return num;
    }

    public String getMt_img() {
        return ToolsText.getText(mt_img);
    }

    public String getMt_name() {
        return ToolsText.getText(mt_name);
    }

    public String getLast_content() {
        // Empty text and the literal string null both fall back to a fixed no-messages label.
        if (!TextUtils.isEmpty(last_content) && !"null".equals(last_content)) {
            return last_content;
        } else {
            return "没有消息";
        }
    }

    public String getLast_time() {
        String time = "";
        try {
            if (!TextUtils.isEmpty(last_time) && !"null".equals(last_time)) {
                // Appending 000 multiplies the value by 1000, turning seconds into milliseconds:
                // 1600000000 becomes 1600000000000 before ToolsDate formats it.
                time = ToolsDate.getTimestampString2(new Date(Long.valueOf(last_time + "000")));
            }
        } catch (NumberFormatException e) {
        }
        // Empty input, the text null and non-numeric input all leave time as the empty string.
        return time;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMt_img(String mt_img) {
        this.mt_img = mt_img;
    }

    public void setMt_name(String mt_name) {
        this.mt_name = mt_name;
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

}
