// Stand-in for the com.wsm.view GridViewWithHeaderAndFooter (library not served): a GridView whose
// header views each take a whole row above the items (the header fills cell 0 at full width, the
// other cells of that row are blank spacers). Raw positions (getLastVisiblePosition, scrolling)
// count the header cells; item clicks report the position in the wrapped adapter.
package com.wsm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Only header rows are supported here; the library's class also offers footer views, which this
 * stub does not provide.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<FrameLayout> headers = new ArrayList<>();
    private ListAdapter inner;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int full = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                        - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(full, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headers.add(row);
        if (inner != null) setAdapter(inner);
    }

    private int headerCells() {
        return headers.size() * Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p = position - (headers.isEmpty() ? 0 : headerCells());
                if (p >= 0) listener.onItemClick(parent, view, p, id);
            }
        });
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) return adapter.getView(position - headerCells(), convertView, parent);
            int cols = Math.max(1, getNumColumns());
            final FrameLayout row = headers.get(position / cols);
            if (position % cols == 0) return row;
            return new View(getContext()) { // blank rest of the header row, as tall as the header
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
                }
            };
        }
    }
}
