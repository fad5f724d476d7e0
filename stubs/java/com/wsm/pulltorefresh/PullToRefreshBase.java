// Stand-in for the PullToRefresh library (com.wsm copy, not served): a SwipeRefreshLayout around the
// refreshable view; pulling down at the top calls OnRefreshListener, onRefreshComplete hides the spinner.
package com.wsm.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the PullToRefresh library, which draws its own header and can be set to refresh from
 * either end, only a pull at the top refreshes here.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
