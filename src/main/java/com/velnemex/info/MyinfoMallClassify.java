/*
 * One mall category with ID, name and image strings read through Tools.getText, plus a list of
 * MyinfoMallClassifySmall children.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 用途：商城分类
 * <p>
 **/
public class MyinfoMallClassify {

    private String pid; //分类ID
    private String pname; //分类名称
    private String pimg; //分类图片
    private ArrayList<MyinfoMallClassifySmall> list; //子分类

    public String getPid() {
        return Tools.getText(pid);
    }

    public String getPname() {
        return Tools.getText(pname);
    }

    public String getPimg() {
        return Tools.getText(pimg);
    }

    /**
     * Returns a fresh empty list when unset; it is not stored, so adding to it changes nothing
     * here.
     */
    public ArrayList<MyinfoMallClassifySmall> getList() {
        return null == list ? new ArrayList<MyinfoMallClassifySmall>() : list;
    }
}
