// Stand-in for the Alipay share SDK (not served): the shared message.
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }

    /** Not kept: nothing is ever sent (the caller may recycle the bitmap right away). */
    public void setThumbImage(Bitmap bitmap) { }
}
