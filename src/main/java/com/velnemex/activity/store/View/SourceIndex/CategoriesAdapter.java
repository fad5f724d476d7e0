/*
 * Binds plain strings into rows of a caller-given layout, setting each string on
 * text_categories_title; the constructor only passes context, data and layout on to
 * BaseRecyclerAdapter.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.rrgl.R;

import java.util.List;

/**
 * 货源搜索页的分类标签（item_categories_data 中的 text_categories_title 显示分类名）。
 */
public class CategoriesAdapter extends BaseRecyclerAdapter<String> {

    public CategoriesAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_categories_title, item);
    }
}
