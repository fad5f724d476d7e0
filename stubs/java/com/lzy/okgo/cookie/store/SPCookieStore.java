// Stand-in for the OkGo 3 library's SPCookieStore (not served by any registry): keeps cookies, session
// ones included, in SharedPreferences until they expire. A new cookie replaces one with the same name,
// domain and path and goes to the end of the list; a cookie arriving already expired deletes its twin.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {

    private static final String KEY = "cookies";
    private final SharedPreferences sp;
    private final List<Cookie> cookies = new ArrayList<>();

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (String line : sp.getString(KEY, "").split("\n")) {
            Cookie c = decode(line);
            if (c != null) cookies.add(c);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        long now = System.currentTimeMillis();
        for (Cookie c : list) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) it.remove();
            }
            if (c.expiresAt() > now) cookies.add(c);
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies) {
            sb.append(c.name()).append('\t').append(c.value()).append('\t').append(c.persistent() ? c.expiresAt() : -1)
                    .append('\t').append(c.domain()).append('\t').append(c.path()).append('\t').append(c.secure() ? 1 : 0)
                    .append('\t').append(c.httpOnly() ? 1 : 0).append('\t').append(c.hostOnly() ? 1 : 0).append('\n');
        }
        sp.edit().putString(KEY, sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies) if (c.expiresAt() > now && c.matches(url)) out.add(c);
        return out;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<>(cookies);
    }

    private static Cookie decode(String line) {
        String[] f = line.split("\t", -1);
        if (f.length != 8) return null;
        try {
            Cookie.Builder b = new Cookie.Builder().name(f[0]).value(f[1]).path(f[4]);
            if (!"-1".equals(f[2])) b.expiresAt(Long.parseLong(f[2]));
            if ("1".equals(f[7])) b.hostOnlyDomain(f[3]);
            else b.domain(f[3]);
            if ("1".equals(f[5])) b.secure();
            if ("1".equals(f[6])) b.httpOnly();
            return b.build();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
