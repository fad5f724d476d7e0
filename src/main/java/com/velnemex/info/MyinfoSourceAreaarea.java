/*
 * A source region entry with a display name and an area id, both strings read through
 * Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：货源地区
 * <p>
 **/
public class MyinfoSourceAreaarea {

    private String name; //地区名称
    private String area_id; //地区ID

    public String getName() {
        return Tools.getText(name);
    }

    public String getArea_id() {
        return Tools.getText(area_id);
    }
}
