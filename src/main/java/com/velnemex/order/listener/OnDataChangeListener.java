package com.velnemex.order.listener;

/** 订单列表需要(更多)数据时回调: index 订单类型, page 页码 */
public interface OnDataChangeListener {
    void onDataChange(int index, int page);
}
