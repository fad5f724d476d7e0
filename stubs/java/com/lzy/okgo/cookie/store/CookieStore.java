// Stand-in for the OkGo 3 library's CookieStore (not served by any registry): where CookieJarImpl keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that match url. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Every stored cookie, the most recently saved last. */
    List<Cookie> getAllCookie();
}
