/*
 * Shows a fixed liveness-failure message chosen by the int "REASON" extra, with a button that
 * closes the screen. The layout is built in code rather than inflated: a vertical, centred
 * LinearLayout holding one TextView and one Button.
 */
package com.tordalor.liveness.sample;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 活体检测异常结果页, Intent "REASON": 0 检测未通过, 1 比对失败, 2 检测中断(failType 4), 3 初始化失败
 */
public class SampleUnusualResultActivity extends Activity {

    private static final String[] MESSAGES = {
            "活体检测未通过，请重新检测",
            "人脸比对失败，请检查网络后重试",
            "活体检测未完成，请重新检测",
            "无法初始化活体检测"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int reason = getIntent().getIntExtra("REASON", 0);
        // A reason that is negative or 4 or higher is treated as 0, so the array index cannot go
        // out of bounds. For example, REASON 7 shows the first message.
        if (reason < 0 || reason >= MESSAGES.length) {
            reason = 0;
        }

        // Converts 24 dp to pixels. For example, a density of 2.0 gives 48 px of padding on every
        // side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText(MESSAGES[reason]);
        layout.addView(text);

        Button btn = new Button(this);
        btn.setText("返回");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen and returns to whatever activity started it.
                finish();
            }
        });
        layout.addView(btn);

        setContentView(layout);
    }
}
