// Stand-in for the KLog library (not served): the app only switches its logging on and never logs
// through it, so the switch has nothing to act on.
package com.socks.library;

public final class KLog {
    public static void init(boolean isShowLog) {
    }
}
