/*
 * Page transformer for a ViewPager that makes horizontal paging look vertical. It fades pages by
 * their position, scales a page leaving on one side down to 90%, then cancels the pager's
 * horizontal slide and moves each page by its position times its height.
 */
package com.velnemex.view.vertical;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.90f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();

        float alpha=0;
        // The current page and the one following fade out linearly: position 0.25 gives alpha
        // 0.75.
        if (0 <= position && position <= 1) {// [0,1]
            alpha=1-position;
        } else if (-1 < position && position < 0) {// (-1,0)
            // The page on the other side shrinks with its distance but never below MIN_SCALE: at
            // −0.05 the scale is 0.95, and at −0.5 it is 0.9 with alpha 0.5.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = height * (1 - scale) / 2;
            float horzMargin = width * (1 - scale) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            alpha=(position+1);
        }
        // Pages outside [−1, 1] keep alpha 0, so pages further away are hidden.
        view.setAlpha(alpha);
        //禁掉水平动画
        view.setTranslationX(view.getWidth() * -position);
        //垂直位移动画
        float y = position * view.getHeight();
        // Position −1 puts the page one full height above, and 1 puts it one full height below.
        view.setTranslationY(y);
    }
}
