/*
 * Saves bitmaps and snapshots of views as image files, and also opens the share screen and copies
 * text to the clipboard. Snapshot methods draw a view into a bitmap and hand it to saveBitmap,
 * which writes a PNG under the external storage root in a folder named after the app, asks the
 * media scanner to index it and may then show a hint dialog whose extra button opens WeChat,
 * Alipay or QQ. saveBitmapBig follows the same path but writes JPEG, while the saveBitmapLight
 * methods write quietly, without a progress dialog, scan or hint. getIconSavePath caches the app
 * icon as a PNG beside the Light files under PATH_SAVE_EXTERNAL. Every method that builds a path
 * returns it on success and an empty string on failure.
 */
package com.velnemex.user.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velnemex.all.DemoApplication;
import com.velnemex.base.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.utils.ToolsToast;
import com.zhy.autolayout.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WannooShareHelper {

    /**
     * App-specific external files directory "external" plus a trailing slash, computed once when
     * the class loads, so DemoApplication's context must exist before any member here is touched.
     */
    public static final String PATH_SAVE_EXTERNAL = DemoApplication.
            getAppContext().getExternalFilesDir("external") + "/";

    public static final String BROADCAST_ACTION = "shareAction";

    public static final String BROADCAST_RESULT_CODE = "resultCode";

    public static final String BROADCAST_RESULT_MSG = "resultMessage";

    //打开分享页面
    public static void toShare(Context from, WannooShareExtra extra) {
        // A null extra starts nothing; otherwise the extra travels to WannooShareActivity under
        // the key "wannooData".
        if (null != extra) {
            Intent intent = new Intent(from, WannooShareActivity.class);
            intent.putExtra("wannooData", extra);
            from.startActivity(intent);
            try {
                // The slide-in animation can only be set on an Activity; other contexts start the
                // screen without it, and any error here is ignored because the activity has
                // already been started.
                if (from instanceof Activity) {
                    ((Activity) from).overridePendingTransition(R.anim.in_from_bottom, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves with an empty name, so saveBitmap makes a timestamped one, in DEF mode, which ends
     * with a plain "saved" dialog.
     */
    public static String saveView(Context context, View v) {
        return saveView(context, v, "");
    }

    public static String saveView(Context context, View v, WannooShareMode shareMode) {
        return saveView(context, v, "", shareMode);
    }

    private static String saveView(Context context, View v, String fileName) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // The cache bitmap belongs to the view and is freed by destroyDrawingCache, so a copy is
        // taken first; that copy is the one saveBitmap later recycles.
        bitmap = Bitmap.createBitmap(bitmap);
        v.destroyDrawingCache();
        return saveBitmap(context, fileName, bitmap, WannooShareMode.DEF);
    }

    public static String saveView(Context context, View v, String fileName, WannooShareMode shareMode) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        bitmap = Bitmap.createBitmap(bitmap);
        v.destroyDrawingCache();
        return saveBitmap(context, fileName, bitmap, shareMode);
    }

    //缩放到0.9倍后保存，不弹提示框
    public static String saveShareView(Context context, View v) {
        // Builds the cache without turning the drawing cache on for the view and without the copy
        // step used by saveView.
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        Matrix matrix = new Matrix();
        // Scaling by 0.9 on both axes turns, for example, a 1000x2000 view into a 900x1800 bitmap,
        // which is a new bitmap and so outlives destroyDrawingCache.
        matrix.setScale(0.9f, 0.9f);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        v.destroyDrawingCache();
        return saveBitmap(context, "", tempBitmap, WannooShareMode.OTHER);
    }

    //保存图片
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        return saveBitmap(context, fileName, bitmap, WannooShareMode.DEF);

    }

    //保存图片
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap, WannooShareMode shareMode) {

        // A null bitmap gets a toast and an empty path, before any dialog or file is created.
        if (bitmap == null) {
            ToolsToast.showToast("出了点问题！");
            return "";
        }

        // Needs a context that can show a window; the dialog is cancelled in finally on every
        // path, including the early return for OTHER.
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "图片处理中…");
        progressDialog.setCanceledOnTouchOutside(true);

        FileOutputStream fos = null;

        String imagePath = "";

        try {
            // A missing name becomes "wannoo_" plus month-day, hour-minute and seconds, so two
            // saves in the same second share a name and the later one overwrites the file.
            if (TextUtils.isEmpty(fileName)) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
                fileName = format.format(date);
            }
            String appName = context.getString(R.string.wannoo_app_name);
            // Path layout is external storage root, then the wannoo_app_name string as a folder,
            // then the name with ".png" appended, so callers pass fileName without an extension.
            imagePath = Environment.getExternalStorageDirectory() + "/" + appName + "/" + fileName + ".png";

            File file = new File(imagePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 文件夹不存在时自动创建文件夹
            }
            fos = new FileOutputStream(imagePath);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            // The caller's bitmap is recycled once written and must not be drawn or reused after
            // this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

            // OTHER returns the path with no hint dialog, which is how saveShareView saves
            // silently.
            if (shareMode == WannooShareMode.OTHER) {
                return imagePath;
            }

            // Every mode other than OTHER, including DEF and null, gets the hint dialog.
            showSaveHintDailog(context, shareMode, imagePath);

        } catch (Exception e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败" + e);
            Log.e("wannoo", "图片保存出错: ", e);
            // Any failure, from folder creation through compress and scan, shows a toast and
            // resets the result to an empty string so callers can test for failure.
            imagePath = "";
        } finally {

            try {
                // Closing the stream runs after the dialog is cancelled; a close error is only
                // printed and does not change the returned path.
                progressDialog.cancel();
                if (fos != null) {
                    fos.close();
                }
                L.e("图片保存结束");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return imagePath;
    }

    //保存图片 更大的图片
    public static String saveBitmapBig(Context context, Bitmap bitmap) {
        return saveBitmapBig(context, bitmap, false);
    }

    //保存图片 更大的图片
    public static String saveBitmapBig(Context context, Bitmap bitmap, boolean showDialog) {

        // Same flow as saveBitmap, but the name is always timestamped, the file is a quality-100
        // JPEG, and the hint dialog appears only when showDialog is true.
        if (bitmap == null) {
            ToolsToast.showToast("图片对象为空！");
            return "";
        }

        ProgressDialog progressDialog = ProgressDialog.show(context, "", "图片处理中…");
        progressDialog.setCanceledOnTouchOutside(true);

        FileOutputStream fos = null;

        String imagePath;

        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
            String fileName = format.format(date);
            String appName = context.getString(R.string.wannoo_app_name);
            // The ".jpg" extension matches the JPEG compress below; the folder is the same one
            // saveBitmap uses.
            imagePath = Environment.getExternalStorageDirectory() + "/" + appName + "/" + fileName + ".jpg";

            File file = new File(imagePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 文件夹不存在时自动创建文件夹
            }
            fos = new FileOutputStream(imagePath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

            // The dialog is shown in DEF mode, so it offers only the acknowledge button.
            if (showDialog) {
                showSaveHintDailog(context, WannooShareMode.DEF, imagePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToolsToast.showToast("二维码保存失败" + e);
            Log.e("wannoo", "图片保存出错: ", e);
            imagePath = "";
        } finally {

            try {
                progressDialog.cancel();
                if (fos != null) {
                    fos.close();
                }
                L.e("图片保存结束");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return imagePath;
    }

    /**
     * Non-cancellable dialog confirming the save; it closes only through one of its buttons.
     */
    private static void showSaveHintDailog(Context context, WannooShareMode shareMode, String imagePath) {
        String mes = "图片已成功保存到手机。";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(mes);

        String name;

        // Only WECHAT, ALIPAY and QQ get a label; the Moments, timeline, Qzone and other modes
        // fall through to an empty name and get no app button.
        if (shareMode == WannooShareMode.WECHAT) {
            name = "打开微信";
        } else if (shareMode == WannooShareMode.ALIPAY) {
            name = "打开支付宝";
        } else if (shareMode == WannooShareMode.QQ) {
            name = "打开QQ";
        } else {
            name = "";
        }

        // Because the button exists only for those three modes, the final else in the listener is
        // reached only for WECHAT.
        if (!TextUtils.isEmpty(name)) {

            builder.setNegativeButton(name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The listener reads the captured shareMode and context when tapped, choosing
                    // which ToolsSkip launcher runs.
                    if (shareMode == WannooShareMode.ALIPAY) {
                        ToolsSkip.openAlipay(context);
                    } else if (shareMode == WannooShareMode.QQ) {
                        ToolsSkip.openQQ(context);
                    } else {
                        ToolsSkip.openWechat(context);
                    }
                }
            });
        }

        // A null listener means this button just closes the dialog.
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    /**
     * 保存图片到指定路径(PNG)
     *
     * @param bitmap    保存的bitmap图像
     * @param imagePath 保存路径
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmapLight(Bitmap bitmap, String imagePath) {
        // Result is what compress reports; it stays false when the file cannot be opened or
        // written. No dialog, scan or recycle happens, so the bitmap stays usable.
        boolean imgState = false;
        FileOutputStream fos = null;

        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 文件夹不存在时自动创建文件夹
            }
            fos = new FileOutputStream(imagePath);

            // The parent folder is created only when the file does not exist yet; an existing file
            // at imagePath is overwritten.
            imgState = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToolsToast.showToast("图片保存出错:");
                    Log.e("o识别", "图片保存出错", e);
                }
            }
        }
        return imgState;
    }

    //保存到应用外部文件目录(照片)
    public static String saveBitmapLight(Bitmap bitmap) {

        FileOutputStream fos = null;
        String imagePath = "";

        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss");
            String fileName = format.format(date);
            imagePath = PATH_SAVE_EXTERNAL + fileName + ".png";

            File file = new File(imagePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 文件夹不存在时自动创建文件夹
            }
            fos = new FileOutputStream(imagePath);

            // A false from compress leaves a file that may be incomplete, but the empty return
            // still marks the save as failed.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                imagePath = "";
            }
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
            imagePath = "";
        } catch (IOException e) {
            e.printStackTrace();
            ToolsToast.showToast("图片保存出错:");
            Log.e("图片", "图片保存出错: ", e);
            imagePath = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToolsToast.showToast("图片保存出错:");
                    Log.e("o识别", "图片保存出错", e);
                }
            }
        }
        return imagePath;
    }

    //删除照片(Light)
    public static void deleteBitmapLight(String imagePath) {
        try {
            File file = new File(imagePath);
            // Only existing regular files are removed; a directory or missing path is left as is,
            // and the result of delete is not checked.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("图片", "删除失败", e);
        }
    }

    //取应用图标的本地路径，不存在时先保存
    public static String getIconSavePath(Context context) {

        // Fixed name, so the icon is written once and later calls reuse that file.
        String imagePath = PATH_SAVE_EXTERNAL + "icon.png";

        File file = new File(imagePath);

        // An existing icon.png is returned without checking that it still matches the current icon
        // resource.
        if (file.exists() && file.isFile()) {
            return imagePath;
        }

        FileOutputStream fos = null;

        try {
            // Decoded and written as PNG, then recycled; any failure returns an empty string
            // instead of the path.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            fos = new FileOutputStream(imagePath);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    //复制文本
    static void copyText(Context context, String text) {
        // The clip carries the label "order" with the plain text, replaces the current clipboard
        // content, and a short toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("order", text);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(mClipData);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

}
