/*
 * Shared constants: the base address for template requests and the app package name.
 */
package com.velnemex.info;

/**
 * 用途：常用路径
 **/
public class Info {
    public static final String ROUTE_BASE = "http://app.shop.example/index.php/rrg/template/tpl/mcode/";//基础接口
    public static final String PACKAGE_NAME = "com.velnemex.micromall";//App包名
}
