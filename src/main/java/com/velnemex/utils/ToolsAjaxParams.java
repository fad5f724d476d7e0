/*
 * Request parameters for the afinal HTTP client that start out carrying the current user's token
 * under the key "token".
 */
package com.velnemex.utils;

import com.velnemex.all.wannoo.ToolsUser;

import net.tsz.afinal.http.AjaxParams;

public class ToolsAjaxParams extends AjaxParams {

    public ToolsAjaxParams() {
        String token = ToolsUser.getUserToken();
        put("token", token);
    }

}
