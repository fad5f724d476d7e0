/*
 * Onboarding pager that shows five guide images full screen with a sliding indicator, then sends
 * the user to the login screen. Each image is inflated into its own page view up front, and the
 * PagerAdapter simply adds and removes those cached views. A page listener drives the indicator
 * while scrolling and, on the last page, swaps the skip control and the indicator for the start
 * button. Both controls lead to login and close this screen, and the back key is held back.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnemex.all.view.GudieIndicator;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.R;
import com.velnemex.user.LoginActivity;

import java.util.ArrayList;

/**
 * 使用说明
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ArrayList<View> imgViews;
    /**
     * Page images in display order. The page count, the adapter count and the indicator size all
     * come from this array's length.
     */
    private int imgIds[] = new int[]{
            R.mipmap.guide0,
    		com.velnemex.rrgl.R.mipmap.guide1,
            com.velnemex.rrgl.R.mipmap.guide2,
            com.velnemex.rrgl.R.mipmap.guide3,
            com.velnemex.rrgl.R.mipmap.guide4,
    };

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.rrgl.R.layout.activity_guide);
        // From API 19 on, the status bar is made translucent so the images can draw under it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        }
        context = this;
        initView();
    }

    private void initView() {
        RelativeLayout indicator = (RelativeLayout) findViewById(com.velnemex.rrgl.R.id.guide_indicator);
        final View finish = findViewById(com.velnemex.rrgl.R.id.guide_finish);
        finish.setOnClickListener(this);
        ViewPager mViewPager = (ViewPager) findViewById(com.velnemex.rrgl.R.id.guide_viewpager);

        imgViews = new ArrayList<>();
        final int len = imgIds.length;
        // Each view is inflated with a null parent, so a page view is attached only when the
        // adapter adds it to the pager.
        for (int i = 0; i < len; i++) {
            View view = LayoutInflater.from(context).inflate(com.velnemex.rrgl.R.layout.guide_item, null);
            //显示图片
            ImageView imageView = (ImageView) view.findViewById(com.velnemex.rrgl.R.id.guide_item_img);
            imageView.setImageResource(imgIds[i]);
            imgViews.add(view);
        }
        //滑动下标
        final GudieIndicator mInd = new GudieIndicator(context, len);
        indicator.addView(mInd, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View btn = findViewById(com.velnemex.rrgl.R.id.guide_btn);
        btn.setOnClickListener(this);
        mViewPager.setCurrentItem(0, false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the current page and scroll fraction to the indicator on every scroll
                // callback.
                mInd.update(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // 最后一页
                if (position == len - 1) {
                    // With five images the last page is position 4. Only there does the start
                    // button replace the skip control and the indicator, and any earlier page
                    // restores them.
                    finish.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages are never recreated: instantiateItem reuses the prebuilt view for each position,
        // and isViewFromObject relies on that identity.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imgViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imgViews.get(position));
                return imgViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imgIds.length;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches super, so the guide can only be left through its buttons.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Shared by the skip control and the start button: both open login and finish the guide,
        // so it does not stay on the back stack.
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        finish();
    }

}
