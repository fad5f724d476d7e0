// Stand-in for the XRecyclerView library (not served): the last row, showing the loading hint while a
// page loads, the no-more hint when the last load added nothing, and nothing (zero height) otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadingMoreFooter extends TextView {
    private String loadingHint = "正在加载...", noMoreHint = "没有了";

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    /** loading: show the loading hint; else the no-more hint when noMore, or hide. */
    void setState(boolean loading, boolean noMore) {
        setText(loading ? loadingHint : noMoreHint);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = loading || noMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        setLayoutParams(lp);
    }
}
