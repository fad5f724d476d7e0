package com.velnemex.info;

/**
 * 用途：订单详情商品
 * <p>
 **/
public class MyinfoMineOrderDetailCommodity extends MyinfoMineOrderCommodity {
}
