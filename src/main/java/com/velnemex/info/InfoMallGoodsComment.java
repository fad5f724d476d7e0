/*
 * Goods review record whose getters pass text through ToolsText.getText, format the creation time
 * with ToolsTime.getTime2SH, and never hand out a null image list.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

import java.util.ArrayList;

public class InfoMallGoodsComment {

    private String              user_headimgurl;
    private String              user_nickname;      //评论昵称
    private String              gdc_contents;       //评论内容
    private ArrayList<String>   gdc_images;         //评论图片
    private String              gdc_create_time;    //评论时间
    private String              gdc_spec_text;      //所选规格（颜色、尺码等）

    public String getUser_headimgurl() {
        return ToolsText.getText(user_headimgurl);
    }

    public String getUser_nickname() {
        return ToolsText.getText(user_nickname);
    }

    public String getGdc_contents() {
        return ToolsText.getText(gdc_contents);
    }

    public ArrayList<String> getGdc_images() {
        // A missing list yields a new empty list on each call, so additions to it are not kept. A
        // present list is returned itself, so changes to it are kept.
        return null == gdc_images ? new ArrayList<String>() : gdc_images;
    }

    public String getGdc_create_time() {
        return ToolsTime.getTime2SH(gdc_create_time);
    }

    public String getGdc_spec_text() {
        return ToolsText.getText(gdc_spec_text);
    }

}
