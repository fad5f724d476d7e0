// Stand-in for the BaseRecyclerAdapter library (JitPack only, not served): asked for the next page
// when the last data row is bound.
package com.github.library.listener;

public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
}
