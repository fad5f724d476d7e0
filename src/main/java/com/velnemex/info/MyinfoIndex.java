/*
 * Home page data holding the banner list, which the getter never returns as null.
 */
package com.velnemex.info;

import java.util.ArrayList;

public class MyinfoIndex {

    private ArrayList<MyinfoIndexBanner> banner_img;

    public ArrayList<MyinfoIndexBanner> getBanner_img() {
        return null == banner_img ? new ArrayList<MyinfoIndexBanner>() : banner_img;
    }

}
