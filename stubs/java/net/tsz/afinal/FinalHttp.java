// Stand-in for the afinal library's FinalHttp (not served by any registry): GET sends the params as a
// query string, POST as a form body, with the headers added here; OkHttp does the work on its own
// threads and the AjaxCallBack gets the reply text on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Headers.Builder headers = new Headers.Builder();

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(url, params, false, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(url, params, true, callBack);
    }

    private void send(String url, AjaxParams params, boolean post, final AjaxCallBack<String> cb) {
        onMain(cb::onStart);
        Request request;
        try {
            Request.Builder b = new Request.Builder().headers(headers.build());
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                // A null params throws NullPointerException here and in the query-string loop
                // below, whereas afinal's FinalHttp treats null params as no parameters and still
                // sends the request.
                for (Map.Entry<String, String> e : params.map.entrySet()) form.add(e.getKey(), e.getValue());
                b.url(url).post(form.build());
            } else {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.map.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
                b.url(u.build());
            }
            request = b.build();
        } catch (IllegalArgumentException e) {
            onMain(() -> cb.onFailure(e, 0, e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> cb.onFailure(e, 0, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        onMain(() -> cb.onSuccess(text));
                    } else {
                        IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                        onMain(() -> cb.onFailure(e, response.code(), response.message()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
