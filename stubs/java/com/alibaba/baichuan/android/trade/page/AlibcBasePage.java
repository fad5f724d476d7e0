// Stand-in for the Alibaba Baichuan trade SDK (not served): a page to open.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public final String url;

    protected AlibcBasePage(String url) { this.url = url; }
}
