/*
 * Team summary with member counts as strings and members as a raw Gson JsonArray. The counts pass
 * through Tools.getText, while getList returns the array unchanged, possibly null, for the caller
 * to parse.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 用途：我的团队（list再次解析）
 * <p>
 **/
public class MyinfoMineSubbranch {

    private JsonArray list; //成员
    private String tops; //间接人数
    private String parents; //直接人数
    private String all; //总人数

    public JsonArray getList() {
        return list;
    }

    public String getTops() {
        return Tools.getText(tops);
    }

    public String getParents() {
        return Tools.getText(parents);
    }

    public String getAll() {
        return Tools.getText(all);
    }
}
