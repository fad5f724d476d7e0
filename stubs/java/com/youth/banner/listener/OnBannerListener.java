// Stand-in for the youth Banner 1.4 library (not served): tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
