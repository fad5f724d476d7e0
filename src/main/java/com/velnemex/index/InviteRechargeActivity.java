/*
 * Shows the member upgrade invite screen and passes its clicks to ToolsRecharge.
 */
package com.velnemex.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.rrgl.R;

public class InviteRechargeActivity extends BaseActivity {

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
        setContentView(R.layout.activity_invite_recharge);

        context = this;

        setTitleText("邀请升级会员");
    }

    /**
     * Public View-taking method that passes the clicked view and this activity's context to
     * ToolsRecharge.toClick.
     */
    public void onClick(View v){
        ToolsRecharge.toClick(context, v);
    }

}
