/*
 * Wraps an HttpCallback for replies of the form {code, msg, data}. convertResponse parses the body
 * itself, turns a non-success code into an HttpException, and hands data, typed by the callback's
 * getType(), to callback.onSuccess on the UI thread. onStart and onFinish forward lifecycle and
 * dialog show/dismiss calls to the callback, and onError maps codes to the callback's specialised
 * error methods. The OkGo result itself stays null, so the inherited onSuccess override only logs.
 */
package com.velnemex.http.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.velnemex.http.HttpException;
import com.velnemex.http.ToolsResponse;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.http.convert.Convert;
import com.velnemex.info.base.InfoBase;
import com.velnemex.tools.L;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConverterInfoBase<T> extends AbsCallback<InfoBase<T>> {

    private HttpCallback<T> callback;
    /**
     * Read once from the callback in the constructor; null is treated like String, so data arrives
     * as its raw text.
     */
    private Type type;

    @Override
    public void onStart(final Request<InfoBase<T>, ? extends Request> request) {
        super.onStart(request);
        callback.onStart(request);
        callback.onDialogShow();
        try {
            // 开启线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpParams params = request.getParams();
                    // The parameter dump is left out when its text is 1024 characters or longer,
                    // and this logging runs on its own thread so onStart does not wait on it.
                    Log.e("HttpParams", request.getUrl() + "==" + ((params.toString().length() < 1024) ? params.toString() : ""));
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onDialogDismiss();
        callback.onFinish();
    }

    public ConverterInfoBase(HttpCallback<T> callback) {
        this.callback = callback;
        this.type = callback.getType();
    }

    @Override
    public void onSuccess(Response<InfoBase<T>> response) {
        Log.e("onSuccess", "" + response);
    }

    @Override
    public void onError(Response<InfoBase<T>> response) {
        super.onError(response);
        // Starts with the HTTP status and status message; an HttpException from convertResponse
        // replaces them with the server's code and msg.
        int code = response.code();
        String message = response.message();
        Throwable exception = response.getException();

        Log.e("异常1" + code, message + exception);

        if (exception instanceof HttpException) {
            // 服务端返回的错误码和消息
            HttpException httpException = (HttpException) exception;
            code = httpException.getCode();
            message = httpException.getMessage();
        }

        Log.e(code + "异常2", message + exception);

        // For example, an HttpException with code NEED_LOGIN goes to onErrorNeedLogin, while any
        // code not matched here, including plain HTTP statuses, falls through to onError along
        // with the exception.
        if (ToolsResponse.VALUE.NEED_LOGIN == code) {
            // 需要登录
            callback.onErrorNeedLogin(code, message);
        } else if (ToolsResponse.VALUE.NEED_REFRESH == code) {
            // 需要刷新
            callback.onErrorNeedRefresh(code, message);
        } else if (ToolsResponse.VALUE.NEED_APPROVE == code) {
            // 需要认证
            callback.onErrorNeedApprove(code, message);
        } else if (ToolsResponse.VALUE.NEED_WITHDRAW_PASSWORD == code) {
            // 需要设置提现密码
            callback.onErrorNeedWithdrawPassword(code, message);
        } else {
            // 其他异常
            callback.onError(code, message, exception);
        }
    }

    // 自己读取 response.body() 的内容，code 不为 0 时抛出 HttpException，
    // 否则按 type 解析 data 并在主线程回调，本方法始终返回 null
    @Override
    public InfoBase<T> convertResponse(okhttp3.Response response) throws Throwable {

        ResponseBody body = response.body();
        String string = body.string();
        L.e(string);

        try {
            // A body that is not a JSON object, or that lacks a code key, throws JSONException and
            // is reported below as JSON_ERROR.
            JSONObject object = new JSONObject(string);
            int code = object.getInt("code");
            String msg = object.optString("msg", "服务端没返回消息");

            // Throwing here sends the server's code and msg on to onError, where they replace the
            // HTTP status.
            if (ToolsResponse.VALUE.SUCCESS != code) {
                throw new HttpException(code, msg);
            }

            final String resData = "data";
            // A reply without a data key means data is taken as absent. {"code":0,"msg":"ok"} gives
            // null, while {"code":0,"data":{}} still delivers its data.
            if (!object.has(resData)) {
                toSuccess(code, msg, null);
            } else if (type == null || String.class == type) {
                toSuccess(code, msg, (T) object.getString(resData));
            } else if (JSONObject.class == type) {
                toSuccess(code, msg, (T) object.getJSONObject(resData));
            } else if (JSONArray.class == type) {
                toSuccess(code, msg, (T) object.getJSONArray(resData));
            } else {
                Gson gson = new Gson();
                // Gson parses data from the text given by getString against type, for example a
                // User class or a List<User> type; malformed content raises JsonSyntaxException
                // and is reported as JSON_ERROR.
                T data = gson.fromJson(object.getString(resData), type);
                toSuccess(code, msg, data);
            }

        } catch (JSONException e) {
            Log.e("数据处理", "解析出错！\n" + string, e);
            throw new HttpException(ToolsResponse.VALUE.JSON_ERROR, "解析服务端返回的数据出错啦！");
        } catch (JsonSyntaxException e) {
            Log.e("数据处理", "解析出错\n" + string, e);
            throw new HttpException(ToolsResponse.VALUE.JSON_ERROR, "解析服务端返回的数据出错啦！");
        }

        return null;
    }

    private void toSuccess(final int code, final String msg, final T data) {
        // Delivery is posted through HttpUtils.runOnUiThread, so callback.onSuccess runs on the
        // main thread whatever thread convertResponse is called on.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(code, msg, data);
            }
        });
    }

    /**
     * Builds a Gson tree from infoBase's data by serializing it with Convert.toJson and parsing
     * the text back.
     */
    private JsonElement getJsonElement(InfoBase infoBase) {
        JsonParser jp = new JsonParser();
        String json = Convert.toJson(infoBase.getData());
        return jp.parse(json);
    }
}
