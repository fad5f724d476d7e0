/*
 * Shows a full-screen advert image passed in the launching Intent and opens its link in a web page
 * on tap. The screen closes when the skip button is pressed or after a four-second countdown run
 * by a main-thread Handler. If no image URL arrives, it finishes at once.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.rrgl.R;

/**
 * 启动页广告图
 */
public class AdvertisingActivity extends BaseActivity {

    private Context context;
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Countdown length in seconds: the skip button shows sleepTime down to 1, one step per second,
     * and the activity closes when it reaches 0.
     */
    private static final int sleepTime = 4;// 秒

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
        setContentView(R.layout.activity_advertising);
        context = this;
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        final String advertisingImage = intent.getStringExtra("advertisingImage");
        final String advertisingUrl = intent.getStringExtra("advertisingUrl");

        // An absent or empty image extra ends the screen immediately and leaves runnable null.
        if (TextUtils.isEmpty(advertisingImage)) {
            finish();
        } else {
            ImageView image = findViewById(R.id.image);
            ToolsImage.loader(context, advertisingImage, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toWebActivity(context, advertisingUrl);
                }
            });
            final TextView btn = findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each run shows sleepTime - time and reschedules itself 1000 ms later. With sleepTime
            // 4 the label reads 4, 3, 2, 1, and the fifth run, about four seconds in, sees 0 and
            // finishes without rescheduling.
            runnable = new Runnable() {
                int time = 0;

                @Override
                public void run() {
                    int showTIme = sleepTime - time;
                    time++;
                    if (showTIme == 0) {
                        finish();
                    } else if (-1 < showTIme) {
                        btn.setText("跳过\n" + showTIme);
                        handler.postDelayed(this, 1000);
                    }
                }
            };
            handler.post(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops any pending countdown tick so it cannot fire after the activity is destroyed.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
    }

    /**
     * Back is ignored, so the advert closes only through the skip button or the countdown.
     */
    @Override
    public void onBackPressed() {
    }
}
