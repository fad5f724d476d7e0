/*
 * Loads images into views with Glide and saves snapshots of views. Public overloads get a
 * RequestManager from a Context, Activity or Fragment, which ties the request to that owner's
 * lifecycle. They hand it to private loaders that pick the RequestOptions: a square placeholder
 * and error pair, a circle-cropped pair, or a caller-chosen error image. Every loader except
 * loaderBackground does nothing on a null or empty URL, so the view keeps whatever it showed
 * before. saveView maps an int mode to a WannooShareMode and leaves the saving to
 * WannooShareHelper.
 */
package com.velnemex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ToolsImage {

    /**
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loader(String imageUrl, ImageView imageView) {
        // getContext is declared to return Context, so this call picks the Context overload, not
        // the Activity one, whatever the view's real context is.
        loader(imageView.getContext(), imageUrl, imageView);
    }

    /**
     * @param context 加载context对象
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loader(Context context, String imageUrl, ImageView imageView) {
        // Glide.with(Context) still follows an Activity's lifecycle when the context is one;
        // otherwise the load follows the application.
        loader(Glide.with(context), imageUrl, imageView);
    }

    /**
     * Sets the loaded drawable as the view's background rather than an ImageView source. No
     * placeholder or error drawable is set, and the empty onLoadFailed default leaves the
     * background unchanged when loading fails.
     */
    public static void loaderBackground(Context context,String imageurl,final View vi){
        Glide.with(context).load(imageurl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                vi.setBackground(resource);
            }
        });
    }
    /**
     * @param context 加载context对象
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loader(Activity context, String imageUrl, ImageView imageView) {
        // Chosen over the Context overload whenever the argument's static type is Activity, as the
        // more specific match.
        loader(Glide.with(context), imageUrl, imageView);
    }


    /**
     * @param context 加载context对象,Fragment
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loader(Fragment context, String imageUrl, ImageView imageView) {
        // Ties the load to the fragment, so Glide pauses and clears it along with that fragment's
        // lifecycle.
        loader(Glide.with(context), imageUrl, imageView);
    }

    /**
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public static void loaderUser(Context context, String imageUrl, ImageView imageView) {
        // Placeholder and error come from different resource modules: the circle shape shows while
        // loading, the user image on failure. An empty URL skips both.
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            Glide.with(context).load(imageUrl).apply(new RequestOptions()
                    .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image_circle)
                    .error(com.velnemex.rrgl.R.drawable.wannoo_ic_image_user)
                    .transform(new CircleCrop())).into(imageView);
        }
    }

    /**
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public static void loaderCircle(Activity context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    /**
     * @param imageUrl
     * @param imageView
     */
    public static void loaderCircle(String imageUrl, ImageView imageView) {
        // Goes to the Context overload through the view's context.
        loaderCircle(imageView.getContext(), imageUrl, imageView);
    }
    /**
     * @param imageUrl
     * @param imageView
     */
    public static void loaderCircle(Fragment context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    /**
     * @param context
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loaderCircle(Context context, String imageUrl, ImageView imageView) {
        loaderCircle(Glide.with(context), imageUrl, imageView);
    }

    /**
     * 加载图片
     * @param requestManager
     * @param imageUrl
     * @param imageView
     */
    private static void loader(RequestManager requestManager, String imageUrl, ImageView imageView) {
        // This empty branch is the whole empty-URL rule for these overloads: no request is made,
        // no placeholder is shown and the old image is not cleared.
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            requestManager.load(imageUrl).apply(getGlideOptions()).into(imageView);
        }
    }


    /**
     * 加载图片
     * @param requestManager
     * @param imageUrl
     * @param imageView
     */
    private static void loaderCircle(RequestManager requestManager, String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            requestManager.load(imageUrl).apply(getGlideCircleOptions()).into(imageView);
        }
    }

    /**
     * 设置Glide请求选项 , 占位图, 错误图
     * @return RequestOptions
     */
    private static RequestOptions getGlideOptions() {
        // A fresh RequestOptions is built on every call, so loaderFit can chain fitCenter onto it
        // without changing other loads.
        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image)
                .error(com.velnemex.base.R.drawable.wannoo_ic_image);
    }
    /**
     * 设置Glide请求选项,圆形图片 , 占位图, 错误图
     * @return RequestOptions
     */
    private static RequestOptions getGlideCircleOptions() {
        // CircleCrop cuts the image to a circle; placeholder and error share one circle drawable.
        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image_circle)
                .error(com.velnemex.base.R.drawable.wannoo_ic_image_circle)
                .transform(new CircleCrop());
    }
    /**
     * @param context 加载context对象
     * @param imageUrl 网络路径
     * @param imageView 要加载到的控件
     */
    public static void loader(Context context, String imageUrl, ImageView imageView, int errorId) {
        // errorId is a drawable resource ID; 0 selects the default error image.
        loader(Glide.with(context), imageUrl, imageView, errorId);
    }

    /**
     * 加载图片
     * @param requestManager
     * @param imageUrl
     * @param imageView
     */
    private static void loader(RequestManager requestManager, String imageUrl, ImageView imageView, int errorId) {
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            requestManager.load(imageUrl).apply(getGlideOptions(errorId)).into(imageView);
        }
    }

    /**
     * 设置Glide请求选项 , 占位图, 错误图
     * @return RequestOptions
     */
    private static RequestOptions getGlideOptions(int errorId) {
        // Android never uses 0 as a resource ID, so 0 here means "no custom error image". errorId
        // 0 gives base wannoo_ic_image, and any other value is used as given.
        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image)
                .error(errorId == 0 ? com.velnemex.base.R.drawable.wannoo_ic_image : errorId);
    }

    /**
     * 设置指定圆角
     */
    public static void loaderRadius(Context context, String imageUrl, ImageView imageView, int dp2px) {
        // RoundedCorners takes its radius in pixels, so the value passed must already be in
        // pixels.
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image_circle)
                    .error(com.velnemex.base.R.drawable.wannoo_ic_image_circle)
                    .transform(new RoundedCorners(dp2px));
            Glide.with(context).load(imageUrl).apply(options).into(imageView);
        }
    }

    /**
     * 适应控件加载（不裁剪）
     */
    public static void loaderFit(Context context, String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            // fitCenter scales the whole image to fit inside the view, keeping its aspect ratio,
            // without cropping.
            Glide.with(context).load(imageUrl).apply(getGlideOptions().fitCenter()).into(imageView);
        }
    }

    /**
     * 主题底图（如银行卡背景），占位图、错误图为主题色
     */
    public static void loaderTheme(Context context, String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            // Color resources serve as placeholder and error, so the view shows the theme color
            // while loading and after a failure.
            Glide.with(context).load(imageUrl).apply(new RequestOptions()
                    .placeholder(com.velnemex.base.R.color.theme)
                    .error(com.velnemex.base.R.color.theme)).into(imageView);
        }
    }

    /**
     * 保存控件截图到手机并提示
     */
    public static boolean saveView(Context context, View v) {
        // Mode 0 matches none of the listed modes and becomes WannooShareMode.DEF.
        return saveView(context, v, 0);
    }

    /**
     * @param mode 保存后提示框的打开按钮：1 微信，2 支付宝，3 QQ，其他无；-1 不提示
     */
    public static boolean saveView(Context context, View v, int mode) {
        // Passes an empty name on to the four-argument overload.
        return saveView(context, v, "", mode);
    }

    /**
     * @param name 文件名（不含 .png），保存为 Info.PATH_SAVE + name + ".png"；空时按时间命名
     */
    public static boolean saveView(Context context, View v, String name, int mode) {
        // Chained ternaries map 1 to WECHAT, 2 to ALIPAY, 3 to QQ and -1 to OTHER; any other
        // value, for example 0 or 5, gives DEF.
        WannooShareMode shareMode = 1 == mode ? WannooShareMode.WECHAT : 2 == mode ? WannooShareMode.ALIPAY
                : 3 == mode ? WannooShareMode.QQ : -1 == mode ? WannooShareMode.OTHER : WannooShareMode.DEF;
        // Success means the helper returned a non-empty string; a null or empty result counts as
        // failure.
        return !TextUtils.isEmpty(WannooShareHelper.saveView(context, v, name, shareMode));
    }

    /**
     * Returns true only when the first two and last two bytes of the file match fixed values; any
     * exception is logged and yields false.
     */
    private boolean isJpgFile(File file) {    //true:文件为jpg  false:文件不为jpg
        try {
            FileInputStream fin = new FileInputStream(file);
            int[] bytes = new int[4];
            bytes[0] = fin.read();
            bytes[1] = fin.read();
            // After two reads, available() reports the bytes left, so skipping two fewer lands on
            // the last two. A 100-byte file has 98 left, skips 96 and reads the bytes at offsets
            // 98 and 99.
            fin.skip(fin.available() - 2);
            bytes[2] = fin.read();
            bytes[3] = fin.read();
            fin.close();
            if (bytes[0] == 0xFF && bytes[1] == 0xD8 && bytes[2] == 0xFF && bytes[3] == 0xD9) {
                return true;

            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            // Each caught failure is printed and logged under the wannoo tag, then control falls
            // through to return false.
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        }
        return false;
    }
}
