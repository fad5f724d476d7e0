// Stand-in for the QQ Connect SDK (not served): QQ is not available here, so every share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private Tencent() { }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { notAvailable(listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { notAvailable(listener); }

    /** No QQ request was ever started, so no result is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notAvailable(IUiListener listener) {
        if (listener != null) listener.onError(new UiError("QQ不可用：此环境没有QQ分享组件"));
    }
}
