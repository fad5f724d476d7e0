// Stand-in for the BaseRecyclerAdapter library (JitPack only, not served): a RecyclerView adapter
// that inflates layoutResId per data row and lets the subclass bind it in convert(); adds item
// click/long-click listeners, one footer view, an empty view (shown while the data is empty) and a
// load-more row: once load-more is on, binding the last data row asks RequestLoadMoreListener for
// the next page, and notifyDataChangeAfterLoadMore appends that page and re-arms it.
package com.github.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.OnRecyclerItemLongClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.github.library.view.LoadType;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run with the data rows first, then the load-more row, then the footer; an empty data
 * list with an empty view set shows that view alone, hiding the footer and the load-more row. The
 * load request goes out once per page: mLoading blocks further requests until
 * notifyDataChangeAfterLoadMore is called, and if it is never called no more pages are asked for.
 * addNoMoreView keeps the load-more row but changes its text, and openLoadingMore(true) clears
 * that state. Each addFooterView takes a new view type, so a holder built for an earlier footer
 * view is never rebound to the new one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0, TYPE_EMPTY = -1, TYPE_MORE = -2;
    private int mFooterType = -3; // a new type per footer view, so a replaced footer is not reused

    protected Context mContext;
    private final List<T> mData;
    private final int mLayoutResId;
    private OnRecyclerItemClickListener mClickListener;
    private OnRecyclerItemLongClickListener mLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadingMore, mLoading, mNoMore, mAnimate;
    private int mLastAnimated = -1;
    private View mFooterView, mEmptyView;
    private final TextView mMoreView;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        mContext = context;
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
        mMoreView = new TextView(context);
        mMoreView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mMoreView.setPadding(pad, pad, pad, pad);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    private boolean showMore() {
        return mNoMore || (mLoadingMore && mLoadMoreListener != null);
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && mEmptyView != null) return 1;
        return mData.size() + (showMore() ? 1 : 0) + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty() && mEmptyView != null) return TYPE_EMPTY;
        if (position < mData.size()) return TYPE_ITEM;
        return position == mData.size() && showMore() ? TYPE_MORE : mFooterType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_ITEM ? LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false)
                : viewType == TYPE_EMPTY ? mEmptyView : viewType == TYPE_MORE ? mMoreView : mFooterView;
        if (viewType != TYPE_ITEM) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null)
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_MORE) {
            mMoreView.setText(mNoMore ? "没有更多了" : "加载中...");
            return;
        }
        if (holder.getItemViewType() != TYPE_ITEM) return;
        convert(holder, mData.get(position));
        holder.itemView.setOnClickListener(mClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnLongClickListener(mLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
            }
        });
        if (position == mData.size() - 1 && mLoadingMore && !mLoading && mLoadMoreListener != null) {
            mLoading = true; // until notifyDataChangeAfterLoadMore
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        int pos = holder.getLayoutPosition();
        if (mAnimate && holder.getItemViewType() == TYPE_ITEM && pos > mLastAnimated) {
            mLastAnimated = pos;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a grid the footer, load-more and empty rows take the whole width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** Rows fade in the first time they appear. */
    public void openLoadAnimation() {
        mAnimate = true;
    }

    public void openLoadingMore(boolean enable) {
        mLoadingMore = enable;
        if (enable) mNoMore = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Only one look of the load-more row here: a "加载中..." text. */
    public void setLoadMoreType(LoadType type) {
    }

    public void notifyDataChangeAfterLoadMore(boolean hasMore) {
        mLoadingMore = hasMore;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangeAfterLoadMore(List<T> data, boolean hasMore) {
        if (data != null && data != mData) mData.addAll(data);
        notifyDataChangeAfterLoadMore(hasMore);
    }

    /** Ends paging: the load-more row now says there is no more. */
    public void addNoMoreView() {
        mNoMore = true;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        mFooterType--;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }
}
