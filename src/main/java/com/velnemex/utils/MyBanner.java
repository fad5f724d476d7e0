/*
 * Shows a list of image strings as a long, wrapping ViewPager of BannerFragment pages, and can
 * advance one page every five seconds. init builds two things: an adapter that reports 10000 pages
 * and maps each page to an image by position modulo list size, and a page listener that reports
 * the same wrapped index to an OnPosChangedListener and tracks dragging in isTouch. setBitmaps
 * swaps the list, refreshes the adapter and starts the loop through autoRun, and the loop reads
 * isTouch and stop on each tick. After setStop, setStart must be called before toStart or
 * setBitmaps can post a new loop.
 */
package com.velnemex.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.velnemex.all.BannerFragment;

import java.util.ArrayList;

/**
 * banner、viewpager
 * 基于viewpager实现的banner、循环播放
 * 需传入或set资源列表，自动+静止
 * 可用设置监听，返回当前Item
 */

public class MyBanner extends ViewPager {

    private Context context;
    private FragmentStatePagerAdapter pagerAdapter;
    private boolean isTouch;            //判断是否手动滑动
    /**
     * Holds the caller's own list object, not a copy, because setBitmaps assigns it by reference.
     */
    private ArrayList<String> bitmaps = new ArrayList<>();
    private OnPosChangedListener onPosChangedListener;
    /**
     * The single pending loop task; null means no loop is posted, and both autoRun and getRunState
     * test for that.
     */
    private Runnable runnable;
    private boolean stop;               //结束handler

    public MyBanner(Context context) {
        super(context);
        init();
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The context must be a FragmentActivity, since pages are fragments from its support
        // manager; any other context fails this cast with ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();

        pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                // A large fixed count lets swiping run on for many pages, and getItem maps each
                // page back to an image by modulo.
                return 10000;
            }

            @Override
            public Fragment getItem(int position) {

                Fragment fragment = new BannerFragment();

                if (bitmaps != null && bitmaps.size() > 0) {
                    // Wraps the page index into the list; for example, position 7 with 3 images
                    // gives 7 % 3 = 1, the second image. With a null or empty list the fragment
                    // gets no image.
                    int pos = position % bitmaps.size();
                    ((BannerFragment) fragment).setBitmap(bitmaps.get(pos));
                }

                return fragment;
            }
        };

        this.setAdapter(pagerAdapter);

        //滑动界面监听
        this.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int p0) {
                if (onPosChangedListener != null && bitmaps != null && !bitmaps.isEmpty()) {
                    int pos = p0;
                    // A single image reports -1, which MyIndicator.setIndex ignores. Otherwise the
                    // page wraps as in getItem; for example, page 12 with 4 images reports 0.
                    if (bitmaps.size() == 1) {
                        pos = -1;
                    } else {
                        pos %= bitmaps.size();
                    }
                    onPosChangedListener.OnPosChanged(pos);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isTouch is true only while the user drags, so the loop skips its advance then;
                // settling and idle clear it.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: //闲置状态
                        isTouch = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: //拖动状态
                        isTouch = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isTouch = false;
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 轮播效果
     */
    private void autoRun() {

        try {
            // The runnable is built only once per start. Later calls post nothing, so repeated setBitmaps
            // calls never stack a second loop.
            if (runnable == null && !stop) {

                runnable = new Runnable() {

                    @Override
                    public void run() {

                        // Checked on every tick, so a loop that is already queued ends once
                        // setStop has set the flag.
                        if (stop) return;

                        if (!isTouch) {
                            // When not dragging, the banner moves one page forward; the tick is
                            // rescheduled every 5000 ms either way.
                            int pos = getCurrentItem() + 1;
                            setCurrentItem(pos);
                        }
                        postDelayed(this, 5000);
                    }
                };

                // The first advance runs on the next message pass, and later ones follow every
                // five seconds.
                post(runnable);
            }
        } catch (Exception e) {
            Log.e("", "autoRun异常", e);
        }
    }

    /**
     * 设置图片
     */
    public void setBitmaps(ArrayList<String> bitmaps) {
        this.bitmaps = bitmaps;
        // The adapter is refreshed before autoRun, so the first advance already maps pages onto
        // the new list.
        pagerAdapter.notifyDataSetChanged();
        autoRun();
    }

    /**
     * 加载
     */
    public void setBitmapsNoStar(ArrayList<String> bitmaps) {
        this.bitmaps = bitmaps;
        pagerAdapter.notifyDataSetChanged();
        // Jumps to a multiple of the list size so the first image shows with pages to swipe back
        // to; for example, 4 images gives item 12, and 12 % 4 = 0. The list must not be null, and
        // no loop is started here.
        setCurrentItem(bitmaps.size()*3);
    }

    public void setBitmaps(String bitmap) {
        // Adds the image only while the list is empty, so repeated calls keep just the first one;
        // the adapter is not refreshed here.
        if (bitmaps.isEmpty()) {
            bitmaps.add(bitmap);
            autoRun();
        }
    }

    /**
     * 开始轮播
     */
    public void setStart() {
        // Only clears the flag; toStart or setBitmaps must follow to post a new loop.
        stop = false;
    }

    public void toStart() {
        autoRun();
    }

    /**
     * 停止刷新，将一直停止
     * */
    public void setStop() {
        stop = true;
        if (runnable != null) {
            // Removing the callback and nulling the task lets a later autoRun build a fresh task
            // once stop is cleared.
            removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * 参数停止轮播
     */
    public void setPause(boolean isPause) {
        // Shares the drag flag, so scroll state changes also set or clear it.
        isTouch = isPause;
    }

    /**
     * 获取当前轮播状态
     * true 正在轮播
     * false 已经停止
     */
    public boolean getRunState() {
        // Reports running only when a loop task exists and stop is not set.
        return (runnable == null || stop) ? false : true;
    }

    /**
     * 监听当前播放到哪个位置
     */
    public interface OnPosChangedListener {
        void OnPosChanged(int pos);
    }

    public void SetOnPosChangedListener(OnPosChangedListener onPosChangedListener) {
        this.onPosChangedListener = onPosChangedListener;
    }
}
