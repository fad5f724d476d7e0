/*
 * Hosts the goods-source home page: a tab bar above a frame that shows either the new-items
 * fragment or the area fragment as a child fragment. Create reuses child fragments found by tag
 * and shows the new-items one, while the area fragment is only added to the frame the first time
 * its tab is chosen. Tab 1 opens the classify activity instead of swapping fragments.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

/**
 * 主页商城 - 货源
 */

public class SourceHomeFragment extends BaseFragment {

    private Context context;

    /** 选项卡 */
    private TabLayout showtab;
    /** 展示新品推荐和区域货源Fragment */
    private SourceNewIndexFragment sourceNewIndexFragment;
    private SourceAreaFragment sourceAreaFragment;

    private View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Building once keeps the child fragments and the tab listener from being set up again
        // when the view is recreated.
        if (inflate == null) {
            context = getActivity();
            inflate = inflater.inflate(R.layout.fragment_home_source, null);
            Create();
            CreateView();
        }

        return inflate;
    }

    private void Create() {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Tags let a recreated fragment find children the manager already holds rather than adding
        // duplicates.
        sourceNewIndexFragment = (SourceNewIndexFragment) getChildFragmentManager().findFragmentByTag("newIndex");
        if (sourceNewIndexFragment == null) {
            sourceNewIndexFragment = new SourceNewIndexFragment();
            ft.add(R.id.framelayout_sourcehome_showfragment, sourceNewIndexFragment, "newIndex");
        }
        sourceAreaFragment = (SourceAreaFragment) getChildFragmentManager().findFragmentByTag("area");
        if (sourceAreaFragment == null) {
            sourceAreaFragment = new SourceAreaFragment();
        } else {
            // An existing area fragment is hidden so the new-items fragment starts as the visible
            // one.
            ft.hide(sourceAreaFragment);
        }
        ft.show(sourceNewIndexFragment).commit();

    }

    private void CreateView() {

        showtab = (TabLayout) inflate.findViewById(R.id.tabLayout_newindex_showtab);

        setTabSelected();
    }

    private void setTabSelected() {
        showtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Positions 0 and 2 swap the visible child fragment in one transaction; position 1
                // starts an activity and leaves the transaction uncommitted.
                switch (tab.getPosition()) {
                    case 0:
                        ft.show(sourceNewIndexFragment);
                        if(sourceAreaFragment.isAdded()){
                            ft.hide(sourceAreaFragment);
                        }
                        ft.commit();
                        break;
                    case 1:
                        Tools.toActicity(context, MallClassifyActivity.class);
                        break;
                    case 2:
                        // isAdded decides whether the area fragment must first be added under the
                        // area tag before being shown, so it is added at most once.
                        if(sourceAreaFragment.isAdded()){
                            ft.show(sourceAreaFragment);
                            ft.hide(sourceNewIndexFragment);
                        }else{
                            ft.add(R.id.framelayout_sourcehome_showfragment, sourceAreaFragment, "area");
                            ft.show(sourceAreaFragment);
                            ft.hide(sourceNewIndexFragment);
                        }
                        ft.commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

}
