/*
 * One product line within an order: IDs, image, name, spec, price and quantity, all held as
 * strings and read through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：订单商品
 * <p>
 **/
public class InfoOrdeGoods {

    private String good_id; //商品ID
    private String sku_id; //规格ID
    private String tbimage; //商品图片
    private String good_name; //商品名称
    private String spec; //规格
    private String price; //价格
    private String quantity; //数量

    public String getGood_id() {
        return ToolsText.getText(good_id);
    }

    public String getSkuId() {
        return ToolsText.getText(sku_id);
    }

    public String getTbimage() {
        return ToolsText.getText(tbimage);
    }

    public String getGood_name() {
        return ToolsText.getText(good_name);
    }

    public String getSpec() {
        return ToolsText.getText(spec);
    }

    public String getPrice() {
        return ToolsText.getText(price);
    }

    /**
     * The only getter here that passes a second argument, "1", to the helper; the quantity stays a
     * string, so callers parse it before doing arithmetic.
     */
    public String getQuantity() {
        return ToolsText.getText(quantity, "1");
    }
}
