// Stand-in for the Alipay share SDK (not served): the Alipay app is not installed here, so nothing can be shared.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() { return false; }

            @Override
            public boolean isZFBSupportAPI() { return false; }

            @Override
            public int getZFBVersionCode() { return 0; }

            @Override
            public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
