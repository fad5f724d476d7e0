/*
 * Describes the member privilege page data: the user's avatar, level logo and nickname, plus the
 * list of privileges.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：会员特权
 * <p>
 **/
public class InfoIndexRate3Privilege {

    private String user_tbimage; //用户头像
    private String level_logo; //等级图标
    private String user_nickname; //用户昵称
    private List<InfoIndexRate3PrivilegeList> privilege_group; //特权列表

    public String getUser_tbimage() {
        return ToolsText.getText(user_tbimage);
    }

    public String getLevel_logo() {
        return ToolsText.getText(level_logo);
    }

    public String getUser_nickname() {
        return ToolsText.getText(user_nickname);
    }

    public List<InfoIndexRate3PrivilegeList> getPrivilege_group() {
        // A null list becomes a new empty list, so iteration needs no null check; since nothing is
        // stored back, each call without data returns a fresh list.
        return null == privilege_group ? new ArrayList<InfoIndexRate3PrivilegeList>() : privilege_group;
    }
}
