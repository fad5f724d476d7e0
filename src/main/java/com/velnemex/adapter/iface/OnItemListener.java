/*
 * Reports an item click with its view, position and data item.
 */
package com.velnemex.adapter.iface;

import android.view.View;

/** 列表条目点击：点击的View、位置、该条数据 */
public interface OnItemListener<E> {
    void click(View v, int position, E e);
}
