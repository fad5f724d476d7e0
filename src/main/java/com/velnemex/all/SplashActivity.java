/*
 * Launch screen that waits up to two seconds for an update check before moving on to the guide or
 * login screen. A delayed runnable cancels the request and leaves after sleepTime unless a newer
 * version is found, in which case the runnable is removed and UpgradeActivity is started for a
 * result. The check's outcome is stored through UpgradeClient for MainBaseActivity to read later.
 * If Tools.isMainForeground() reports true, it closes at once without a layout.
 */
package com.velnemex.all;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velnemex.all.port.Port;
import com.velnemex.all.user.UpgradeActivity;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;
import com.velnemex.user.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    String TAG = "欢迎页__";
    private Handler handler = new Handler();
    private static final int sleepTime = 2000;
    private Runnable runnable;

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

    @SuppressWarnings("FieldCanBeLocal")
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (Tools.isMainForeground()) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            initData();
        }
    }

    /**
     * 检查版本更新，超时后进入下一页
     */
    private void initData() {
        // Clearing the stored info first means a check that times out or fails leaves it empty,
        // which MainBaseActivity treats as not yet checked and retries.
        UpgradeClient.clearInfo(context);

        final RequestCall build = OkHttpUtils.get().url(Port.USER.UPDATE)
                .build();
        // Timeout path: after 2000 ms the request is cancelled and the app moves on; this is also
        // the only way forward when the check is skipped, fails or finds no new version.
        runnable = new Runnable() {
            @Override
            public void run() {
                build.cancel();
                toFinish();
            }
        };
        handler.postDelayed(runnable, sleepTime);

        // On a Lakala POS device no request is sent, so the splash simply waits for the timer.
        if (!Tools.isLakalaPos()) {
            /**
             * 版本升级
             */
            build
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String data, int id) {
                            try {
                                Log.e("SplashActivity", "版本更新" + data);
                                final JSONObject json = new JSONObject(data);
                                // Only a response with code 0 is examined; anything else leaves
                                // the info empty.
                                if (json.optInt("code", -1) == 0) {
                                    JSONObject upgradeData = json.optJSONObject("data");
                                    //检查是否需要更新版本
                                    if (UpgradeClient.isNewVersionSplash(upgradeData)) {
                                        String upgradeInfo = UpgradeClient.getUpgradeInfo(upgradeData);
                                        // Saved before starting UpgradeActivity, and the timer is
                                        // removed so the splash waits for that screen's result
                                        // instead.
                                        UpgradeClient.saveInfo(context, upgradeInfo);
                                        Intent intent = new Intent(context, UpgradeActivity.class);
                                        intent.putExtra("upgradeInfo", upgradeInfo);
                                        startActivityForResult(intent, 0x12);
                                        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                                        handler.removeCallbacks(runnable);
                                    } else {
                                        UpgradeClient.saveInfo(context, "-1");
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("SplashActivity", "版本更新", e);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 23 closes the splash without going further; any other result, including
        // backing out, continues as normal.
        if (resultCode == 23) {
            finish();
        } else {
            toFinish();
        }
    }

    /**
     * First launch, detected by the "iFir" flag defaulting to true, goes to GuideActivity and
     * clears the flag with commit(), which writes synchronously before moving on; later launches
     * go to login.
     */
    private void toFinish() {
        Intent intent = new Intent();
        SharedPreferences spfirst = getSharedPreferences("first", Context.MODE_PRIVATE);
        if (spfirst.getBoolean("iFir", true)) {
            intent.setClass(context, GuideActivity.class);
            SharedPreferences.Editor edit = spfirst.edit();
            edit.putBoolean("iFir", false);
            edit.commit();
        } else {
            intent.setClass(context, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the wait; the timer is removed so toFinish does not run twice.
        handler.removeCallbacks(runnable);
        toFinish();
    }
}
