/*
 * Fragment for one banner slide: it renders a single center-cropped ImageView loaded from the URL
 * set by setBitmap, or a placeholder drawable when none was set.
 */
package com.velnemex.all;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.R;

/**
 * 首页轮番图滑动循环
 */
public class BannerFragment extends Fragment implements View.OnClickListener{

	private String imageUrl;// 图片
	private String url;// 图片相对应的url跳转链接

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView mImageView = new ImageView(getActivity());
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only null falls back to the placeholder; an empty string is still passed to the image
		// loader.
		if (imageUrl != null) {
			ToolsImage.loader(getActivity(), imageUrl, mImageView);
		} else {
			mImageView.setImageResource(R.drawable.icon_image);
		}
		// The click listener is attached only when a non-empty link was set before the view was
		// created.
		if (!TextUtils.isEmpty(url)) {
            mImageView.setOnClickListener(this);
        }
		return mImageView;
	}

	public void setBitmap(String bitmap) {
		this.imageUrl = bitmap;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    @Override
    public void onClick(View v) {
    }
}
