/*
 * Lists the payment channels a user can collect money through, and sends a tap on a channel to the
 * screen that its id and audit state call for. The list presenter builds its request from
 * getParams_2 and returns rows, images and pop-up data through the view callbacks. A second
 * presenter posts the coordinates picked on a location screen. Each tap goes through an optional
 * tip dialog and a bank-certification check; channel 11 also needs camera permission, and the
 * permission result replays the tap. Child screens report back through onActivityResult with
 * result code 23, and while the screen is resumed a strong shake opens the code screen of channel
 * 13.
 */
package com.velnemex.gathering.View;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.dialog.FlmTipDialog;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveIdcardActivity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.BusinessEnterAuditActivity;
import com.velnemex.business.BusinessLocationActivity;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.gathering.GatheringLakalaActivity;
import com.velnemex.gathering.GatheringLakalaManageActivity;
import com.velnemex.gathering.Presenter.GatheringPresenter;
import com.velnemex.gathering.View.Adapter.BusinessAdapter;
import com.velnemex.gathering.View.CallView.GatheringView;
import com.velnemex.info.InfoBusinessPopUp;
import com.velnemex.info.InfoGatheringBusiness;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GatheringBusinessActivity2 extends BaseActivity implements GatheringView.SkbIndexView, GatheringView.ChJfPaySet_ltView {

    private Context                     context;
    private View                        inflate;
    private ProgressDialog              show;
    private ListView                    showdataListView;
    private BusinessAdapter             adapter;
    private GatheringPresenter.PostSkbIndexPresenter presenter;
    private GatheringPresenter.PostChJfPaySet_ltPresenter chJfPaySetPresenter;
    private SwipeRefreshLayout swipe;
    /**
     * Computed once when the class loads; it is true when Tools.isPackageHuas() is false. Click
     * and toHintPackage combine it with isLakala to decide whether a channel must be handed to
     * another app.
     */
    private final static boolean isHintChangePachage = !Tools.isPackageHuas();
    /**
     * Also fixed when the class loads; it adds the manage button to the title bar and the appid
     * entry in getParams_2.
     */
    private final static boolean isLakala = Tools.isPackageLakala();
    private FlmTipDialog mFlmTipDialog;
    /**
     * Set by setPopUpData from the list reply. Until then it is null, and showPopUpDialog skips
     * the tip.
     */
    private InfoBusinessPopUp mInfoBusinessPopUp;
    /**
     * Result of the location screen (request 18), kept so that getChJfPaySetParams can read the
     * coordinates when the presenter asks for them.
     */
    private Intent data;
    /**
     * -1 means no tap is waiting. Click stores the tapped row for channel 11 so that a granted
     * camera permission can replay it.
     */
    private int pendingPosition = -1;
    //初始化数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflate = LayoutInflater.from(this).inflate(R.layout.activity_gathering_business2, null);
        setContentView(R.layout.activity_gathering_business2);
        CreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // initSensorManager must run before initBeepSound: it sets playBeep from the ringer mode,
        // and initBeepSound builds the player only when playBeep is true.
        initSensorManager();
        initBeepSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops shake detection while the screen is not in front; onResume registers the listener
        // again.
        mSensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected void onDestroy() {
        // The player is built once in initBeepSound and reused across resumes, so it is released
        // only here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void CreateView() {
        setTitleText("选择收款类型");
        if (isLakala) {
            TextView btnRight = (TextView) findViewById(R.id.title_right_text);
            btnRight.setText("管理");
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 20: a result code 23 from the manage screen opens the
                    // channel-11 screen through toLakalaCbc.
                    startActivityForResult(new Intent(context, GatheringLakalaManageActivity.class), 20);
                }
            });
        }
        presenter = new GatheringPresenter.PostSkbIndexPresenter(this);
        chJfPaySetPresenter = new GatheringPresenter.PostChJfPaySet_ltPresenter(this);

        adapter = new BusinessAdapter(this);

        //添加数据
        presenter.PostSkbIndex();

        showdataListView = (ListView) findViewById(R.id.listview_gathering_showdata);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list, and DisMiss stops the spinner when the request
                // ends.
                presenter.PostSkbIndex();
            }
        });
        showdataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPopUpDialog(position);
            }
        });
    }

    private void showPopUpDialog(final int position) {
        // A reply without pop-up data has no tip to show, so the tap goes on at once.
        if (mInfoBusinessPopUp == null) {
            Click(position);
            return;
        }
        if (mFlmTipDialog == null) {
            // Built once from the first pop-up data and reused; later calls to setPopUpData do not
            // rebuild it.
            mFlmTipDialog = new FlmTipDialog(context,mInfoBusinessPopUp);
        }
        // The listener is replaced on every tap, so confirming the dialog always continues with
        // the row tapped last.
        mFlmTipDialog.setListener(new FlmTipDialog.ItListener() {
            @Override
            public void itemListener() {
                Click(position);
            }
        });
        // The tip dialog is shown first only when the pop-up data has display 0; otherwise the
        // tap goes on at once.
        if (mInfoBusinessPopUp.getDisplay() == 0) {
            mFlmTipDialog.show();
        } else {
            Click(position);
        }
    }

    private void Click(final int position) {
        // Audit state and channel id come from the adapter row; the audit value picks the screen
        // inside each channel case.
        final int audit = adapter.getaudit(position);
        final int adapterID = adapter.getID(position);
        loge.e("adapterID" + adapterID);
        // Every channel requires a bank certification value of 1. Any other value shows the
        // approval dialog and goes no further.
        if (ToolsUser.getUserCertBank() != 1) {
            new DialogApprove.Builder(context).show();
        } else {
            switch (adapterID) {
                case 11://拉卡拉
                    // Without camera permission this requests it and skips the channel. The tap
                    // is replayed from onRequestPermissionsResult once the permission is granted.
                    pendingPosition = position;
                    if (isGetPermission()) {
                        // With permission held, outside the matching package the user is sent to
                        // another app. Otherwise audit 2 opens the channel-11 screen and any other
                        // audit state goes to the payment screen.
                        if (isHintChangePachage && !isLakala) {
                            toHintPackage(adapterID);
                        } else {
                            if (2 == audit)
                                toLakalaCbc();
                            else
                                toPay(String.valueOf(adapterID));
                        }
                    }
                    break;
                case 10:
                    // Audit 3 opens the audit-status screen with state 5, audit 2 or 4 reopens the
                    // business form, and any other value goes straight to payment.
                    if (3 == audit) {
                        startActivity(new Intent(context, BusinessEnterAuditActivity.class).putExtra("state", 5));
                    } else if (2 == audit || 4 == audit) {
                        Tools.toActivity(context, BusinessActivity.class);
                    } else {
                        toPay(String.valueOf(adapterID));
                    }
                    break;
                case 9://即付宝
                    loge.e("audit" + audit);
                    switch (audit) {
                        // Audit 2 asks the user to confirm before it reopens the ID-card screen in
                        // state 10. Both this case and audit 4 (state 9) use request 17, and a
                        // successful return from it submits the channel-9 order in getJPosInfo.
                        case 2:
                            final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(true);
                            builder.setTitle("重要提示");
                            builder.setMessage("为确保审核通过，请确定照片资料正确后再提交。");
                            builder.setBtn0("下次再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.cancelDialog();
                                }
                            });
                            builder.setBtn1("去确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.cancelDialog();
                                    startActivityForResult(new Intent(context, ApproveIdcardActivity.class)
                                            .putExtra("state", 10), 17);
                                }
                            });
                            builder.show();
                            break;
                        case 4:
                            startActivityForResult(new Intent(context, ApproveIdcardActivity.class).putExtra("state", 9), 17);
                            break;
                        default:
                            // With ltflag 0 the location screen opens in mode 1 under request 18,
                            // and its result reaches chJfPaySetPresenter through
                            // getChJfPaySetParams.
                            if (0 == adapter.getLtflag(position))
                                startActivityForResult(new Intent(context, BusinessLocationActivity.class).putExtra("mode", 1), 18);
                            else if (isHintChangePachage && isLakala) {
                                toHintPackage(adapterID);
                            } else {
                                toPay(String.valueOf(adapterID));
                            }
                            break;
                    }
                    break;
                case 13:
                    // toPay treats "13" specially and opens the code screen instead of the payment
                    // screen.
                    toPay(String.valueOf(adapterID));
                    break;
                case 998:
                    // Opens the same code screen that channel 13 reaches through toPay.
                    Tools.toActicity(context, MineCodeActivity.class);
                    break;
                default:
                    ToolsToast.showLongToast("渠道Id有问题啊！");
                    break;
            }
        }
    }

    /**
     * Returns true at once below API 23 or when the camera permission is held. Otherwise it sends
     * request 123 and returns false, and onRequestPermissionsResult handles the answer.
     */
    private boolean isGetPermission () {
        boolean isBoolean = false;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
        } else {
            isBoolean = true;
        }
        return isBoolean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // Only the first result is checked, because the camera permission is the only one
            // requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replays the stored tap; Click now finds the permission granted and goes on.
                if (pendingPosition >= 0) {
                    Click(pendingPosition);
                }
            } else {
                // If the permission is denied, the user is offered a jump to the app's settings
                // page.
                ToolsDialog.showSureDialogCancelableTrue(GatheringBusinessActivity2.this, "您未打开相机权限。\n是否跳转应用权限设置界面？"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(GatheringBusinessActivity2.this);
                            }
                        });
            }
        }
    }

    private void toHintPackage(final int channelId) {
        // Only channels 11 and 9 set a message. Any other id leaves it empty and ends in the error
        // toast below.
        String message = "";
        boolean isInstalled = false;
        if (11 == channelId) {
            message = "当前应用不支持使用拉卡拉，需使用“9580商圈”";
            isInstalled = Tools.isPkgInstalled(context, "com.velnemex.rrgl");
        } else if (9 == channelId) {
            message = "当前应用不支持使用即付宝，需使用“9580商城”";
            isInstalled = Tools.isPkgInstalled(context, "com.velnemex.micromall");
        }
        if (TextUtils.isEmpty(message)) {
            com.velnemex.all.wannoo.ToolsToast.showToast("数据出错啦！");
        } else {
            // Copied into a final local so that the click listener can read it.
            final boolean isInstalled2 = isInstalled;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton("取消", null);
            // The button reads as confirm when the target app is installed and as download
            // otherwise; the click launches that app or opens its download page.
            builder.setPositiveButton(isInstalled ? "确定" : "下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isInstalled2) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                                11 == channelId ? "com.velnemex.rrgl" : "com.velnemex.micromall");
                        context.startActivity(intent);
                    } else {
                        Tools.toActionView(context, 11 == channelId ? "https://www.pgyer.com/rrgl" : "https://www.pgyer.com/rrga");
                    }
                }
            });
            builder.show();
        }
    }

    //*******************震动/声音*********************
    private SensorManager mSensorManager;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;// 提示声音
    private boolean playBeep;// 是否播放提示声音

    /**
     * Registers the accelerometer at UI rate and sets playBeep. Sound plays only in the normal
     * ringer mode, so silent or vibrate mode gives vibration alone.
     */
    private void initSensorManager() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                , SensorManager.SENSOR_DELAY_UI);
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
    }

    /**
     * Time of the last accepted shake. It starts at 0, so the first strong shake passes the 2500
     * ms gate.
     */
    private long timeLast;
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long timeCurrent = System.currentTimeMillis();
            // Allows at most one trigger every 2.5 seconds.
            if (timeCurrent - timeLast < 2500) return;
            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float[] values = event.values;
                float x = Math.abs(values[0]);
                float y = Math.abs(values[1]);
                float z = Math.abs(values[2]);
                // Counts the axes whose magnitude is below 15 m/s²; two or more low axes mean no
                // shake. Example: x=18, y=16, z=3 gives low 1 and fires, while x=20, y=2, z=9
                // gives low 2 and is ignored. At rest, gravity puts about 9.8 on a single axis, so
                // all three axes are low.
                int low = 0;
                if (x < 15) {
                    low++;
                }
                if (y < 15) {
                    low++;
                }
                if (z < 15) {
                    low++;
                }
                if (low > 1) {
                    return;
                }
                // Stamped only after a shake passes, so weak readings do not push the gate back.
                timeLast = System.currentTimeMillis();
                if (playBeep && mediaPlayer != null) {
                    mediaPlayer.start();
                }
                // Vibrates for 200 ms on every accepted shake. Sound plays only when a player was
                // prepared and playBeep is set.
                vibrator.vibrate(200);
                toPay("13");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Posts channel 9 with price 9 to the order endpoint after the ID-card screen succeeds. The
     * reply reloads the list so the new audit state shows.
     */
    private void getJPosInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", "9");
        map.put("price", "9");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        presenter.PostSkbIndex();
                        showSnackbar("您的资料已提交！请耐心等待审核");
                    }
                });
    }
    private void showSnackbar(String msg) {
        // Anchored to the swipe layout, so CreateView must have run first.
        Snackbar.make(swipe, msg, Snackbar.LENGTH_SHORT).show();
    }
    private void toPay(String channelId) {
        // Channel "13" opens the code screen. Every other id opens the payment screen, with the id
        // passed as the channelId extra.
        if (TextUtils.equals("13", channelId)) {
            Tools.toActivity(context, MineCodeActivity.class);
        } else {
            Intent intent = new Intent(context, GatheringActivity.class);
            intent.putExtra("channelId", channelId);
            startActivity(intent);
        }
    }

    private void initBeepSound() {
        // Builds the player only once, and only when sound is allowed; later resumes reuse it.
        if (playBeep && mediaPlayer == null) {
            try {
                // Makes the hardware volume keys adjust the music stream that the beep plays on.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 从新启动
                        mediaPlayer.seekTo(0);
                    }
                });

                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.shake_sound_male);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // setDataSource has already taken the descriptor, so it is closed right after.
                file.close();
                // Plays at one tenth volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.e("initBeepSound", "扫描初始化声音Exception", e);
                // Any failure leaves mediaPlayer null. Shakes then vibrate without sound, and the
                // next resume tries to build the player again.
                mediaPlayer = null;
            }
        }
    }
    //********************end***********************

    private void showApproveDialog() {
        // Shows the approval dialog only for users without bank certification, and only when a
        // stored hint message exists. Its button closes this screen.
        if (ToolsUser.getUserCertBank() != 1) {
            String strHint = ToolsUser.getMainHintDialog();
            if (!TextUtils.isEmpty(strHint)) {
                DialogApprove.Builder builder = new DialogApprove.Builder(context);
                builder.setMessage(strHint);
                builder.setBtn0ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 counts as success; any other result, including a cancel, is ignored.
        if (23 == resultCode) {
            if (17 == requestCode) {
                showSnackbar("资料修改成功！");
                // The ID-card screen (request 17) succeeded, so the channel-9 order is submitted.
                getJPosInfo();
            } else if (18 == requestCode) {
                // Stored before the call because the presenter reads the coordinates back through
                // getChJfPaySetParams.
                this.data = data;
                chJfPaySetPresenter.PostChJfPaySet_lt();
            } else if (19 == requestCode) {
                // The channel-11 screen returned, so the list is reloaded to show its new state.
                presenter.PostSkbIndex();
            } else if (20 == requestCode) {
                // The manage screen returned. Opening the channel-11 screen under request 19 makes
                // its own return reload the list.
                toLakalaCbc();
            }
        }
    }

    private void toLakalaCbc() {
        startActivityForResult(new Intent(context, GatheringLakalaActivity.class), 19);
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Keeps the dialog in show so that DisMiss can close it; DisMiss expects this call to have
        // run first.
        show = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        // A server error code leads only to the approval dialog; the message and the code
        // themselves are not shown.
        showApproveDialog();
    }

    @Override
    public void showCatchError(String msg) {
        // An unexpected error ends the screen after the toast.
        ToolsToast.showLongToast(msg);
        finish();
    }

    @Override
    public void showNetError(String netmsg) {
        // Retry runs the list request again.
        ToolsDialog.showRetryDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.PostSkbIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context, losemsg);
    }

    @Override
    public void DisMiss() {
        //在视图释放刷新
        swipe.setRefreshing(false);
        show.dismiss();
    }

    @Override
    public void showDialog(String message) {
        // Keeps only the first message: once a hint is stored, later messages are dropped.
        if (TextUtils.isEmpty(ToolsUser.getJfHintMessage())) {
            ToolsUser.saveJfHintMessage(message);
        }
    }

    @Override
    public void setCallImage(HashMap<Integer, String> ImgURL) {
        adapter.setListImg(ImgURL);
    }

    @Override
    public void setPopUpData(InfoBusinessPopUp popUp) {
        this.mInfoBusinessPopUp = popUp;
    }


    @Override
    public void setCallData(ArrayList<InfoGatheringBusiness> itemList) {
        // The adapter is set again on each reply so that the list redraws with the new rows.
        adapter.setListData(itemList);
        showdataListView.setAdapter(adapter);
    }
    @Override
    public Map<String, String> getParams_2() {
        HashMap<String, String> Params = new HashMap<>();
        // Every list request carries the token. The appid entry of 2 is added only in the package
        // where isLakala holds.
        Params.put("token", ToolsUser.getUserToken());
        if (isLakala) {
            Params.put("appid", "2");
        }
        return Params;
    }

    @Override
    public void ShowSnackbar() {
        // Called after the coordinates are accepted; it reloads the list so the channel row
        // reflects them.
        ToolsToast.showLongToast("坐标提交成功！");
        presenter.PostSkbIndex();
    }

    @Override
    public Map<String, String> getChJfPaySetParams() {
        HashMap<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // data must hold the location screen's result from request 18; its mLongitude and
        // mLatitude extras become the posted values.
        Params.put("longitude", data.getStringExtra("mLongitude"));
        Params.put("latitude", data.getStringExtra("mLatitude"));
        return Params;
    }
}
