/*
 * A sort option with a name and a mode; the one-argument constructor leaves mode at 0, the default
 * descending.
 */
package com.velnemex.mall.view.sort;

/**
 * 用途：排序选项
 * <p>
 **/
public class SortOptionsInfo {

    private String name; //名称
    private int mode; //0 : 默认降序 1 : 默认升序 2 : 不排序

    public SortOptionsInfo(String name) {
        this.name = name;
    }

    public SortOptionsInfo(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
