/*
 * Dialog-styled screen that presents one available upgrade, then downloads the new APK and opens
 * it. It reads the upgrade JSON from the "upgradeInfo" extra to get the force flag, version name,
 * notes and download URL, and it finishes at once if that JSON fails to parse. The confirm button
 * either offers to install a large enough local copy or starts an OkHttp download in loadApk,
 * whose FileCallBack drives the progress bar, the buttons and a completion notification. On API 23
 * and up, storage permission is requested first, and the download restarts from
 * onRequestPermissionsResult. Leaving returns result 22 on the optional paths and 23 on the forced
 * ones, and both back presses and outside taps are ignored.
 */
package com.velnemex.all.user;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.port.Info;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class UpgradeActivity extends BaseActivity {

    /**
     * One fixed ID means each notify replaces the earlier notification, and initView can clear any
     * notification left from an earlier visit.
     */
    private static final int NOTIFY_ID = 3619;//通知id
    private Notification mNofity;//通知
    private NotificationManager mNotifyMgr;

    private boolean isForce;
    private Context context;
    private TextView textTitle;
    private TextView textMessage;
    private TextView textBtn0;
    private TextView textBtn1;
    private TextView textBtn2;
    private ProgressBar mProgress;//进度条

    private String newVersionName;
    private String androidinfo;           //apk更新信息
    /**
     * onCreate overwrites this with versionUrl, which is "" if the key is absent, so loadApk's
     * empty check tests the parsed value and not this default.
     */
    private String androidurl = Tools.getDownloadFtp();        //apk下载地址
    /**
     * Only a file name; every use prefixes it with Info.PATH_SAVE.
     */
    private String apkPathName;      //APK本地地址

    private String upgradeInfo;     //网络数据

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
        setContentView(R.layout.activity_upgrade);

        context = this;

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        setFinishOnTouchOutside(false);

        // Called before parsing, so the prompt counts as shown even when the info turns out
        // invalid.
        UpgradeClient.saveInfoShow(context);// 保存已经显示更新提示框，防止后台重复弹出
        upgradeInfo = getIntent().getStringExtra("upgradeInfo");
        loge.e(getIntent().getExtras().toString() + "__传进来的数据__" + upgradeInfo);
        try {
            JSONObject data = new JSONObject(upgradeInfo);
            // An absent versionForce means the upgrade is optional.
            isForce = data.optBoolean("versionForce", false);
            newVersionName = data.optString("versionName");
            androidinfo = data.optString("versionInfo");
            androidurl = data.optString("versionUrl");
        } catch (Exception e) {
            Log.e("版本更新界面", "解析信息出错", e);
            ToolsToast.showToast("升级信息有误,请返回重试!");
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        textTitle = (TextView) findViewById(com.kaola.sdk.R.id.title);
        textMessage = (TextView) findViewById(R.id.message);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        textBtn0 = (TextView) findViewById(R.id.btn0);
        textBtn1 = (TextView) findViewById(R.id.btn1);
        textBtn2 = (TextView) findViewById(R.id.btn2);

        Calendar c = Calendar.getInstance();
        // Only the day of the month is used. On the 7th with versionName "2.1/3" the name is
        // "rrg72.1_3.apk", so the same version downloaded on another day gets a different name and
        // btnSure will not find it.
        apkPathName = "rrg" + c.get(Calendar.DATE) + toFileNamePart(newVersionName) + ".apk";

        textMessage.setText(androidinfo);

        textBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel();
            }
        });
        // Opens and copies the alternate download address from Info. Returning false leaves the
        // long press unconsumed, so lifting the finger can still deliver the normal click as well.
        textBtn0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Tools.toActionView(context, Info.DOWNLOAD_QQ);

                ToolsText.copy(context, Info.DOWNLOAD_QQ, "");
                return false;
            }
        });
        textBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
        // Same as above, but with the address from Tools.getDownloadPgy(); the normal click can
        // still follow.
        textBtn1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Tools.toActionView(context, Tools.getDownloadPgy());

                ToolsText.copy(context, Tools.getDownloadPgy(), "");
                return false;
            }
        });

        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears a reminder posted by an earlier cancel, because tapping that reminder is one way
        // this screen opens.
        mNotifyMgr.cancel(NOTIFY_ID);
    }

    private static String toFileNamePart(String value) {
        if (value == null) return "";
        // Turns path separators, characters reserved in file names and control characters 0 to 31
        // into underscores, so "1.0/beta" becomes "1.0_beta" and cannot add a directory level.
        return value.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }

    private void btnCancel() {
        // When forced, "关闭应用" posts the reminder, then exits through Tools.outAppNoClear if the
        // main screen is in front, and otherwise returns 23. Not forced, it posts the same
        // reminder and returns 22.
        if (isForce) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("您当前版本过低,如果不更新将无法使用!\n是否取消更新?");
            builder.setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showNotify();
                    if (Tools.isMainForeground()) Tools.outAppNoClear(context);
                    else setResult(23);
                    finish();
                    UpgradeActivity.this.overridePendingTransition(0, 0);
                }
            });
            builder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnSure();
                }
            });
            builder.show();
        } else {
            showNotify();
            setResult(22);
            finish();
        }
    }

    /**
     * Tapping the notification reopens this activity with the same upgradeInfo.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code 0,
     * so the tap opens the latest info.
     */
    private void showNotify() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dialog_upgrade);
        views.setTextViewText(com.kaola.sdk.R.id.text, "有新的版本，点击查看详情");

        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("upgradeInfo", upgradeInfo);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNofity = new NotificationCompat.Builder(context)
                .setSmallIcon(com.velnemex.base.R.mipmap.icon)
                .setTicker("版本更新提示")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContent(views)
                .setContentIntent(contentIntent)
                .build();
        mNotifyMgr.notify(NOTIFY_ID, mNofity);
    }

    private void btnSure() {
        final File file = new File(Info.PATH_SAVE + apkPathName);
        // Only a file over 10,000,000 bytes counts as an earlier complete download; a smaller or
        // missing file goes straight to loadApk.
        if (file.exists() && file.length() > 10 * 1000 * 1000) {
            Log.e("版本更新", file.toString() + "__文件大小__" + file.length());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("当前版本已下载到本地，重新下载将覆盖旧文件，是否选择重新下载？");
            builder.setNegativeButton("马上安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toInstall(file);
                }
            });
            builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadApk();
                }
            });
            builder.show();
        } else {
            if (!file.exists()) {
                // Creates the Info.PATH_SAVE directories so the download has somewhere to write.
                file.getParentFile().mkdirs();
            }
            loadApk();
        }
    }

    private void toInstall(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void loadApk() {
        if (TextUtils.isEmpty(androidurl)) {
            ToolsToast.showToast("下载地址出错！");
            return;
        }
        // Without permission this returns after requesting it, and onRequestPermissionsResult
        // calls loadApk again once the user grants it.
        if (!this.isGetPermission()) return;
        final RequestCall build = OkHttpUtils.get().url(androidurl).build();
        build.execute(new FileCallBack(Info.PATH_SAVE, apkPathName) {

            // Belongs to one download, so the total size is written once per attempt; a retry
            // builds a new callback and shows the size again.
            private boolean sizeShown;

            @Override
            public void onBefore(Request request, int id) {
                textTitle.setText("应用下载中…");
                textBtn0.setVisibility(View.GONE);
                textBtn1.setEnabled(false);
                textBtn1.setText("下载中");
                mProgress.setProgress(0);
                mProgress.setVisibility(View.VISIBLE);
                textBtn2.setVisibility(View.VISIBLE);
                // Confirming aborts the call, deletes the partial file and closes the screen
                // without setting a result.
                textBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsDialog.showSureDialogCancelableTrue(context, "应用下载中，是否取消下载?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                build.cancel();
                                File file = new File(Info.PATH_SAVE + apkPathName);
                                if (file.exists()) file.delete();
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                if (!sizeShown) {
                    sizeShown = true;
                    DecimalFormat df = new DecimalFormat("0.00");
                    // total is in bytes, so 15,728,640 shows as "大小:15.00M".
                    textBtn1.setText("大小:" + df.format(total / 1024f / 1024) + "M");
                }
                // progress runs from 0 to 1, so 0.374 becomes 37.
                int pro = (int) (100 * progress);
                mProgress.setProgress(pro);
                textMessage.setText(pro + "%");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Deletes the partial file, so btnSure's size check cannot later mistake a large
                // fragment for a finished APK.
                File partFile = new File(Info.PATH_SAVE + apkPathName);
                if (partFile.exists()) partFile.delete();
                textTitle.setText("下载失败");
                textBtn1.setEnabled(true);
                textBtn1.setText("重试");
                // Replaces the listener on the same button; before this it called btnSure.
                textBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadApk();
                    }
                });
                textMessage.setText("请检查网络或打开权限后重试");
                textBtn2.setText("取消");
                textBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same result codes as btnCancel, 23 when forced and 22
                        // otherwise, but posts no reminder.
                        if (isForce) {
                            setResult(23);
                            finish();
                            UpgradeActivity.this.overridePendingTransition(0, 0);
                        } else {
                            setResult(22);
                            finish();
                        }
                    }
                });
                textBtn2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(File file, int id) {
                textTitle.setText("下载完成!");
                // The installer opens right away. textBtn1 becomes "安装" but keeps whatever click
                // listener it already had.
                toInstall(file);
                textMessage.setText("下载完成!");
                textBtn1.setEnabled(true);
                textBtn1.setText("安装");
                textBtn2.setVisibility(View.GONE);

                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dialog_upgrade);
                views.setTextViewText(com.kaola.sdk.R.id.text, "应用下载完成，请点击安装");

                // Tapping this notification opens the installer on the downloaded file itself, not
                // this screen.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(
                        Uri.fromFile(new File(String.valueOf(file))),
                        "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context, 0, intent, 0);

                mNofity = new NotificationCompat.Builder(context)
                        .setSmallIcon(com.velnemex.base.R.mipmap.icon)
                        .setTicker("版本更新提示")
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .setContent(views)
                        .setContentIntent(contentIntent)
                        .build();
                mNotifyMgr.notify(NOTIFY_ID, mNofity);
            }
        });
    }

    private boolean isGetPermission() {
        boolean granted = true;
        // Below API 23 storage permission comes with installation, so this stays true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast("需要授权应用使用设备的存储空间，请点击允许");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        49);
                granted = false;
            }
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (49 == requestCode) {
            // An empty result array, as when the request is interrupted, is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadApk();
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用的存储空间，无法下载。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }

    /**
     * The empty body ignores back presses, so the screen closes only through its buttons.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽按返回键
    }
}
