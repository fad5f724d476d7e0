/*
 * A fragment showing one centre-cropped image, whose taps are reported to a listener together with
 * a position.
 */
package com.velnemex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageviewFragment extends Fragment implements  View.OnClickListener {

	/** 地址 **/
	private String imagePath;
	/** 位置 **/
	private int position = -1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The image is loaded only here, so setBitmap must be called before the view is created to
		// have any effect.
		ImageView mImageView = new ImageView(getActivity());
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (!TextUtils.isEmpty(imagePath)) {
			ToolsImage.setImage(imagePath, mImageView);
		}

		mImageView.setOnClickListener(this);

		return mImageView;
	}

	/**
	 * Despite its name, this stores a path that ToolsImage loads; an empty or null path leaves the
	 * view blank.
	 */
	public void setBitmap(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}


	/**
	 * If no position was set, the listener receives -1.
	 */
	@Override
	public void onClick(View v) {
		if (onBannerListener != null) {
			onBannerListener.onClick(position);
		}
	}

	public interface OnBannerListener {
		void onClick(int position);
	}
	private OnBannerListener onBannerListener;

	public void setOnBannerListener(OnBannerListener onBannerListener) {
		this.onBannerListener = onBannerListener;
	}

	public void setOnBannerListener(int position, OnBannerListener onBannerListener) {
		this.position = position;
		this.onBannerListener = onBannerListener;
	}
}
