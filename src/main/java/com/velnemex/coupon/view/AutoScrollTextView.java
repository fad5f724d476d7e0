/*
 * A TextSwitcher that cycles through a list of titles, sliding the current line up and out while
 * the next one slides in from below. One runnable shows the entry at index modulo the list size,
 * advances the index and reposts itself every three seconds. startAutoScroll runs it at once,
 * attaching to a window schedules it after one interval, and detaching cancels it.
 */
package com.velnemex.coupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条滚动：setTextList 给出标题，startAutoScroll 后每 3 秒向上滚出下一条，循环显示。
 */
public class AutoScrollTextView extends TextSwitcher implements TextSwitcher.ViewFactory {

    private static final long INTERVAL = 3000;

    private final List<String> textList = new ArrayList<>();
    private int index;

    /**
     * The modulo wraps the index, so with three titles the indexes 0, 1, 2, 3 show titles 0, 1, 2,
     * 0. Returning early on an empty list also ends the repost loop.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) return;
            setText(textList.get(index % textList.size()));
            index++;
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Incoming views start one full height below and end in place, while outgoing views move
        // from in place to one height above, which gives the upward roll.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    public void setTextList(List<String> list) {
        textList.clear();
        textList.addAll(list);
        // Resetting to zero restarts from the first title; setting a list does not begin scrolling
        // by itself.
        index = 0;
    }

    public void startAutoScroll() {
        // Removing any pending run first stops repeated calls from stacking parallel loops that
        // would each advance the index.
        removeCallbacks(scrollRunnable);
        scrollRunnable.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(scrollRunnable);
        // The loop is scheduled only when titles exist, and after reattachment the next title
        // appears one full interval later.
        if (!textList.isEmpty()) postDelayed(scrollRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
