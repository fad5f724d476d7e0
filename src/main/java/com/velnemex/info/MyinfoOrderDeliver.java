/*
 * One logistics entry, a text and its time, both strings returned through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：物流信息
 * <p>
 **/
public class MyinfoOrderDeliver {

    private String content; //物流内容
    private String time; //时间

    public String getContent() {
        return Tools.getText(content);
    }

    public String getTime() {
        return Tools.getText(time);
    }
}
