/*
 * Menu screen listing the invite entries in a vertical RecyclerView with divider lines, where a
 * tap opens a screen chosen by the row's position. onCreate runs Create before CreateView so the
 * adapter exists and has its rows before it is attached and given its click listener. onResume and
 * onPause forward to the Tools.uMeng hooks.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

public class Invite2Activity extends BaseActivity {

    private Context context;
    private InviteShowListAdapter inviteShowListAdapter;

    private RecyclerView showlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite2);
        this.context = this;
        // Reversing these two calls would pass a null adapter to setAdapter and call
        // setOnItemClickListener on null.
        Create();
        CreateView();
    }

    private void Create() {
        inviteShowListAdapter = new InviteShowListAdapter();
        inviteShowListAdapter.CraeteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Tools.uMengOnPause in onPause, so every resume has a matching pause call.
        Tools.uMengOnResume(this);
    }

    private void CreateView() {
        setTitleText("邀请赚钱");
        showlist = (RecyclerView) findViewById(R.id.recycler_invite2_showlist);
        showlist.setLayoutManager(new LinearLayoutManager(context));
        showlist.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        showlist.setAdapter(inviteShowListAdapter);
        inviteShowListAdapter.setOnItemClickListener(itemClickListener);
    }

    private InviteShowListAdapter.OnItemClickListener itemClickListener = new InviteShowListAdapter.OnItemClickListener(){

        @Override
        public void ItemClickListener(View view, int position) {

            // Row 0 opens the web screen with the "-3" argument, row 1 opens the invite
            // registration screen, row 2 opens a fixed web page; other positions do nothing.
            switch (position) {
                case 0:
                    Tools.toWebActivity(context, "-3");
                    break;
                case 1:
                    Tools.toActicity(context, InviteRegister2Activity.class);
                    break;
                case 2:
                    Tools.toWebActivity(context, "http://h.shop.example/makeMoney/profitModel.html");
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }
}
