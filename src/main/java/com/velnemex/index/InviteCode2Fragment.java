/*
 * Displays a QR code laid out over a background image inside a percent layout, and offers to save
 * or share that composed view. The host activity supplies content through setQrcode, which renders
 * the link as an 800-pixel QR bitmap, and setInfo, which swaps the background and repositions the
 * QR image by percentages. A tap goes to the registered OnFragmentClickListener or, when none is
 * set, asks InviteCode2Activity to close its overlay. A long press first checks storage
 * permission; if the permission has to be requested, the permission callback repeats the long
 * press so the save and share menu appears once access is granted.
 */
package com.velnemex.index;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.all.port.Info;
import com.velnemex.all.wannoo.ShareActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoInviteCode2;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.wsm.view.EncodingHandler;

import java.io.File;

public class InviteCode2Fragment extends BaseFragment {

    /**
     * inflate caches the root view across onCreateView calls; percent is the composed view that is
     * tapped, long-pressed and saved as an image.
     */
    private View inflate, percent;
    private Context context;
    private ImageView image, imageBg;
    private OnFragmentClickListener mListener;
    /**
     * Currently applied background and placement, handed to the listener on tap.
     */
    private InfoInviteCode2 infoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // Inflating only once means later calls return the same view hierarchy, with its QR bitmap
        // and layout already set.
        if (inflate == null) {
            inflate = inflater.inflate(com.velnemex.rrgl.R.layout.fragment_invite_code2, container, false);
            percent = inflate.findViewById(com.velnemex.base.R.id.percent);
            percent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, this fragment relies on being hosted by
                    // InviteCode2Activity for the cast below.
                    if (mListener != null) {
                        mListener.onClick(infoData);
                    } else {
                        ((InviteCode2Activity) getActivity()).hideFragment();
                    }
                }
            });
            percent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // If permission is missing, a request is started and no menu appears now;
                    // onRequestPermissionsResult re-triggers this long press once it is granted.
                    if (isGetPermission()) {
                        AlertDialog.Builder dia = new AlertDialog.Builder(context);
                        dia.setItems(new String[]{"保存到手机", "分享到朋友圈", "分享给微信好友",},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 saves the view; indexes 1 and 2 become share
                                        // modes 0 and 1.
                                        if (which == 0) {
                                            ToolsImage.saveView(context, percent);
                                        } else {
                                            shareImage2WeChat(which - 1);
                                        }
                                    }
                                });
                        dia.show();
                    }
                    // Returning true consumes the long press so the click listener does not fire.
                    return true;
                }
            });

            imageBg = (ImageView) inflate.findViewById(com.velnemex.rrgl.R.id.image_bg);
            image = (ImageView) inflate.findViewById(com.kaola.sdk.R.id.image);
            ImageView imageUser = (ImageView) inflate.findViewById(com.velnemex.rrgl.R.id.image_user);
            // The user avatar is loaded once, at inflation.
            ToolsImage.loader(context, ToolsUser.getUserImage(), imageUser);
        }
        return inflate;
    }

    // 分享到微信
    private void shareImage2WeChat(int shareMode) {
        String name = "weixin";
        // Saves the composed view under the fixed name; the path below is rebuilt from the same
        // name with a .png suffix under Info.PATH_SAVE and handed to ShareActivity.
        boolean isSave = ToolsImage.saveView(context, percent, name, -1);
        if (!isSave) {
            ToolsToast.showToast("图片保存失败！");
        } else {
            String filePath = Info.PATH_SAVE + name + ".png";
            File file = new File(filePath);
            // Creates the parent directories when no file exists at that path.
            if (!file.exists())
                file.getParentFile().mkdirs();
            // 跳转分享界面
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("shareTitle", "image");
            intent.putExtra("shareImage", filePath);
            // shareMode is 0 or 1, the menu position minus one.
            intent.putExtra("shareMode", shareMode);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    public void setQrcode(String shareUrl) {
        try {
            // Encodes the share link as an 800-pixel QR bitmap; image is assigned in onCreateView,
            // so this works only after the view is created, and any failure shows a dialog whose
            // button finishes the host activity.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCodeNoPading(shareUrl, 800);
            image.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("二维码", "二维码显示失败", e);
            ToolsDialog.showHintDialog(getActivity(), "抱歉!二维码出错啦",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            getActivity().finish();
                        }
                    });
        }
    }

    public void setInfo(InfoInviteCode2 data) {
        // Reference check: passing the same object again does nothing, while a different object
        // with equal values is reapplied.
        if (infoData != data) {
            infoData = data;
            imageBg.setImageResource(data.getImageId());
            // Fresh params with zero size; the percent values below set the QR image's size and
            // margins when its parent is a PercentFrameLayout.
            PercentFrameLayout.LayoutParams lpMouth = new PercentFrameLayout.LayoutParams(0, 0);
            PercentLayoutHelper.PercentLayoutInfo mouthInfo = lpMouth.getPercentLayoutInfo();
            mouthInfo.widthPercent = data.getWidthPercent();
            mouthInfo.heightPercent = data.getHeightPercent();
            mouthInfo.leftMarginPercent = data.getLeftMarginPercent();
            mouthInfo.topMarginPercent = data.getTopMarginPercent();
            image.setLayoutParams(lpMouth);
        }
    }

    public void setOnFragmentClickListener(OnFragmentClickListener listener) {
        mListener = listener;
    }

    public interface OnFragmentClickListener {
        void onClick(InfoInviteCode2 info);
    }

    /**
     * 获取访问SD的权限
     *
     * @return 是否获得权限
     */
    private boolean isGetPermission() {
        boolean isHavePermission = true;
        // Below API 23, storage permission is granted at install, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 123 is matched in onRequestPermissionsResult.
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
                isHavePermission = false;
            }
        }
        return isHavePermission;
    }

    /**
     * 获取权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权信息
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replays the long press; the permission check now passes and the menu opens.
                percent.performLongClick();
            } else {
                // On denial, offers to open the app's permission settings.
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设备的存储空间，无法保存图片。\n是否跳转应用权限设置界面？", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsPermissionManagement.toSetting(context);
                    }
                });
            }
        }
    }
}
