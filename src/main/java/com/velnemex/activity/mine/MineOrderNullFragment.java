/*
 * Supplies an empty placeholder page: each time its view is created it returns a new, childless
 * FrameLayout built from the inflater's context.
 */
package com.velnemex.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 订单页左右两侧的占位Fragment（空白页） */
public class MineOrderNullFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
