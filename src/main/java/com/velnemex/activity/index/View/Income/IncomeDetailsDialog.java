/*
 * An activity that shows its layout as a full-width panel pinned to the top of the screen; it sets
 * up the window only and binds no data.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

public class IncomeDetailsDialog extends BaseActivity {

    private Context context;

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
        setContentView(R.layout.activity_income_details_dialog);
        Create();
        CreateView();
    }

    private void CreateView() {

    }

    /**
     * Window size and gravity are set after setContentView; width fills the screen and height
     * wraps the content.
     */
    private void Create() {
        context = this;
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
    }
}
