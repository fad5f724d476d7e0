package com.velnemex.info;

/**
 * 用途：首页轮播图
 * <p>
 **/
public class MyinfoIndexBanner {
}
