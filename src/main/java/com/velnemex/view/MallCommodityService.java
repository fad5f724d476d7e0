/*
 * Flow layout for service tags that keeps the parent's wrapping and default gap unchanged.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品服务标签 (如 "7天退换"), 按行排列, 放不下时换行
 */
public class MallCommodityService extends FlowLayout {

    public MallCommodityService(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
