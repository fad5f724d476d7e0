/*
 * Scroll container for the goods page with a header and a stretchable footer. The header moves
 * with the scroll and reports a 0..1 alpha to the listener, and it shrinks as the page scrolls up.
 * Pulling down at the top enlarges the header, and it springs back on release. Pulling up at the
 * bottom stretches the footer; on release the footer animates back, and onNext fires if the
 * stretch was long enough. The code expects one child ViewGroup whose first child is the header
 * ViewGroup, with its own first child, and whose last child is the footer.
 */
package com.velnemex.mall.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.velnemex.base.R;

/**
 * 功能描述：商品界面专用ScrollView<br>
 */
public class MallGoodsScrollView extends ScrollView {
    //头部布局
    private ViewGroup mHeader;
    private View mHeaderChild;
    private int mHeaderHeight;
    //尾部布局
    private View mFoot;
    private int mFootHeight;

    private float mAlpha;//透明度百分比（0~1）
    /**
     * Derived from the header height minus the title and status bar heights. With a 600 px header,
     * a 48 px title and a 24 px status bar, this is 528.
     */
    private float mAlphaHeight;//透明达到1时的高
    //监听器
    private OnMallGoodsScrollListener mScrollListener;
    private Fragment mFragment;

    public void setOnScrollListener(Fragment fragment, OnMallGoodsScrollListener scrollListener) {
        this.mFragment = fragment;
        this.mScrollListener = scrollListener;
    }

    public MallGoodsScrollView(Context context) {
        super(context);
    }

    public MallGoodsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGoodsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);
        initView();
    }

    private void initView() {
        // Runs after inflation so the header and footer can be found by position; it depends on
        // the child order described above.
        final ViewGroup mViewGroup = (ViewGroup) getChildAt(0);
        this.mHeader = (ViewGroup) mViewGroup.getChildAt(0);
        this.mHeaderChild = mHeader.getChildAt(0);
        this.mFoot = mViewGroup.getChildAt(mViewGroup.getChildCount() - 1);// 底部布局    

        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that heights are captured only once, at the first
                // layout, as the unstretched baseline.
                mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mHeaderHeight = mHeader.getHeight();
                mAlphaHeight = mHeaderHeight
                        - getResources().getDimension(R.dimen.title_height)
                        - getResources().getDimension(R.dimen.status_height);
                // Fixes the header's layout height to its measured value, which later height
                // changes use as their base.
                mHeader.getLayoutParams().height = mHeaderHeight;

                mFootHeight = mFoot.getMeasuredHeight();
            }
        });
    }

    /**
     * lastY and deltaY track the downward pull at the top; lastY2 and deltaY2 track the upward
     * drag at the bottom.
     */
    private float lastY = -1; // 起始点
    private float deltaY = -1; // 拖动距离
    private float lastY2 = -1; // 起始点
    private float deltaY2 = -1; // 拖动距离

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start positions are recorded here because once the ScrollView intercepts the
                // gesture, onTouchEvent may not receive ACTION_DOWN.
                lastY = ev.getY();
                lastY2 = ev.getY();
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 手指抬起时, 图片恢复
                if ((getScrollY() < mHeaderHeight) && (deltaY != 0)) {
                    reset();
                }

                if (mFoot.getMeasuredHeight() > mFootHeight) {
                    // The distance is how far the footer grew past its original height. A pull
                    // greater than the d120 dimension also asks the listener to open the next
                    // page.
                    final int distance = mFoot.getMeasuredHeight() - mFootHeight;
                    replyImage(distance);
                    if (mScrollListener != null
                            && distance > getResources().getDimension(R.dimen.d120)) {
                        mScrollListener.onNext(mFragment);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() != 0) {
                    deltaY2 = ev.getY() - lastY2;
                    if (deltaY2 < 0) {// 向上滑动
                        final int scrollYHeight = getScrollY();
                        final int surplusHeight = getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
                        // The stretch applies only when the content is taller than the view and is
                        // scrolled to its end.
                        if (surplusHeight > 0 && surplusHeight <= scrollYHeight) {// 拉伸条件
                            // The footer's new height is half the upward drag. A 200 px drag gives
                            // 100, which setZoom applies only if it exceeds the original height
                            // minus 3.
                            int number = (int) (-deltaY2 * 0.5);// 拉伸系数
                            setZoom(number);
                            return result;
                        }
                    }
                    // Outside a top pull, deltaY is cleared and lastY follows the finger, so a
                    // later pull at the top is measured from where it starts.
                    deltaY = 0;
                    lastY = ev.getY();
                } else {// 处于顶部时
                    deltaY = ev.getY() - lastY;
                    if (deltaY > 0) {
                        int zoom = (int) -deltaY;
                        // The drag is scaled down by 5. A 250 px drag becomes setT(-50), and the
                        // event is consumed so that the ScrollView does not scroll as well.
                        setT(zoom / 5);// 压缩
                        return result;
                    }
                }
                break;
            default:
                break;
        }

        result = super.onTouchEvent(ev);
        return result;
    }

    // 恢复尾部布局正常高度
    private void replyImage(final int distance) {
        // 设置动画
        final ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration((long) (distance * 0.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // The value passed goes from distance down to 0 as the animation runs.
                int number = (int) (distance - cVal * distance);
                setZoom(number);
            }
        });
        anim.start();
    }

    // 改变尾部布局的高度
    private void setZoom(final int number) {
        // Values at or below the original height minus 3 are ignored, so this never shrinks the
        // footer below about its baseline.
        if (number > mFootHeight - 3) { // 大于原始高度时才使用
            ViewGroup.LayoutParams lp = mFoot.getLayoutParams();
            lp.height = number;
            mFoot.setLayoutParams(lp);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Past the header, 1 is reported only once. Within the header, the header moves with the
        // scroll and the alpha is clamped to 0..1.
        if (t > mHeaderHeight) {
            if (mAlpha < 1) {
                mAlpha = 1.0F;
                alphaChange();
            }
        } else {
            // Shifting the header down by the scroll offset keeps it visually in place while
            // content scrolls over it. For example, t=264 with a height of 528 gives an alpha of
            // 0.5.
            mHeader.setTranslationY(t);
            mAlpha = t / mAlphaHeight;
            if (mAlpha < 0) mAlpha = 0;
            if (mAlpha > 1) mAlpha = 1.0F;
            alphaChange();
            // The header child also shrinks by t, through a message handled on the handler's
            // looper.
            animateUpSlide(t);
        }
    }

    private void alphaChange() {
        if (mScrollListener != null) {
            mScrollListener.onScroll(mAlpha);
        }
    }

    // 移动图片. t为移动距离
    private void setT(final int t) {
        // reset animates the property "t", whose setter calls this setT method.
        scrollTo(0, t);

        // 小于0时是继续下拉
        if (t < 0) {
            // Only negative offsets, meaning a pull past the top, grow the header.
            animatePull(t);
        }
    }

    /**
     * Header size changes are applied from a message instead of directly inside the touch or
     * scroll callback.
     */
    private Handler mAnimatePullHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int t = msg.arg1;

            // A negative t enlarges both views: t=-50 makes them 50 px taller than the baseline.
            mHeader.getLayoutParams().height = mHeaderHeight - t;
            mHeaderChild.getLayoutParams().height = mHeaderHeight - t;
            mHeaderChild.requestLayout();
        }
    };

    // 下拉处理
    private void animatePull(int t) {
        Message msg = mAnimatePullHandler.obtainMessage();
        msg.arg1 = t;
        mAnimatePullHandler.sendMessage(msg);
    }

    private Handler mAnimateUpSlideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int t = msg.arg1;

            // Only the child's height changes here; the header container keeps its fixed height.
            mHeaderChild.getLayoutParams().height = mHeaderHeight - t;
            mHeaderChild.requestLayout();
        }
    };

    // 上滑处理
    private void animateUpSlide(int t) {
        Message msg = mAnimateUpSlideHandler.obtainMessage();
        msg.arg1 = t;
        mAnimateUpSlideHandler.sendMessage(msg);
    }

    private ObjectAnimator oa;

    // 头部回弹
    private void reset() {
        // A new spring-back starts only if none is running, so repeated releases do not stack
        // animations.
        if (oa == null || !oa.isRunning()) {
            oa = ObjectAnimator.ofInt(this, new Property<MallGoodsScrollView, Integer>(Integer.class, "t") {
                @Override
                public Integer get(MallGoodsScrollView view) {
                    return view.getScrollY();
                }

                @Override
                public void set(MallGoodsScrollView view, Integer value) {
                    view.setT(value);
                }
            }, (int) -deltaY / 5, 0);
            oa.setDuration(150);
            oa.start();
        }
    }
}
