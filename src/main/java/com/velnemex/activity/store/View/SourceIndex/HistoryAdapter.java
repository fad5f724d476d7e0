/*
 * Reuses the category adapter unchanged for search history strings; the layout passed in must
 * still contain text_categories_title.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;

import java.util.List;

/**
 * 货源搜索历史，与分类标签同一行布局。
 */
public class HistoryAdapter extends CategoriesAdapter {

    public HistoryAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }
}
