/*
 * Banner that loads images from address strings and gives each displayed image the title at the
 * same index as its content description. Both lists are copied when set, and the lookup runs only
 * when an image is displayed, so titles can be set before or after the images.
 */
package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络图片轮播: setImagesAndStart 设置图片地址并开始轮播, 标题作为各图片的描述
 */
public class WBanner extends Banner {

    private List<String> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public WBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ToolsImage.loader(context, (String) path, imageView);
                // indexOf finds the first equal address, so duplicate addresses all get the first
                // one's title, and images past the end of the titles list get none.
                int i = mImages.indexOf(path);
                if (i >= 0 && i < mTitles.size()) {
                    imageView.setContentDescription(mTitles.get(i));
                }
            }
        });
    }

    public void setBannerTitles(List<String> titles) {
        mTitles = new ArrayList<>(titles);
    }

    public void setImagesAndStart(List<String> images) {
        mImages = new ArrayList<>(images);
        setImages(mImages);
        start();
    }
}
