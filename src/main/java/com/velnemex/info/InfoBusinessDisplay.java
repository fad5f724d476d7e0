/*
 * Describes a shop display image that reuses InfoBusinessBanner's fields and getters; both
 * constructors delegate to it.
 */
package com.velnemex.info;

/**
 * 用途：店铺展示图（字段同 InfoBusinessBanner）
 * <p>
 **/
public class InfoBusinessDisplay extends InfoBusinessBanner {

    public InfoBusinessDisplay() {
    }

    public InfoBusinessDisplay(String bgimg, String bgimg_url) {
        super(bgimg, bgimg_url);
    }
}
