/*
 * Posts form parameters to the store-lead endpoint with the saved PHPSESSID cookie and turns the
 * JSON reply into calls on a StoreStoreLeadCallBack. The nested class implements
 * StoreModel.StoreStoreLead. Its one method starts the request and returns at once, and the result
 * arrives later through the StringCallback. Request failures go to OnNetError. A reply that parses
 * completely produces up to three change callbacks and then one CallStoredata. Any parse failure
 * or missing key goes to CatchError instead.
 */
package com.velnemex.store.Model;

import android.text.TextUtils;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public interface StorePostModel {

    /**
     * Holds no fields, so each call builds a fresh request and one instance can serve repeated
     * refreshes.
     */
    class PostStoreStoreLead implements StoreModel.StoreStoreLead {
        @Override
        public void PostStoreStoreLead(Map<String, String> Params, final StoreCallBack.StoreStoreLeadCallBack callBack) {
            ((PostFormBuilder) OkHttpUtils.
                    post()
                    .url("https://app.example/index.php/rrg/store/store_lead"))
                    .params(Params)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        // Runs when okhttputils reports the request as failed; no JSON is read on
                        // this path.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Each getString below throws if its key is absent, so one missing
                            // field stops the parsing of every later field, while callbacks
                            // already fired for earlier fields still stand.
                            try {
                                JSONObject json = new JSONObject(response);
                                String storename = ToolsText.getText(json.getString("store_name"));
                                // Only report values that differ from the locally stored ones
                                if (!TextUtils.isEmpty(storename)) {
                                    
                                    // Together the nested checks report the server name whenever
                                    // it is non-empty and not equal to the stored one. Stored "A"
                                    // with server "A" reports nothing; stored "A" with server "B",
                                    // or nothing stored with server "B", reports "B". Nothing here
                                    // writes the new value back to ToolsUser.
                                    if (!TextUtils.isEmpty(ToolsUser.getStoreName()) ) {
                                        if (!(TextUtils.equals(ToolsUser.getStoreName(), storename))) {
                                            callBack.CallStoreName(storename);
                                        }
                                    }else {
                                        callBack.CallStoreName(storename);
                                    }
                                }
                                // Same rule as the name, compared against the stored store logo.
                                String storetbe = ToolsText.getText(json.getString("store_tbimage"));
                                if (!TextUtils.isEmpty(storetbe)) {
                                    if (!TextUtils.isEmpty(ToolsUser.getStoreLogo())) {
                                        if (!(TextUtils.equals(ToolsUser.getStoreLogo(), storetbe))) {
                                            callBack.CallStoreTbimage(storetbe);
                                        }
                                    } else {
                                        callBack.CallStoreTbimage(storetbe);
                                    }
                                }
                                // Same rule again, compared against the stored notice.
                                String storenotice = ToolsText.getText(json.getString("store_notice"));
                                if (!TextUtils.isEmpty(storenotice)) {
                                    if (!TextUtils.isEmpty(ToolsUser.getStoreNotice())) {
                                        if (!(TextUtils.equals(ToolsUser.getStoreNotice(), storenotice))) {
                                            callBack.CallStoreNotice(storenotice);
                                        }
                                    } else {
                                        callBack.CallStoreNotice(storenotice);
                                    }
                                }
                                // Only the income goes through getMoneyNoSymbol; the other six
                                // values use getText.
                                String income = ToolsText.getMoneyNoSymbol(json.getString("store_income"));
                                String month = ToolsText.getText(json.getString("income_month"));
                                String nums = ToolsText.getText(json.getString("order_nums"));
                                String vistor = ToolsText.getText(json.getString("vistor_num"));
                                String share = ToolsText.getText(json.getString("share"));
                                String share_title = ToolsText.getText(json.getString("share_title"));
                                String share_des = ToolsText.getText(json.getString("share_des"));
                                // These seven values are passed on every fully parsed reply, in
                                // this fixed argument order, with no comparison against stored
                                // data.
                                callBack.CallStoredata(income,month,nums,vistor,share,share_title,share_des);
                            } catch (Exception e) {
                                // Only the exception's text is passed on, so a JSON syntax error
                                // and a missing key can be told apart only by this message.
                                callBack.CatchError(e.toString());
                            }
                        }
                    });
        }
    }
}
