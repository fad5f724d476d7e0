/*
 * A ScrollView that stretches its header when the user pulls down at the top. onFinishInflate
 * picks the header, dispatchTouchEvent tracks the pull and consumes moves while stretching,
 * setZoom applies the height, and reset animates back to zero on release. The header's original
 * heights are captured when a pull starts, and mPull is the shared state every step reads.
 */
package com.velnemex.mall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.velnemex.base.R;

/**
 * 功能描述：下拉放大头部的ScrollView<br>
 * 在顶部下拉时头部(内容的第一个子 View)随手指拉伸, 松手回弹; 拉伸超过 d120 时回调 toUp (回到上一页)
 */
public class DropZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void toUp();
    }

    private OnScrollListener mScrollListener;
    private View mZoomView;
    private int mZoomHeight;// 头部原始高度
    private int mZoomLpHeight;// 头部原始 LayoutParams 高度
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the y where tracking began.
     */
    private float mStartY = -1;// 开始下拉的位置
    private int mPull;// 当前拉伸距离
    private ValueAnimator mAnim;

    public DropZoomScrollView(Context context) {
        super(context);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOverScrollMode(OVER_SCROLL_NEVER);
        View content = getChildAt(0);
        // The header is the first child of the content container; if the content is not a
        // ViewGroup or has no children, the content itself stretches.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            mZoomView = ((ViewGroup) content).getChildAt(0);
        } else {
            mZoomView = content;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mZoomView == null) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = -1;
                // A new touch during the bounce-back stops the animation and snaps the header back
                // to its original height at once.
                if (mAnim != null && mAnim.isRunning()) {
                    mAnim.cancel();
                    setZoom(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 处于顶部时开始记录下拉
                if (mStartY < 0 && getScrollY() == 0) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0) {
                    // Only half of the finger travel stretches the header: moving 300 px below
                    // mStartY gives a pull of 150, so the header height becomes its original
                    // height plus 150.
                    int pull = (int) ((ev.getY() - mStartY) * 0.5);// 拉伸系数
                    if (pull > 0) {
                        // Heights are captured only at the start of a pull, while the header still
                        // has its normal size.
                        if (mPull == 0) {
                            mZoomHeight = mZoomView.getHeight();
                            mZoomLpHeight = mZoomView.getLayoutParams().height;
                        }
                        setZoom(pull);
                        return true;
                    }
                    // Moving back above the start point restores the header; once the view scrolls
                    // away from the top, tracking stops until scrollY returns to 0.
                    if (mPull > 0) setZoom(0);
                    if (getScrollY() != 0) mStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull > 0) {
                    final int distance = mPull;
                    reset(distance);
                    // Only a real ACTION_UP with a stretch larger than the d120 dimension fires
                    // toUp; a cancel only bounces back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mScrollListener != null
                            && distance > getResources().getDimension(R.dimen.d120)) {
                        mScrollListener.toUp();
                    }
                    // The release is turned into a cancel, so the ScrollView and its children do
                    // not handle it as a normal up.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 改变头部高度
    private void setZoom(int pull) {
        mPull = pull;
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // A positive pull sets the captured height plus the pull; 0 restores the captured
        // LayoutParams height, which may be a constant such as WRAP_CONTENT rather than pixels.
        lp.height = pull > 0 ? mZoomHeight + pull : mZoomLpHeight;
        mZoomView.setLayoutParams(lp);
    }

    // 头部回弹
    private void reset(int distance) {
        // Animates from the current stretch to 0 over 200 ms, calling setZoom on each frame.
        mAnim = ValueAnimator.ofInt(distance, 0).setDuration(200);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        mAnim.start();
    }
}
