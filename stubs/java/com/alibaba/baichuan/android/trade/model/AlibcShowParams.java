// Stand-in for the Alibaba Baichuan trade SDK (not served): how a page is to be opened.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean backToApp;

    public AlibcShowParams(OpenType openType, boolean backToApp) {
        this.openType = openType;
        this.backToApp = backToApp;
    }
}
