// Stand-in for the afinal library's AjaxCallBack (not served by any registry): FinalHttp calls these
// on the main thread: onStart before sending, then onSuccess with the reply, or onFailure with the
// error, the HTTP status (0 when no reply came) and a message.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
