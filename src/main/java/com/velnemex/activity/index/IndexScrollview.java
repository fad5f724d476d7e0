/*
 * On each scroll change, the listener is told to hide, any pending show is cancelled, and a new
 * show is posted 500 ms later. Continuous scrolling keeps pushing the show back, so it fires once,
 * 500 ms after the last change. Nothing is reported unless canShow is true and a listener is set.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页滚动视图：滚动时通知隐藏底部浮动图片，停止滚动片刻后通知重新显示（canShow 为 false 时不通知）。
 */
public class IndexScrollview extends ScrollView {

    public interface OnBtnShowListener {
        void onBtnShow(boolean isShow);
    }

    private boolean canShow;
    private OnBtnShowListener showListener;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecked when the delayed task runs, because canShow or the listener may have
            // changed during the 500 ms.
            if (canShow && showListener != null) {
                showListener.onBtnShow(true);
            }
        }
    };

    public IndexScrollview(Context context) {
        super(context);
    }

    public IndexScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setShowListener(OnBtnShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (canShow && showListener != null) {
            showListener.onBtnShow(false);
            // Removing first keeps at most one show task pending, however many scroll events
            // arrive.
            removeCallbacks(showRunnable);
            postDelayed(showRunnable, 500);
        }
    }
}
