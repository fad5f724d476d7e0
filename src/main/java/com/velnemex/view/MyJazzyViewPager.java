/*
 * ViewPager whose page transformer fades pages as they move away from the center. When scaling is
 * on, it also shrinks them.
 */
package com.velnemex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 带切换动画的 ViewPager: 翻页时两侧页面淡出, setScale(true) 时同时缩小
 */
public class MyJazzyViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean isScale = true;
    // instantiateItem 中登记的页面
    private final HashMap<Integer, Object> mObjs = new HashMap<>();

    public MyJazzyViewPager(Context context) {
        this(context, null);
    }

    public MyJazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Clamped at 1, so pages more than one width away stay at the minimum. For
                // example, position -0.5 gives offset 0.5, alpha 0.75 and scale 0.925.
                float offset = Math.min(1, Math.abs(position));
                page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
                float scale = isScale ? 1 - (1 - MIN_SCALE) * offset : 1;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /**
     * 是否缩放切换
     */
    public void setScale(boolean scale) {
        // Read on every transform call, so the change shows from the next scroll frame on.
        isScale = scale;
    }

    public void setObjectForPosition(Object obj, int position) {
        // Keeps one object per position. Registering the same position again replaces the earlier
        // object.
        mObjs.put(position, obj);
    }
}
