/*
 * Hosts the mall screen: a TabLayout filled from the tabs the index-goods request returns, above
 * one container holding a home fragment and a web fragment, of which one is shown at a time.
 * Create builds both children and the presenter and starts the request, and CreateView adds both
 * children with home shown. When the presenter delivers tabs, setTabs adds one tab per entry and
 * then attaches the selection listener, which switches between the children and hands the web
 * fragment the link of the chosen tab. Most of the other view callbacks are left empty here.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MallShopFragment  extends BaseFragment implements MallShopCallView.IndexGoodsView {

    private View inflate;
    private Context context;
    private TabLayout showtab;
    private MallShopHomeFragment homeFragment;
    private MallShopWebFragment webFragment;
    private MallShopPresenter.IndexGoods indexGoodsP;
    /**
     * Kept by setTabs in the same order the tabs were added, so a tab's position indexes its entry
     * directly.
     */
    private ArrayList<MyinfoMallIndex.TabsBean> tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates and wires the view only once; later calls return the cached view without
        // re-adding the children or re-sending the request.
        if(inflate==null){
            inflate=inflater.inflate(R.layout.fragment_mall_shop,container,false);
            context=getActivity();
            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        homeFragment =new MallShopHomeFragment();
        webFragment=new MallShopWebFragment();
        indexGoodsP= new MallShopPresenter.IndexGoods(this);
        indexGoodsP.PostIndexGoods();
    }

    private void CreateView() {
        showtab= (TabLayout) inflate.findViewById(R.id.tab_itemheadmall2_showtab);
        // Both children go into the same container and stay added; switching tabs only toggles
        // show and hide, so each keeps its state.
        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.framelayout_mallshop_showweb, homeFragment);
        ft.add(R.id.framelayout_mallshop_showweb, webFragment);
        ft.show(homeFragment);
        ft.hide(webFragment);
        ft.commit();
    }

    private void OnTabSelectedListener() {
        showtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the home tab; any other position loads its tab_link into the web
                // fragment before showing it.
                if(tab.getPosition()==0){
                    showHomeFragment();
                }else {
                    String tab_link = tabs.get(tab.getPosition()).getTab_link();
                    webFragment.setloadUrl(tab_link);
                    showWebFragment();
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

    private void showWebFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.show(webFragment).hide(homeFragment).commit();
    }

    private void showHomeFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.show(homeFragment).hide(webFragment).commit();
    }

    @Override
    public void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners) {

    }

    @Override
    public void setMoreData(String text, String link, int display) {

    }

    @Override
    public void setLists(ArrayList<MyinfoMallIndex.ListBean> lists) {

    }

    @Override
    public void setMenus(ArrayList<MyinfoMallIndex.MenuBean> menus) {

    }


    @Override
    public void setTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs) {
        this.tabs=tabs;
       // Tabs are added before the listener is attached, so TabLayout's automatic selection of the
       // first added tab triggers no switch.
       for (MyinfoMallIndex.TabsBean tab : tabs) {
           showtab.addTab(showtab.newTab().setText(tab.getTab_text()));
       }

        OnTabSelectedListener();
    }

    @Override
    public void setRecommendationTitle(String title) {

    }

    @Override
    public Map<String, String> getIndexGoodsParams() {
        Map<String ,String > map= new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        return map;
    }


    @Override
    public void showLoading(String LoadingMsg) {

    }

    @Override
    public void showCordError(String msg, int code) {

    }

    @Override
    public void showCatchError(String msg) {

    }

    @Override
    public void showNetError(String netmsg) {

    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context,losemsg);
    }

    @Override
    public void DisMiss() {

    }
}
