/*
 * Describes a mall coupon with an id, a name, a face value, a spending threshold and a validity
 * window.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：商城优惠券
 * <p>
 **/
public class InfoCouponIndex {

    private String cid; //优惠券ID
    private String name; //名称
    private String value; //面值
    private String need; //满多少可用
    private String stime; //开始时间（秒）
    private String etime; //结束时间（秒）

    public String getCid() {
        return ToolsText.getText(cid);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getValue() {
        return ToolsText.getText(value);
    }

    public String getNeed() {
        return ToolsText.getText(need);
    }

    /**
     * The start and end times are returned as stored, without ToolsText.getText, so they are null
     * when never set.
     */
    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }
}
