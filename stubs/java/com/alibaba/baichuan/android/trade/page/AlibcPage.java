// Stand-in for the Alibaba Baichuan trade SDK (not served): a page given by URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public AlibcPage(String url) { super(url); }
}
