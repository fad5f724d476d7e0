/*
 * Describes a product category with an id and a name. The getters read through ToolsText.getText,
 * while the setters store the given value unchanged.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：商品分类
 * <p>
 **/
public class InfoBusinessCommodityClassify {

    private String cid; //分类ID
    private String cname; //分类名称

    public String getCid() {
        return ToolsText.getText(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return ToolsText.getText(cname);
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
