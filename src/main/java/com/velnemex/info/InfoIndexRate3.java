/*
 * Describes the member level page data: the list of levels plus the user's banner, avatar,
 * nickname, level logo, level description, rate and current level.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：会员等级
 * <p>
 **/
public class InfoIndexRate3 {

    private List<InfoIndexRate3List> level_group; //等级列表
    private String level_banner; //背景图
    private String user_tbimage; //用户头像
    private String user_nickname; //用户昵称
    private String level_logo; //等级图标
    private String level_desc; //等级说明
    private String user_rate; //费率
    private int user_level; //用户等级

    public List<InfoIndexRate3List> getLevel_group() {
        // A null level list is replaced by a new empty one, so callers may loop over it directly;
        // the empty list is not stored back.
        return null == level_group ? new ArrayList<InfoIndexRate3List>() : level_group;
    }

    public String getLevel_banner() {
        return ToolsText.getText(level_banner);
    }

    public String getUser_tbimage() {
        return ToolsText.getText(user_tbimage);
    }

    public String getUser_nickname() {
        return ToolsText.getText(user_nickname);
    }

    public String getLevel_logo() {
        return ToolsText.getText(level_logo);
    }

    public String getLevel_desc() {
        return ToolsText.getText(level_desc);
    }

    public String getUser_rate() {
        // The rate stays as text, as received.
        return ToolsText.getText(user_rate);
    }

    public int getUser_level() {
        // The current level is returned as stored and is 0 when never set.
        return user_level;
    }
}
