// Stand-in for the BaseRecyclerAdapter library (JitPack only, not served): tap on a data row.
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
