/*
 * Hosts the app's main screen: five tab buttons switch between subclass-supplied fragments in one
 * container, and the activity also handles shaking the phone, upgrade prompts, an approval hint
 * and back-press behaviour. onCreate builds the tabs and shows the first fragment, may show an
 * approval or upgrade dialog, and opens an advertising screen. onResume registers the
 * accelerometer, prepares the beep and checks for a pending upgrade, and onPause unregisters the
 * sensor. The upgrade state is a string kept by UpgradeClient: empty means not yet checked, "-1"
 * means nothing to do, and anything else is upgrade info to act on.
 */
package com.velnemex.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velnemex.activity.index.IndexRateActivity3;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.all.port.Port;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.rrgl.R;
import com.velnemex.user.LoginActivity;

import java.util.Arrays;

import org.json.JSONObject;

public abstract class MainBaseActivity extends BaseActivity {

    /**
     * Set true in onCreate and false in onDestroy, so it tracks whether a main activity instance
     * has been created and not yet destroyed, not whether it is actually visible; being static, it
     * is shared by every subclass.
     */
    public static boolean isForeground = false;//正在前台

    /**
     * Button ids in tab order; an id's position here is also its fragment index. tabClick finds it
     * with Arrays.binarySearch, which only returns the right position when these ids are in
     * ascending order.
     */
    private static final int[] btnIds = {R.id.main_btn0, R.id.main_btn1,
            R.id.main_btn2, R.id.main_btn3, R.id.main_btn4,};

    private View[] mTabs;
    /**
     * Supplied once by initFragment and indexed by tab position, so it needs an entry for each of
     * the five buttons.
     */
    private Fragment[] fragments;
    //定义Fragment下标
    private int index;
    @SuppressWarnings("FieldCanBeLocal")
    private Context context;

    /**
     * True for one second after the first back press on tab 0; a second press while it is set
     * exits.
     */
    private boolean isBack;

    /**
     * Called once from initView; element 0 is shown first, and the rest are added to the container
     * only when their tab is first chosen.
     */
    protected abstract Fragment[] initFragment();

    /**
     * Layout passed to setContentView; it must contain main_container and the five main_btn views,
     * because initView calls methods on each looked-up view.
     */
    protected abstract int initLayoutId();

    //摇一摇************************************************************************
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause so shake detection runs only while the activity
        // is resumed; mSensorManager was set in onCreate, which always runs first.
        mSensorManager.registerListener(sensorEventListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager
                .SENSOR_DELAY_UI);
        // playBeep is recomputed on every resume, so switching the phone to silent or vibrate
        // mutes the shake sound the next time the activity comes back.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager
                .RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only the first time playBeep is true; later resumes reuse it.
        initBeepSound();//初始化声音

        //自动检查版本升级
        final String upgradeInfo = UpgradeClient.getInfo(this);
        // Empty info means no check result has been stored yet, so it is fetched from the server;
        // any stored value goes to toUpgrade, which ignores "-1".
        if(TextUtils.isEmpty(upgradeInfo)){
            getVersionsData();
        }else{
            toUpgrade(upgradeInfo);
        }
    }

    /**
     * Queries the update endpoint quietly, without progress UI or token. A newer version goes
     * straight to toUpgrade; otherwise "-1" is stored so later resumes skip the request. Errors
     * are ignored, leaving the info empty so the next onResume tries again.
     */
    private void getVersionsData() {
        new ToolsHttp(context, Port.USER.UPDATE)
                .setIsProgress(false)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonError(Exception e) {
                    }

                    @Override
                    public void onJsonData(String data, String hint) {
                        super.onJsonData(data, hint);
                        try {
                            final JSONObject json = new JSONObject(data);
                            //检查是否需要更新版本
                            if (UpgradeClient.isNewVersionSplash(json)) {
                                final String info = UpgradeClient.getUpgradeInfo(json);
                                toUpgrade(info);
                            } else {
                                UpgradeClient.saveInfo(context, "-1");
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Acts only on real upgrade info, that is non-empty and not "-1"; after handing it to
     * UpgradeClient it stores "-1" so the same prompt does not reappear on the next resume.
     */
    private void toUpgrade(final String upgradeInfo) {
        if (!TextUtils.isEmpty(upgradeInfo)) {
            if (!TextUtils.equals("-1", upgradeInfo)) {
                UpgradeClient.toUpgrade(context, upgradeInfo);
                UpgradeClient.saveInfo(context, "-1");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(sensorEventListener);
    }
    //摇一摇************************************************************************

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Mode 1 or 2 sends the user back to login with the same mode and closes this screen; any
        // other value, including the default 0 when the extra is missing, is ignored.
        int mode = intent.getIntExtra("mode", 0);
        loge.e("onNewIntent:" + mode);
        if (mode == 1 || mode == 2) {//重新登录
            final Intent intentNew = new Intent(context, LoginActivity.class);
            intentNew.putExtra("mode", mode);//带过去已读原因下标方便处理
            startActivity(intentNew);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        ToolsUser.saveJfHintMessage("");
        // Releases the beep player; nulling it lets a later initBeepSound call build a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the tab buttons, and context must be
        // assigned before any dialog or intent uses it.
        setContentView(initLayoutId());
        context = this;
        isForeground = true;
        //传感器管理著.
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initView();//初始化视图
        showApproveAndUpgradeDialog();
        // The advertising screen is opened on every creation, on top of this one, with the values
        // ToolsUser returns for indexes 0 and 1.
        startActivity(new Intent(context, AdvertisingActivity.class)
                .putExtra("advertisingImage", ToolsUser.getAdvertisingData(0))
                .putExtra("advertisingUrl", ToolsUser.getAdvertisingData(1)));

        String userId = ToolsUser.getUserId();
        JPushInterface.setAlias(context, 2016, userId);//设置  极光推送别名
    }

    /**
     * Wires each of the five buttons to tabClick and adds only the first fragment; the others are
     * not attached until their tab is selected in cutTab.
     */
    private void initView() {
        mTabs = new View[5];
        final int len = btnIds.length;
        for (int i = 0; i < len; i++) {
            mTabs[i] = findViewById(btnIds[i]);
            mTabs[i].setOnClickListener(tabClick);
        }
        mTabs[0].setSelected(true);
        fragments = initFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragments[0])//第一个参数为容器根布局，第二个为fragment
                .show(fragments[0])//默认显示第一项
                .commit();
    }

    /**
     * Example: from tab 0, cutTab(3) hides fragment 0, adds fragment 3 if this is its first visit,
     * shows it and moves the selected state to button 3; calling cutTab(3) again does nothing.
     * Fragments are hidden, not removed, so each keeps its state.
     */
    protected void cutTab(int current) {
        if (current != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[index]);
            if (!fragments[current].isAdded()) {
                trx.add(R.id.main_container, fragments[current]);
            }
            trx.show(fragments[current]).commit();
            mTabs[index].setSelected(false);
            mTabs[current].setSelected(true);
            index = current;
        }
    }

    /**
     * The approval hint takes priority; the upgrade dialog appears only when no hint was shown, so
     * at most one of the two opens on creation.
     */
    private void showApproveAndUpgradeDialog(){
        if(!showApproveDialog()){
            showUpgradeDialog();
        }
    }

    /**
     * Shown only when getUserCertBank is not 1 and a hint text is stored. Returns true when the
     * dialog opens so callers can stop the action they were about to start.
     */
    private boolean showApproveDialog(){
        boolean shown = false;
        if (ToolsUser.getUserCertBank() != 1) {
            final String strHint = ToolsUser.getMainHintDialog();
            if (!TextUtils.isEmpty(strHint)) {
                new DialogApprove.Builder(context).setMessage(strHint).show();
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Applies to user groups up to 1, and only while the don't-show flag for that group allows it.
     * The dialog cannot be dismissed by back or an outside touch, so one of its two buttons must
     * close it; group 1 gets its own message and button text.
     */
    private boolean showUpgradeDialog() {//升级 提示框

        boolean shown = false;

        final int userGroup = ToolsUser.getUserGroup();
        if (userGroup <= 1 && ToolsUser.getISShowUpgraded(userGroup)) {//是普通用户 点了不再显示也不弹出来
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Window window = dialog.getWindow();
            window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);//动画
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);//设置背景 透明
            window.setContentView(R.layout.dialog_upgraded_users);//加载布局文件
            window.setGravity(Gravity.CENTER);//设置window显示位置

            final CheckBox check = (CheckBox) window.findViewById(R.id.check);
            window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeDialogCancel(check, userGroup, dialog);
                }
            });
            TextView btn1 = (TextView) window.findViewById(R.id.btn1);
            if (1 == userGroup) {
                TextView message = (TextView) window.findViewById(R.id.message);
                message.setText("恭喜您已升级为银牌会员，在线升级可享受更低费率，更高分润。");
                btn1.setText("马上升级");
            }
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog, saving the checkbox choice, before opening the rate
                    // screen.
                    upgradeDialogCancel(check, userGroup, dialog);
                    Tools.toActicity(context, IndexRateActivity3.class);
                }
            });
            shown = true;
        }

        return shown;
    }

    /**
     * Saves the don't-show choice for this user group only when the box is ticked, then closes the
     * dialog either way.
     */
    private void upgradeDialogCancel(CheckBox check, final int mode, AlertDialog dialog) {
        if (check.isChecked()) {
            ToolsUser.saveNoShowUpgraded(mode);//设置是否显示
        }
        dialog.cancel();
    }

    @Override
    public void onBackPressed() {
        // From any other tab, back first returns to tab 0 instead of leaving.
        if (index != 0) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[index]);
            trx.show(fragments[0]).commit();
            mTabs[index].setSelected(false);
            mTabs[0].setSelected(true);
            index = 0;
        } else {
            // Double-press to exit: the first press on tab 0 sets isBack and shows a hint, which a
            // posted task clears after 1000 ms; only a second press inside that window reaches
            // super.onBackPressed.
            if (!isBack) {
                isBack = true;
                ToolsToast.showToast("再点一下！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBack = false;
                    }
                }, 1000);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Both entry actions are blocked while the approval hint applies; showApproveDialog shows it
     * and returns true in that case.
     */
    public void btnGathering(View v) {
        if(!showApproveDialog()){
            Tools.toActivity(context, GatheringActivity2.class);
        }
    }

    public void btnPay(View v) {
        if(!showApproveDialog()){
            Tools.toActivity(context, GatheringBusinessActivity2.class);
        }
    }

    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's id is located in btnIds to get the tab index, e.g. main_btn2
            // gives 2.
            int ind = Arrays.binarySearch(btnIds, v.getId());
            cutTab(ind);
        }
    };


    //摇一摇功能，使用加速度传感器。
    private SensorManager mSensorManager;
    //播放声音
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    //震动
    private Vibrator vibrator;
    //摇一摇间隔时间
    private long timeLast;

    /**
     * Triggers when at least two axes exceed 15 in absolute value; at rest gravity (about 9.8)
     * sits mostly on one axis, so n is 3 and nothing happens. Example: values (16, 18, 9) give n =
     * 1 and trigger a beep, a 200 ms vibration and the code screen. timeLast starts at 0, so the
     * first shake passes the time check, and each trigger blocks further ones for 2500 ms.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            final long timeCurrent = System.currentTimeMillis();
            if (timeCurrent - timeLast >= 2500) {//间隔2.5秒
                int sensorType = event.sensor.getType();
                if (sensorType == Sensor.TYPE_ACCELEROMETER) {//传感器类型
                    float[] values = event.values;
                    float x = Math.abs(values[0]);
                    float y = Math.abs(values[1]);
                    float z = Math.abs(values[2]);
                    int devide = 15;
                    int n = 0;
                    if (x < devide) {
                        n += 1;
                    }
                    if (y < devide) {
                        n += 1;
                    }
                    if (z < devide) {
                        n += 1;
                    }
                    // n counts axes below the threshold, so n <= 1 means two or three axes are
                    // above it.
                    if (n <= 1) {
                        timeLast = System.currentTimeMillis();
                        // Sound needs both the ringer check and a prepared player; if
                        // initBeepSound failed, the player is null and only vibration happens.
                        if (playBeep && mediaPlayer != null) {
                            mediaPlayer.start();//播放声音
                        }
                        vibrator.vibrate(200);//震动
                        Tools.toActicity(context, MineCodeActivity.class);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @SuppressWarnings("deprecation")
    private void initBeepSound() {
        // Builds the player once, only when the beep is allowed; a null check keeps repeated
        // resumes from creating a second one.
        if (playBeep && mediaPlayer == null) {
            try {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Rewinding on completion lets the next shake's start() replay the sound from the
                // beginning.
                mediaPlayer.setOnCompletionListener(
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.seekTo(0);
                            }
                        });
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.shake_sound_male);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
                        .getLength());
                file.close();
                // Plays at 10% of stream volume on both channels.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.e("initBeepSound", "Exception", e);
                // On any setup failure the player is dropped, so shakes continue without sound and
                // a later resume may try again.
                mediaPlayer = null;
            }
        }
    }
}
