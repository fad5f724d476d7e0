/*
 * Shows the image whose path arrives in the "wannooData" extra inside a ClipImageLayout. When the
 * title-bar confirm button is pressed, it crops the image on a worker thread and saves the crop
 * through WannooShareHelper.saveBitmapLight. It then returns the saved path under the same extra
 * with SkipResult.SUCCESS. WannooUploadActivity starts it with request code 9988 and uploads the
 * path that comes back.
 */
package com.velnemex.user.upload;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velnemex.all.clip.ClipImageLayout;
import com.velnemex.repayment.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.tools.SkipResult;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

public class WannooUploadClipActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_upload_clip);

        // initView must run first so that clip is assigned before initData loads the bitmap into
        // it.
        initView();
        initData();
    }

    private ClipImageLayout clip;

    private void initData() {
        try {
            String imagePath = getIntent().getStringExtra("wannooData");
            // Any exception while loading the image shows a dialog, and its button closes the
            // screen without setting a result.
            clip.setBitmap(context, imagePath);
        } catch (Exception e) {
            L.e("压缩并显示图片出错啦！");
            showDataErrorMustFinish();
        }
    }

    private void initView() {
        setTitleText("照片裁剪");

        clip = (ClipImageLayout) findViewById(R.id.wannoo_upload_clip);

        setTitleRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn(clip);
            }
        });
    }

    private void btn(final ClipImageLayout clip) {
        // The progress dialog stays up until the UI-thread step below dismisses it, which happens
        // in both outcomes.
        final ProgressDialog show = ProgressDialog.show(context, "", "图片裁剪中…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cropping and saving run off the UI thread. The bitmap is recycled after saving
                // because only the file path is passed on.
                Bitmap bitmap = clip.clip();
                // 调用 保存bitmap的方法
                final String imagePath = WannooShareHelper.saveBitmapLight(bitmap);
                try {
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                } catch (Exception e) {
                    Log.e("裁剪界面", "图片清除异常", e);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty path means saving failed, so the screen stays open and the user
                        // can press confirm again.
                        if (TextUtils.isEmpty(imagePath)) {
                            show.dismiss();
                            ToolsToast.showToast("图片裁剪出错啦!");
                        } else {
                            show.dismiss();
                            Intent data = new Intent();
                            data.putExtra("wannooData", imagePath);//返回图片路径
                            setResult(SkipResult.SUCCESS, data);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    protected void showDataErrorMustFinish() {
        ToolsDialog.showHintDialog(context, "数据出错啦！请返回重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
