/*
 * Request parameters that start with the logged-in user's token under the key token, added only
 * when the token is non-empty.
 */
package com.velnemex.http;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.velnemex.all.wannoo.ToolsUser;

/**
 * 网络请求参数
 */

public class ToolsHttpMap extends HttpParams {

    public ToolsHttpMap() {
        String token = ToolsUser.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            put(ToolsRequest.KEY.TOKEN, token);
        }
    }
}
