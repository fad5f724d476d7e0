/*
 * Provides one shared logger instance whose logging methods have empty bodies, so calls to it
 * currently produce no output. getFunctionName is the only method with logic: it builds a caller
 * description from the current stack.
 */
package com.velnemex.all.wannoo;

public class Loge {
    public static final String tag = "[wannoo]";
    private static final boolean logFlag = false;
    private static Loge loge = new Loge();

    private Loge() {
    }

    public static Loge getLoge() {
        return loge;
    }

    /**
     * Skips native frames, Thread frames and this class's own frames, then formats the first
     * remaining frame as file, line, thread name and method. Returns an empty string if no frame
     * is left.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return "";
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "\t\t[ " + st.getFileName() + " "
                    + st.getLineNumber()
                    + " :"
                    + Thread.currentThread().getName() + ": "
                    + st.getMethodName() + " ] ";
        }
        return "";
    }

    public void e(Object object) {
    }

    public void d(Object object) {
    }

    public void v(Object object) {
    }

    public void w(Object object) {
    }

    public void i(Object object) {
    }

    public void er(Exception exception) {
    }

    public void er(String method, Throwable throwable) {
    }

}
