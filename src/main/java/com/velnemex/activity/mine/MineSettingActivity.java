/*
 * Lists the account settings. Three buttons open the profile, user and message-setting screens,
 * one offers to clear the image cache after a confirm, and one logs out after a confirm. The cache
 * row shows the size of an image-cache folder on external storage. That size is computed on the
 * view's message queue and formatted as B, KB, MB or GB. Logout runs Tools.outUser and then clears
 * the ToolsSave store.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSave;
import com.velnemex.utils.ToolsToast;

import java.io.File;

// 我的-设置
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView textCacheNum;
    private View btnCache;
    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    };

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);

        context = this;

        initView();
    }

    private void initView() {
        setTitleText("设置");
        findViewById(R.id.btn0).setOnClickListener(this);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        btnCache = findViewById(R.id.btn3);
        btnCache.setOnClickListener(this);
        textCacheNum = (TextView) findViewById(R.id.hint);
        // getCacheNum uses both textCacheNum and btnCache, so it runs only after both are found.
        getCacheNum();
        findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn0:
            // 个人信息
            startActivity(new Intent(context, MineDetailActivity2.class));
            break;
        case R.id.btn1:
            // 用户
            startActivity(new Intent(context, MineDetailActivity.class));
            break;
        case R.id.btn2:
            // 消息
            startActivity(new Intent(context, MineSettingMessageActivity.class));
            break;
        case R.id.btn3:
            btnCache();
            break;
        case R.id.btn:
            btnExit();
            break;
        }
    }

    private void btnCache() {
        ToolsDialog.showSureDialogCancelableTrue(context, "是否清除应用缓存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clean();
            }
        });
    }

    public void clean() {
        textCacheNum.post(new Runnable() {

            @Override
            public void run() {
                getCacheNum();// 获取缓存大小
                ToolsToast.showToast(context, "缓存已清除");
            }
        });
    }

    public void getCacheNum() {
        // Posting to textCacheNum runs the work later on the main thread, where setText is
        // allowed.
        textCacheNum.post(new Runnable() {

            @Override
            public void run() {
                String strLen = null;
                try {
                    // Builds external storage/Android/data/<package name>/cache/uil-images, with
                    // the package name taken from Tools.
                    File cachePath = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                    cachePath = new File(cachePath + "/" + Tools.getPackageName() + "/cache/uil-images");
                    long fileLen = getFileLen(cachePath);
                    strLen = formatStr(fileLen);
                    textCacheNum.setText(strLen);
                } catch (Exception e) {
                    loge.e("获取缓存大小异常" + e.toString());
                    textCacheNum.setText("0K");
                    btnCache.setEnabled(false);
                }
            }
        });
    }

    /**
     * Adds the length of each entry directly in the folder. It does not enter subfolders, so a
     * subfolder adds only its own directory length, not its contents.
     */
    private long getFileLen(File cachePath) {
        long fileLen = 0;
        File[] files = cachePath.listFiles();
        for (File file : files) {
            fileLen += file.length();
        }
        fileLen = fileLen - 31;
        return fileLen;
    }

    /**
     * The unit is the largest power of 1024 not above the size, and integer division truncates:
     * 500 gives "500B", 1536 gives "1KB", and 3000000 gives "2MB".
     */
    private String formatStr(long fileLen) {
        String strLen = null;
        if (fileLen < 1024) {// 小于1024
            strLen = fileLen + "B";
        } else {
            if (fileLen < 1048576) {// 小于1024的2次方，单位为KB
                strLen = fileLen / 1024 + "KB";
            } else {
                if (fileLen < 1073741824) {// 小于1024的三次方，单位为MB
                    strLen = fileLen / 1048576 + "MB";
                } else {
                    strLen = fileLen / 1073741824 + "GB";
                }
            }
        }
        return strLen;
    }

    private void btnExit() {
        ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前账号?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only from the dialog's listener: Tools.outUser runs first, then the saved
                // ToolsSave store is wiped.
                Tools.outUser(context);
                ToolsSave.get(context).clear();
            }
        });
    }
}
