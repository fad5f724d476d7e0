/*
 * Immutable description of one share target: an icon resource id, a display name and the share
 * mode it starts, all fixed by the constructor.
 */
package com.velnemex.user.share;

/**
 * 用途：分享平台
 * <p>
 **/
public class InfoShare {

    private int imageIds; //图标资源
    private String shareName; //名称
    private WannooShareMode shareMode; //分享方式

    public InfoShare(int imageIds, String shareName, WannooShareMode shareMode) {
        this.imageIds = imageIds;
        this.shareName = shareName;
        this.shareMode = shareMode;
    }

    public int getImageIds() {
        return imageIds;
    }

    public String getShareName() {
        return shareName;
    }

    public WannooShareMode getShareMode() {
        return shareMode;
    }
}
