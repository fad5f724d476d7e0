package com.velnemex.mall.view;

import android.support.v4.app.Fragment;

/**
 * 功能描述：商品界面ScrollView监听<br>
 */
public interface OnMallGoodsScrollListener {
    /**
     * 滑动监听
     *
     * @param alpha 滑动头部所得到的透明度百分比
     */
    void onScroll(float alpha);

    /**
     * 上拉松手，打开下一页
     *
     * @param fragment 设置监听时传入的Fragment
     */
    void onNext(Fragment fragment);
}
