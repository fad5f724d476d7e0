/*
 * Hosts two child fragments in one container, a MallShopFragment and a MallShopCityFragment, and
 * switches between them with a two-tab TabLayout. The view and the children are created only on
 * the first onCreateView, and later calls return the cached view. Tab selection drives
 * showFragment, while two header icons open the shopping activity or the search screen.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.ShopMallCity.MallShopCityFragment;
import com.velnemex.activity.mall.View.ShopMallHome.MallShopFragment;
import com.velnemex.activity.mall.View.ShopMallHome.MallShopShoppingActivity;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;
import com.velnemex.user.SearchActivity;

public class Mall2Fragment extends BaseFragment {

    private View inflate;//布局
    private Context context;//上下文

    private MallShopFragment ShopFragment;
    private MallShopCityFragment ShopCityFragment;

    private TabLayout shopgoods;
    private boolean main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field, so a re-created fragment view reuses it and the
        // child transaction in CreateView runs only once.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall2, container, false);
            context = getActivity();
            CreateView();
        }
        return inflate;
    }

    private void CreateView() {

        ShopFragment = new MallShopFragment();
        ShopCityFragment = new MallShopCityFragment();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Both children are added up front and afterwards only shown or hidden, so switching tabs
        // keeps each child instance instead of re-creating it.
        ft.add(R.id.frame_mall2_showfragment, ShopFragment);
        ft.add(R.id.frame_mall2_showfragment, ShopCityFragment);

        ft.hide(ShopCityFragment);
        ft.show(ShopFragment);

        ft.commit();

        inflate.findViewById(R.id.image_mall2_classify).setOnClickListener(Click);
        shopgoods = (TabLayout) inflate.findViewById(R.id.tablayout_mall_shopgoods);//商场区
        inflate.findViewById(R.id.image_mall2_search).setOnClickListener(Click);

        // The listener is attached before the tabs exist, so a selection made while they are added
        // reaches showFragment.
        OnTabSelectedListener();
        // Casts the host activity, so this fragment only works inside MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        main = activity.getMain();
        // When getMain() is true, the tabs are added with none selected, so no callback fires and
        // the shop child stays shown; otherwise the first addTab selects tab 0, which calls
        // showFragment(0).
        if (main == true) {
            shopgoods.addTab(shopgoods.newTab().setText("商城"), false);
            shopgoods.addTab(shopgoods.newTab().setText("地区馆"), false);
        } else {
            shopgoods.addTab(shopgoods.newTab().setText("商城"));
            shopgoods.addTab(shopgoods.newTab().setText("地区馆"));
        }

    }


    private View.OnClickListener Click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_mall2_classify://购物
                    Tools.toActicity(context, MallShopShoppingActivity.class);
                    break;
                case R.id.image_mall2_search://搜索
                    toSearch();
                    break;
                default:
                    break;
            }
        }
    };


    private void OnTabSelectedListener() {
        shopgoods.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Index follows tab order: 0 shows the shop child and 1 the city child; any other index
     * commits nothing.
     */
    private void showFragment(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (index == 0) {
            ft.show(ShopFragment);
            ft.hide(ShopCityFragment);
            ft.commit();
        }
        if (index == 1) {
            ft.show(ShopCityFragment);
            ft.hide(ShopFragment);
            ft.commit();
        }
    }

    /**
     * 跳转搜索页
     */
    private void toSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("searchHint", "1");
        startActivity(intent);
        // Zero animation ids make the search screen appear without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

}
