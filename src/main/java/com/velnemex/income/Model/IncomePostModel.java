/*
 * Sends the income query as a POST with the session cookie and turns the reply into calls on
 * IncomeCallBack. Both a network failure and a reply first call DisMiss. The result is then
 * reported through OnNetError, CallData, LoseError, CodeError or CatchError according to the
 * outcome and the reply's code.
 */
package com.velnemex.income.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoIncome;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomePostModel implements IncomeModel{

    @Override
    public void PostIncomeModel(Map<String, String> params, final IncomeCallBack callBack) {
        OkHttpUtils
                .post()
                .url("https://app.example/index.php/rrg/income/index_new")
                .params(params)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
                .connTimeOut(Integer.MAX_VALUE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.DisMiss();
                        callBack.OnNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.loge.e("我的收入__"+response);
                        // DisMiss runs before parsing, so it is called whether or not the body
                        // parses.
                        callBack.DisMiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when code is absent, so a reply without a code takes
                            // the success branch.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                JSONObject data = jsonObject.optJSONObject("data");
                                Type type = new TypeToken<ArrayList<InfoIncome>>() {}.getType();
                                ArrayList<InfoIncome> listInfo = gson.fromJson(
                                        data.optJSONArray("list").toString(), type);
                                // getString throws JSONException when total is missing, which ends
                                // in CatchError instead of CallData.
                                callBack.CallData(data.getString("total"),listInfo);
                            } else if (code == 400003) {
                                // Code 400003 goes to LoseError with msg; any other nonzero code
                                // goes to CodeError with both msg and code.
                                callBack.LoseError(msg);
                            } else {
                                callBack.CodeError(msg,code);
                            }
                        } catch (JSONException e) {
                            // The exception text is appended to the message passed to CatchError.
                            callBack.CatchError("数据解析异常"+e.toString());
                            e.printStackTrace();
                        }
                    }
                });
    }


}
