// Stand-in for the Alipay share SDK (not served): a shared local image.
package com.alipay.share.sdk.openapi;

public class APImageObject implements APMediaMessage.IMediaObject {
    private String imagePath;

    public void setImagePath(String path) { imagePath = path; }
}
