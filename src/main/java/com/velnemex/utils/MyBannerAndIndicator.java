/*
 * Stacks a MyBanner that fills the layout with a MyIndicator in the bottom-right corner, and keeps
 * the dots in step with the pages. The banner's position callback feeds setIndex, and setBitmaps
 * gives the banner its list and the indicator its count. The remaining methods forward to the
 * banner.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velnemex.base.R;

import java.util.ArrayList;

/**
 * 自带指示器的banner
 */

public class MyBannerAndIndicator extends RelativeLayout {

    private Context context;
    private MyIndicator indicator;
    private MyBanner banner;

    public MyBannerAndIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyBannerAndIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        indicator = new MyIndicator(context);

        banner = new MyBanner(context);
        banner.SetOnPosChangedListener(new MyBanner.OnPosChangedListener() {
            @Override
            public void OnPosChanged(int pos) {
                indicator.setIndex(pos);
            }
        });

        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The margin comes from a dimension resource, cut to whole pixels by the cast, and keeps
        // the dots off the right and bottom edges.
        int margin = (int) getResources().getDimension(R.dimen.dp12);
        params2.addRule(ALIGN_PARENT_BOTTOM);
        params2.addRule(ALIGN_PARENT_RIGHT);
        params2.setMargins(0, 0, margin, margin);

        // The banner is added first so the indicator draws over it.
        this.addView(banner, params1);
        this.addView(indicator, params2);
    }

    /**
     * 设置广告
     */
    public void setBitmaps(ArrayList<String> bitmaps) {
        banner.setBitmaps(bitmaps);
        // bitmaps must not be null, because its size is read here; that count sets how many dots
        // MyIndicator builds.
        indicator.setSum(bitmaps.size());
    }

    /**
     * 开始轮播
     */
    public void setStart() {
        // Only clears the banner's stop flag and posts no loop, so here a later setBitmaps call is
        // what restarts it.
        banner.setStart();
    }

    public void setStop() {
        banner.setStop();
    }

    /**
     * 暂停轮播
     */
    public void setPause(boolean isPause) {
        banner.setPause(isPause);
    }

    /**
     * 获取轮播图状态
     * true 正在轮播
     * false 已停止
     */
    public boolean getRunState() {
        return banner.getRunState();
    }
}
