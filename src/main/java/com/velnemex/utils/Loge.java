/*
 * A singleton logger whose logging methods all have empty bodies, so calling them produces no
 * output.
 */
package com.velnemex.utils;

public class Loge {
	public final static String tag = "[wsmpay]";
	private final static boolean logFlag = false;	// 是否产生log日志
	private final static int logLevel = 2;	// 记录log起始等级(Log.verbose)
	private static Loge loge = new Loge();

	public static Loge getLoge() {
		return loge;
	}

	private Loge() {
	}

	/**
	 * Walks the current stack and skips native frames and frames of Thread or Loge. It formats the
	 * first remaining frame, e.g. "[ Foo.java 42 :main: bar ]", and returns null if no frame is
	 * left.
	 */
	private String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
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
			return "\t\t[ " + st.getFileName() + " " + st.getLineNumber() + " :" + Thread.currentThread().getName() + ": " + st.getMethodName() + " ]";
		}
		return null;
	}

	public void v(Object str) {
	}

	public void i(Object str) {
	}

	public void d(Object str) {
	}

	public void w(Object str) {
	}

	public void e(Object str) {
	}

	public void er(Exception e) {
	}
	
	public void er(String log, Throwable e) {
	}

}
