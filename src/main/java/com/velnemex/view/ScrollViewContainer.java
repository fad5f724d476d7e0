/*
 * Stacks two full-height children vertically and switches between them by scrolling this container
 * itself. dispatchTouchEvent watches each gesture and takes over the drag in two cases: the first
 * page cannot scroll further down and the finger pulls up, or the second page is at its top and
 * the finger pulls down. On taking over, it cancels the child's gesture and scrolls the container.
 * On release it animates to one page and reports the index to the listener. mIndex records the
 * page shown and drives both the layout offset and the drag rules.
 */
package com.velnemex.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的容器 (商品信息 / 图文详情): 第一页滑到底后继续上拉显示第二页, 第二页在顶部时下拉回到第一页
 */
public class ScrollViewContainer extends ViewGroup {

    public interface CurrentListener {
        /**
         * @param index 当前页 0 或 1
         */
        void currentIndex(int index);
    }

    private CurrentListener mListener;
    /**
     * Current page, 0 or 1. toTop and toBottom set it before their animation starts.
     */
    private int mIndex;
    private float mLastY;
    private float mDownY;
    private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private boolean isDragging;
    /**
     * The running page animation. It is cancelled whenever a new one starts or a drag begins.
     */
    private ObjectAnimator mAnim;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCurrentListener(CurrentListener listener) {
        mListener = listener;
    }

    // 回到第一页
    public void toTop() {
        mIndex = 0;
        smoothTo(0);
    }

    // 显示第二页
    public void toBottom() {
        mIndex = 1;
        smoothTo(getHeight());
    }

    private void smoothTo(int y) {
        if (mAnim != null) mAnim.cancel();
        // Animates the scrollY property over 300 ms, starting from the current offset, so a
        // release mid-drag continues from where the finger left it.
        mAnim = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y);
        mAnim.setDuration(300);
        mAnim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is forced to exactly the container's size, so each one fills a full page.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed i heights down. With a height of 800, the second page spans 800 to
            // 1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Resets the page offset after a size change, but not during a drag or an animation, which
        // keep control of scrollY.
        if (changed && !isDragging && (mAnim == null || !mAnim.isRunning())) {
            scrollTo(0, mIndex * height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to switch to, so events pass straight
        // through.
        if (getChildCount() < 2) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // The total travel since ACTION_DOWN decides the direction and is compared with
                // the touch slop. dy is only the step since the previous move.
                float total = ev.getY() - mDownY;
                if (!isDragging && Math.abs(total) > mTouchSlop) {
                    View current = getChildAt(mIndex);
                    // 第一页到底后上拉, 或第二页在顶部时下拉
                    isDragging = mIndex == 0 ? total < 0 && !current.canScrollVertically(1)
                            : total > 0 && !current.canScrollVertically(-1) && current.getScrollY() == 0;
                    if (isDragging) {
                        if (mAnim != null) mAnim.cancel();
                        // The child gets a cancel copy of this event, so it ends its own gesture
                        // before the container takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (isDragging) {
                    int y = (int) (getScrollY() - dy);
                    // Clamped between 0 and one page height. A finger moving up makes dy negative,
                    // which raises scrollY.
                    scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // 拖过五分之一高度即翻页, 否则回弹
                    int threshold = getHeight() / 5;
                    int index = mIndex == 0 ? (getScrollY() > threshold ? 1 : 0)
                            : (getScrollY() < getHeight() - threshold ? 0 : 1);
                    if (index == 0) toTop();
                    else toBottom();
                    // The listener is called with the target index even when the page does not
                    // change.
                    if (mListener != null) mListener.currentIndex(index);
                    // The event is consumed, so children never see the release of a drag the
                    // container handled.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
