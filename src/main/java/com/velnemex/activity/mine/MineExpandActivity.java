/*
 * Hosts MineExpandFragment as a full screen. onCreate inflates a layout with a frame container and
 * adds a new fragment instance to it. The fragment detects this host type and shows its own
 * activity-style title bar.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

public class MineExpandActivity extends BaseActivity{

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
        setContentView(R.layout.activity_mine_expand);
        context = this;
        MineExpandFragment fragment = new MineExpandFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, fragment).commit();
    }

}
