/*
 * Commodity page subclass of PullPushLayoutShop. It adds no behavior of its own and only passes
 * its constructor arguments on.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品页头部下拉放大、上滑固定的 ScrollView，与店铺页 PullPushLayoutShop 相同：
 * 布局中需有子控件 mall_shop_header（ViewGroup，至少一个子控件）、mall_shop_content、mall_shop_information
 */
public class PullPushLayoutCommodity extends PullPushLayoutShop {

    public PullPushLayoutCommodity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
