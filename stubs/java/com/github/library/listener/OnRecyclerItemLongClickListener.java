// Stand-in for the BaseRecyclerAdapter library (JitPack only, not served): long press on a data row.
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
