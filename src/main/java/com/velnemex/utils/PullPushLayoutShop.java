/*
 * Makes a ScrollView stretch its header when it is dragged down at the top, and hold the header in
 * place while its first child shrinks as the view scrolls up through it. Views are found after
 * inflation, and the header height is read once on the first layout, so until then the height
 * fields are zero. Downward drags at scroll zero go to setT, which queues a header resize on a
 * Handler. On release an ObjectAnimator drives the "t" property back to 0. onScrollChanged sets
 * isContentTop, which lets nested content take later gestures.
 */
package com.velnemex.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.velnemex.rrgl.R;

public class PullPushLayoutShop extends ScrollView {
    private int headerHeight;// 头部的高度
    private int contentHeight6;// 头部高度的60%

    private float lastY = -1;
    private float downY;
    private float deltaY = -1;// view与touch距离差

    private View mInformation;
    private View mContent;
    private ViewGroup mHeader;
    private View mHeaderChild;

    private boolean isChildTop = true;// view是否滑动到顶, 默认true
    private boolean isContentTop;// 分页滑动是否滑动到顶

    private ObjectAnimator oa;

    public PullPushLayoutShop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullPushLayoutShop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullPushLayoutShop(Context context) {
        super(context);
    }

    public void setIsChildTop(boolean isChildTop) {
        this.isChildTop = isChildTop;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setVerticalScrollBarEnabled(false);
        initView();
    }

    private void initView() {
        mHeader = (ViewGroup) findViewById(R.id.mall_shop_header);
        mHeaderChild = mHeader.getChildAt(0);
        mContent = findViewById(R.id.mall_shop_content);
        mInformation = findViewById(R.id.mall_shop_information);
        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call so the height is read once. The height
                // is then written back as a fixed value that the resize handlers grow or shrink
                // from; for example, 500 gives contentHeight6 300.
                mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headerHeight = mHeader.getHeight();
                mHeader.getLayoutParams().height = headerHeight;
                contentHeight6 = (int) (headerHeight * 0.6);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = e.getY();
                this.downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the header is scrolled past, this view leaves two kinds of move to the
                // child: a finger above its down point, or any move while the child is not at its
                // top.
                if (this.isContentTop && (e.getY() < this.downY || !this.isChildTop)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Away from the top, the anchor follows the finger, so a pull is measured from
                // where scrolling reached zero. At zero, a finger 100 px below lastY gives deltaY
                // 100 and setT(-20), and returning true skips ScrollView's own move handling.
                if (getScrollY() != 0) {
                    this.deltaY = 0;
                    this.lastY = e.getY();
                } else {
                    this.deltaY = e.getY() - this.lastY;
                    if (this.deltaY > 0) {
                        setT((int) -this.deltaY / 5);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The view springs back only on a release that follows a pull and comes before the
                // header has scrolled fully away.
                if (getScrollY() < this.headerHeight) {
                    if (this.deltaY != 0) {
                        reset();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.isContentTop = t >= this.headerHeight;

        // Beyond headerHeight nothing is moved. With headerHeight 500 and t 400, the info view
        // shifts 100 (the part past 60%), the header is translated 400 to offset the scroll, and
        // its child becomes 100 high.
        if (t > this.headerHeight) {
            return;
        }

        int m = 0;
        if (t > this.contentHeight6) {
            m = t - this.contentHeight6;
        }
        this.mInformation.setTranslationY(m);

        this.mHeader.setTranslationY(t);

        animateUpSlide(t);
    }

    private Handler mAnimateUpSlideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int t = msg.arg1;

            mHeaderChild.getLayoutParams().height = headerHeight - t;
            mHeaderChild.requestLayout();
        }
    };

    /**
     * ObjectAnimator calls this setter for "t". Values at or below 0 also stretch the header.
     */
    public void setT(int t) {
        scrollTo(0, t);

        if (t <= 0) {
            animatePull(t);
        }
    }

    private Handler mAnimatePullHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int t = msg.arg1;

            // t is zero or negative here, so both heights grow or return to headerHeight. Example:
            // t=-20 gives headerHeight + 20.
            mHeader.getLayoutParams().height = headerHeight - t;
            mHeaderChild.getLayoutParams().height = headerHeight - t;
            mHeaderChild.requestLayout();
        }
    };

    private void animatePull(int t) {
        Message msg = this.mAnimatePullHandler.obtainMessage();
        msg.arg1 = t;
        this.mAnimatePullHandler.sendMessage(msg);
    }

    /**
     * Animates from the last pull offset to 0 in 150 ms. No new animation starts while one is
     * running.
     */
    private void reset() {
        if (this.oa != null && this.oa.isRunning()) {
        } else {
            this.oa = ObjectAnimator.ofInt(this, "t", (int) -deltaY / 5, 0);
            this.oa.setDuration(150L);
            this.oa.start();
        }
    }

    private void animateUpSlide(int t) {
        Message msg = this.mAnimateUpSlideHandler.obtainMessage();
        msg.arg1 = t;
        this.mAnimateUpSlideHandler.sendMessage(msg);
    }
}
