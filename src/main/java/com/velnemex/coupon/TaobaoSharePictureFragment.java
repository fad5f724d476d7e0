/*
 * Shows a shareable poster for one goods item and turns it into an image to share. init turns the
 * item's image URLs into a selectable list with the first one checked. initView then binds the
 * poster views, fills in the title, prices, a QR code of the share URL and the main picture, and
 * sets up a horizontal thumbnail strip whose picks replace the main picture. Tapping save must
 * pass a storage permission check; the poster panel is then drawn into a bitmap, saved to a file
 * and handed to the share helper. After a granted request, the same save path runs again through a
 * simulated click.
 */
package com.velnemex.coupon;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.adapter.coupon.AdapterShareGallery;
import com.velnemex.tools.ToolsImage;
import com.velnemex.coupon.view.SpaceItemDecoration;
import com.velnemex.info.coupon.InfoImage;
import com.velnemex.info.coupon.InfoShareGoods;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsQrcode;
import com.velnemex.user.share.WannooShareExtra;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分享页面
 */
public class TaobaoSharePictureFragment extends BaseFragment {

    private TextView mTvSave;
    private ImageView mImgGallery;
    private ImageView mImageQR;
    private TextView mTvCouponPrice;
    private TextView mTvCouponAmount;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPrice;
    private InfoShareGoods mInfoShareGoods;
    /**
     * Holds one entry per image URL in server order, each with a checked flag; this same list is
     * handed to the gallery adapter.
     */
    private List<InfoImage> mImageList = new ArrayList<>();
    private LinearLayout mLnPicture;

    /**
     * Stores the goods data as a parcelable argument under the key wannooData, which init reads
     * back, so the fragment's data travels in its arguments.
     */
    public static TaobaoSharePictureFragment newInstance(InfoShareGoods infoShareGoods) {
        TaobaoSharePictureFragment itemFragment = new TaobaoSharePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wannooData", infoShareGoods);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taobao_share_picture;
    }

    @Override
    protected void init() {
        mInfoShareGoods = getArguments().getParcelable("wannooData");
        // Each URL becomes an unchecked entry; with three images the list has three entries, and
        // only index 0 is then set checked.
        for (int i = 0; i < mInfoShareGoods.getImages().size(); i++) {
            mImageList.add(new InfoImage(mInfoShareGoods.getImages().get(i), false));
        }
        // The first image starts selected when there is one.
        if (!mImageList.isEmpty()) {
            mImageList.get(0).setCheck(true);
        }
        initView();
    }

    private void initView() {
        mImgGallery = (ImageView) findViewById(R.id.img_gallery);
        mTvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        mTvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mImageQR = (ImageView) findViewById(R.id.image_qr);
        mLnPicture = (LinearLayout) findViewById(R.id.ln_picture);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is missing, the request is sent and the share is skipped;
                // onRequestPermissionsResult repeats this click after a grant.
                if (isGetPermission()) {
                    toShareImage();
                }
            }
        });
        initViewData();
        initRecycler();
    }

    /**
     * 跳转分享
     */
    private void toShareImage() {

        // Draws the whole poster panel, including the QR code and the current main picture, into
        // an ARGB_8888 bitmap at its laid-out size. At four bytes per pixel, a 1080 by 1500 panel
        // takes about 6.5 MB. The panel must already have a nonzero size, or createBitmap throws.
        View v = mLnPicture;
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        v.draw(c);

        // The share helper receives the saved file's path, not the bitmap itself.
        final String filePath = WannooShareHelper.saveBitmap(context, "", bm, WannooShareMode.OTHER);

        WannooShareExtra shareExtra = new WannooShareExtra();
        shareExtra.setShareImage(true);
        shareExtra.setShareImagePath(filePath);
        WannooShareHelper.toShare(context, shareExtra);
    }

    private void initViewData() {
        mTvGoodsName.setText(mInfoShareGoods.getTitle());
        mTvGoodsPrice.setText("原价:" + mInfoShareGoods.getOld_price() + "元");
        mTvCouponAmount.setText(mInfoShareGoods.getCoupon_value() + "元");
        mTvCouponPrice.setText("¥" + mInfoShareGoods.getFinal_price());
        // The QR image encodes the goods share URL; the main picture starts from the goods image
        // URL and is later swapped by gallery picks.
        ToolsQrcode.viewSetQRCodeMoreCorrection(mImageQR, mInfoShareGoods.getShareUrl());
        ToolsImage.loader(getActivity(), mInfoShareGoods.getImgUrl(), mImgGallery);
    }

    private void initRecycler() {
        RecyclerView recyclerGallery = (RecyclerView) findViewById(R.id.recycler_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerGallery.setLayoutManager(layoutManager);
        recyclerGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerGallery.addItemDecoration(new SpaceItemDecoration(15));
        AdapterShareGallery adapterShareGallery = new AdapterShareGallery(getActivity(), new AdapterShareGallery.ITGallery() {
            @Override
            public void setImage(String imgUrl) {
                // Called by the gallery adapter with a thumbnail's URL; loading it into the same
                // main ImageView changes what the next saved poster contains.
                ToolsImage.loader(getActivity(), imgUrl, mImgGallery);
            }
        });
        adapterShareGallery.setData(mImageList);
        recyclerGallery.setAdapter(adapterShareGallery);
    }

    /**
     * Android 6.0(23) 权限检查
     * 手机存储
     */
    private boolean isGetPermission() {
        // Below API 23 no runtime check is made and true is returned straight away.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToolsToast.showToast("保存图片，需要授权应用使用设备的存储空间，请点击允许");
            // Request code 123 ties this request to the matching check in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // A grant result of 0 equals PackageManager.PERMISSION_GRANTED. An empty result array
            // counts as denial and leads to the dialog offering the app settings screen.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                mTvSave.performClick();
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设备的存储空间，无法保存图片。\n是否跳转应用权限设置界面？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ToolsPermissionManagement.toSetting(context);
                    }
                });
            }
        }
    }
}
