/*
 * Base for fragments that inflate their layout once and reuse it: onCreateView is final, inflates
 * getLayoutId() only while the cached inflate view is null, calls init() right after that first
 * inflation, and returns the same view on later calls. Subclasses look up children through
 * findViewById, which searches the cached view, so it works only after the first onCreateView.
 * Activity launches from the fragment also apply a slide-in transition.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    private View mMessageHint;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // context is taken again on every onCreateView, even when the cached view is reused.
        context = getActivity();

        if (inflate == null) {
            inflate = inflater.inflate(getLayoutId(), container, false);
            init();
        }

        return inflate;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected View inflate;

    protected <T extends View> T findViewById(@IdRes int id) {
        return inflate.findViewById(id);
    }

    /**
     * Searches the view passed in rather than the cached one, and gives the refresh spinner the
     * theme color.
     */
    protected SwipeRefreshLayout initSwipe(View inflate, @IdRes int resId) {
        SwipeRefreshLayout mSwipe =  inflate.findViewById(resId);
        mSwipe.setColorSchemeResources(R.color.wannoo_theme);
        return mSwipe;
    }

    /**
     * Both launch paths apply the in-from-right, out-to-left animation right after starting;
     * getActivity() must be non-null, so the fragment must be attached.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }
}
