/*
 * Static mutable fields shared app-wide as request codes and a flag.
 */
package com.velnemex.utils;

public class Constal {
	
	public static int SUPPLY_DETAIL_CODE = 1000;
	/**
	 * 从供应详情跳转过去的 请求码相关
	 */
	public static int SUPPLY_DETAIL_SELECT_CODE = 0;
	public static boolean OpenShoped = false;
}
