/*
 * Shows an invite screen with a shareable QR code over a chosen background, lets the user pick a
 * background from a horizontal list, and can enlarge the result. onCreate attaches two
 * InviteCode2Fragment instances. The small one in frame reports taps back here. The one in frame1
 * is an enlarged overlay that opens with a scale-up and closes with a scale-down. initData fetches
 * the share link, title and text, passes the link to both fragments as a QR code, and loads the
 * background choices into the adapter. The title share button reuses the same three fetched
 * values.
 */
package com.velnemex.index;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.adapter.AdapterInviteCode2;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoInviteCode2;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteCode2Activity extends BaseActivity implements InviteCode2Fragment.OnFragmentClickListener {

    private Context context;
    private View newFragmentLayout;
    private InviteCode2Fragment fragmentNew;
    private InviteCode2Fragment fragment;
    private AdapterInviteCode2 mAdapter;

    private String shareUrl;
    private String shareTitle;
    private String shareStr;
    /**
     * Duration in milliseconds, shared by both scale animations and by the delayed hide, so the
     * overlay turns invisible just as the shrink finishes.
     */
    private final int animator = 300;
    /**
     * Last hide animation, kept so showBigFragment can cancel it if the overlay is reopened
     * mid-shrink.
     */
    private AnimatorSet hideSet;
    /**
     * Pending task that makes the overlay invisible after the hide animation; it is removed before
     * each show or new hide so a stale one cannot hide a reopened overlay.
     */
    private Runnable hideRunnable;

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
        setContentView(com.velnemex.rrgl.R.layout.activity_invite_code2);

        context = this;
        fragment = new InviteCode2Fragment();
        // Only the small fragment gets a listener, so taps on it open the overlay through onClick
        // below; the overlay fragment has none and closes itself through hideFragment.
        fragment.setOnFragmentClickListener(this);
        getSupportFragmentManager().beginTransaction().add(com.velnemex.rrgl.R.id.frame, fragment).commit();
        fragmentNew = new InviteCode2Fragment();
        getSupportFragmentManager().beginTransaction().add(com.velnemex.rrgl.R.id.frame1, fragmentNew).commit();
        newFragmentLayout = findViewById(com.velnemex.rrgl.R.id.frame1);
        findViewById(com.velnemex.rrgl.R.id.title_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrl, shareTitle and shareStr stay null until the request in initData
                // succeeds.
                Tools.toShareActivity(shareUrl, context, shareTitle, shareStr, "");
            }
        });
        RecyclerView mRecycler = (RecyclerView) findViewById(com.velnemex.rrgl.R.id.recycler);
        // Horizontal, non-reversed list of background choices.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new AdapterInviteCode2();
        mAdapter.setOnItemClickListener(new AdapterInviteCode2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, InfoInviteCode2 data) {
                // Item taps only restyle the small fragment; the overlay is restyled each time it
                // is opened.
                fragment.setInfo(data);
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Runs right after the fragment transactions are committed; its callback calls setQrcode
        // and setInfo, which need each fragment's views to exist by the time the response is
        // handled.
        initData();
    }

    private void initData() {
        ToolsHttp http = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/qr");
        http.start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);
                    shareUrl = data.optString("url");
                    // When Tools.isPackageHuas() is true, the server URL is replaced by a share
                    // URL built from the current user id.
                    if (Tools.isPackageHuas()) {
                        shareUrl = "http://wap.mall.example/v2/index.php?m=miaoTong&c=guide&a=share&uid=" + ToolsUser.getUserId();
                    }
                    shareTitle = data.optString("title");
                    shareStr = data.optString("desc");
                    fragment.setQrcode(shareUrl);
                    fragmentNew.setQrcode(shareUrl);
                    ArrayList<InfoInviteCode2> list = getScaleInfo();
                    mAdapter.setData(list);
                    // getScaleInfo always returns six entries, so index 0 exists and becomes the
                    // default background.
                    fragment.setInfo(list.get(0));
                } catch (Exception e) {
                    // Any parse or view error in this block goes to the callback's error handler.
                    onJsonError(e);
                }
            }

            @NonNull
            private ArrayList<InfoInviteCode2> getScaleInfo() {
                ArrayList<InfoInviteCode2> list = new ArrayList<>();
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg7, 0.33F, 0.2057F, 0.33F, 0.2057F));
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg0, 0.29F, 0.18F, 0.096F, 0.5650F));
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg1, 0.34F, 0.21F, 0.06F, 0.75F));
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg2, 0.34F, 0.21F, 0.55F, 0.68F));
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg3, 0.35F, 0.22F, 0.1F, 0.748F));
                list.add(new InfoInviteCode2(com.velnemex.rrgl.R.drawable.wannoo_invite_code_bg4, 0.349F, 0.218F, 0.0551F, 0.749F));
                return list;
            }
        });
    }

    @Override
    public void onClick(InfoInviteCode2 info) {
        // Copies the tapped layout to the overlay before it scales in, so both show the same
        // background and QR placement.
        fragmentNew.setInfo(info);
        showBigFragment();
    }

    public void hideFragment() {
        // Called by the overlay fragment when it is tapped, since it has no listener.
        hideBigFragment();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is showing, Back shrinks it instead of leaving the screen.
        if (newFragmentLayout.getVisibility() == View.VISIBLE) {
            hideBigFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void showBigFragment() {
        // Cancel a pending hide first; otherwise reopening within 300 ms would let the old
        // runnable make the overlay invisible right after it grows.
        newFragmentLayout.removeCallbacks(hideRunnable);
        if (hideSet != null) {
            hideSet.cancel();
        }
        newFragmentLayout.setVisibility(View.VISIBLE);
        // Scales from 0 to 1 on both axes, so the overlay grows from nothing each time it opens.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(newFragmentLayout, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(newFragmentLayout, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim);
        set.setDuration(animator);
        set.start();
    }

    private void hideBigFragment() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(newFragmentLayout, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(newFragmentLayout, "scaleY", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim);
        set.setDuration(animator);
        set.start();
        hideSet = set;
        newFragmentLayout.removeCallbacks(hideRunnable);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Marks the overlay as closed, which onBackPressed checks.
                newFragmentLayout.setVisibility(View.INVISIBLE);
            }
        };
        // Posting the runnable on the view with the same 300 ms delay hides the overlay once it
        // has shrunk to zero.
        newFragmentLayout.postDelayed(hideRunnable, animator);
    }

}
