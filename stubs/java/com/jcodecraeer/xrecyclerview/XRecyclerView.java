// Stand-in for the XRecyclerView library (not served): a RecyclerView that wraps its adapter with a
// pull-to-refresh row, the added header views and a load-more footer. Pulling down at the top past
// 60dp and letting go calls onRefresh (until refreshComplete); coming to rest at the last row calls
// onLoadMore (until loadMoreComplete; a load that added no rows shows the no-more hint and stops
// paging until the next refresh). Progress styles are not reproduced: the rows show text.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -1001, TYPE_FOOTER = -1002, TYPE_HEADER = -2000;
    private final List<View> headers = new ArrayList<>();
    private final TextView refreshHeader;
    private final LoadingMoreFooter footer;
    private final int threshold;
    private LoadingListener loadingListener;
    private Adapter inner;
    private Wrapper wrapper;
    private boolean refreshing, loading, noMore;
    private int countAtLoad;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * The style argument is ignored here and the refresh row stays plain text, whereas
     * XRecyclerView hands the style to its refresh header's progress indicator.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style argument is ignored here and the footer stays plain text, whereas XRecyclerView
     * hands the style to its loading-more footer's progress indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * The image is drawn as a left compound drawable of the text row, not as the separate arrow
     * image that XRecyclerView's refresh header turns while pulling.
     */
    public void setArrowImageView(int resId) {
        refreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footer;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
        super.setAdapter(wrapper = new Wrapper());
    }

    public void refreshComplete() {
        refreshing = false;
        noMore = false;
        setHeaderHeight(0);
        footer.setState(loading, false);
    }

    public void loadMoreComplete() {
        loading = false;
        // The no-more state comes from the row count here, whereas XRecyclerView's
        // loadMoreComplete only ends the loading state and leaves no-more to the app's setNoMore
        // call.
        noMore = inner != null && inner.getItemCount() <= countAtLoad;
        footer.setState(false, noMore);
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
        refreshHeader.setText(refreshing ? "正在刷新..." : lp.height >= threshold ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (loadingListener != null && !refreshing) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                float dy = lastY < 0 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!canScrollVertically(-1) && (dy > 0 || headerHeight() > 0)) {
                    setHeaderHeight(headerHeight() + (int) (dy / 2));
                    if (headerHeight() > 0) return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                lastY = -1;
                if (headerHeight() >= threshold) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    loadingListener.onRefresh();
                } else if (headerHeight() > 0) {
                    setHeaderHeight(0);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                lastY = e.getRawY();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loading || refreshing || noMore
                || inner == null || inner.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        // the last row shown (the footer after it has no height while hidden, so it is never "visible")
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= wrapper.getItemCount() - 2) {
            loading = true;
            countAtLoad = inner.getItemCount();
            footer.setState(true, false);
            loadingListener.onLoadMore();
        }
    }

    private class Wrapper extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return 1 + headers.size() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position <= headers.size()) return TYPE_HEADER - (position - 1);
            int i = position - 1 - headers.size();
            return i < inner.getItemCount() ? inner.getItemViewType(i) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? footer
                    : viewType <= TYPE_HEADER ? headers.get(TYPE_HEADER - viewType) : null;
            if (view == null) return inner.onCreateViewHolder(parent, viewType);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int i = position - 1 - headers.size();
            if (i >= 0 && i < inner.getItemCount()) inner.onBindViewHolder(holder, i);
        }
    }
}
