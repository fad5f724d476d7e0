// Stand-in for the BaseRecyclerAdapter library (JitPack only, not served): style of the load-more row.
package com.github.library.view;

public enum LoadType {
    EAT_BEANS
}
