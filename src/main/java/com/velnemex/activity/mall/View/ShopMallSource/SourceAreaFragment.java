/*
 * Shows area-based goods sources in a list that can switch between list and grid layouts, with one
 * tab per area. The AreaGoods presenter reads its request parameters from getAreasParams, which
 * uses the shared area_id and page fields, and returns results through SetAreas and SetAreasGoods.
 * Selecting a tab resets page to 1 and switches area_id, while scrolling to the end of the current
 * page increments page and requests again. Tapping add on an item checks the user's group and
 * store, stores the item id in goodsid, then asks the Distributor presenter, which reads it back
 * through getDistributorParams.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 货源 - 显示区域货源
 */

public class SourceAreaFragment extends BaseFragment
        implements MallShopCallView.AreaGoodsView, MallShopCallView.DistributorView {

    private ScrollableLayout scrollableLayout;
    private ListView showgoods;

    /** 分类标签 */
    private TabLayout showorderstab;
    /** 列表切换显示方式点击和展示Img */
    private ImageView showgridimg;
    /**
     * True while the adapter is in grid mode; it also changes the page-end arithmetic in
     * AddPagerData.
     */
    private boolean isgrid;
    /**
     * Stays false until the first tab selection has happened, so that first selection posts no
     * request.
     */
    private boolean isone;

    /** 区域货源的适配器 */
    private GoodsAdapter goodsAdapter;
    /** 获取区域货源Prsenter */
    private MallShopPresenter.AreaGoods areaGoodsP;
    /** 配送商Presenter */
    private MallShopPresenter.Distributor distributorP;

    /** 区域Id 默认为第一个 */
    private String area_id = "1";
    /** 页码从1开始 */
    private int page = 1;

    private Context context;

    private View inflate;
    private ProgressDialog show;
    /** 货源区域的分类数据 */
    private ArrayList<MyinfoSourceAreaarea> areas;
    /** 货源区域的集合数据 */
    private ArrayList<MyInfoSourceIndexGoods> goods;
    /**
     * 新增列表元素Id
     */
    private String goodsid;
    /**
     * Lets only the first SetAreas call build tabs; later calls just refresh the areas list.
     */
    private boolean isadd = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view and presenters are built once, and the cached view is returned when the
        // fragment's view is recreated, so the first request is not posted again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_area_source, null);
            context = getActivity();
            Create();
            CreateView();
        }

        return inflate;
    }

    private void Create() {
        //获取列表适配器
        goodsAdapter = new GoodsAdapter(context);

        //配送商请求
        distributorP = new MallShopPresenter.Distributor(this);
        //获取区域货货源数据
        areaGoodsP = new MallShopPresenter.AreaGoods(this);

        // Posts the first request with the default area_id and page 1, before any tab exists.
        areaGoodsP.PostAreaGoods();
    }

    private void CreateView() {

        scrollableLayout = (ScrollableLayout) inflate.findViewById(R.id.sl_root);
        showgoods = (ListView) inflate.findViewById(R.id.list_sourcehome_showgoods);
        showorderstab = (TabLayout) inflate.findViewById(R.id.tabLayout_sourcehomehead_orderstab);
        showgridimg = (ImageView) inflate.findViewById(R.id.img_headsource_grid);

        //显示方式切换
        showgridimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon shows the mode a tap would switch to: while in grid mode it shows the
                // list icon, and the opposite in list mode.
                showgridimg.setImageDrawable(isgrid?
                        getResources().getDrawable(R.drawable.icon_goods_list):
                        getResources().getDrawable(R.drawable.icon_goods_grid));

                isgrid = !isgrid;
                goodsAdapter.setListModel(isgrid);

            }
        });

        //取分listview绑定
        scrollableLayout.getHelper().setCurrentScrollableContainer(showgoods);
        showgoods.setAdapter(goodsAdapter);

        orderstabSelectedListener();
        setListOnScrollListener();

    }

    /**
     * 滑动监听自动请求
     */
    private void setListOnScrollListener() {

        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Runs on every scroll callback; AddPagerData itself decides whether a page
                // boundary was reached.
                AddPagerData();
            }
        });
    }

    /**
     * 滑到当前页末尾时请求下一页（每页20条，网格模式每行2条）
     */
    private void AddPagerData() {
        int last;
        if (isgrid) {
            // In grid mode each list row holds two items, so the row index is doubled: page 1 with
            // last visible row 9 gives 18, and 18 + 2 equals 20, so page 2 is requested.
            last = showgoods.getLastVisiblePosition() * 2;
            if (page * 20 == (last + 2)) {
                page++;
                areaGoodsP.PostAreaGoods();
            }
            return;
        }
        last = showgoods.getLastVisiblePosition();
        // In list mode, page 1 with last visible position 19 gives 19 + 1 equals 20, so page
        // becomes 2; the request fires only when the count matches exactly.
        if (page * 20 == (last + 1)) {
            page++;
            areaGoodsP.PostAreaGoods();
        }

    }

    //--------------------区域货源请求数据（根据区域分类显示请求）

    /**
     * 区域货源的请求参数
     */
    @Override
    public Map<String, String> getAreasParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("area_id", area_id);
        // page is read when the request is built, so it must be updated before PostAreaGoods is
        // called.
        params.put("page", page + "");

        return params;
    }

    /**
     * 请求返回的区域分类接口
     *
     * @param areas
     */
    @Override
    public void SetAreas(ArrayList<MyinfoSourceAreaarea> areas) {

        this.areas = areas;
        // Tabs are added only once; later responses only replace areas, which onTabSelected
        // indexes by tab position, so its order must match the tabs.
        if (isadd){
            for (MyinfoSourceAreaarea area : areas) {
                showorderstab.addTab(showorderstab.newTab().setText(area.getName()));
            }
            isadd = !isadd;
        }

    }

    /**
     * 货源区域分类数据
     */
    private void orderstabSelectedListener() {

        showorderstab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets paging and clears the adapter before switching area, so the next response
                // starts a fresh list.
                page = 1;
                showgoods.setSelection(0);
                goodsAdapter.ClearAarray(goods);
                area_id = areas.get(tab.getPosition()).getArea_id();
                // TabLayout selects the first tab automatically when it is added, which fires this
                // listener; isone skips the request for that selection because Create already
                // posted one.
                if(isone)
                    areaGoodsP.PostAreaGoods();
                isone = true;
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
     * 请求返回的区域集合货源
     *
     * @param goods
     */
    @Override
    public void SetAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods) {

        // Kept so a later tab switch can pass it to ClearAarray.
        this.goods = goods;
        //绑定适配器
        goodsAdapter.setAreaGoodsData(goods);
        goodsAdapter.setListadd(new GoodsAdapter.ListAddClickListener() {
            @Override
            public void addData(String goodsid) {
                // Users with a group below 2 get the upgrade prompt, and users with an empty store
                // id get the create-store prompt; the distributor request is posted only after
                // both checks pass.
                if (ToolsUser.getUserGroup() < 2){
                    showHintDialog();
                    return;
                }

                if (ToolsUser.getStoreId().equals("")){
                    showCreateStoreDialog();
                    return;
                }

                // goodsid must be set before PostDistributor, because getDistributorParams reads
                // it when the request is built.
                SourceAreaFragment.this.goodsid = goodsid;
                distributorP.PostDistributor();

            }
        });

    }

    /**
     * 提示对话框
     */
    private void showHintDialog() {

        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 创建店铺的对话框
     */
    private void showCreateStoreDialog() {

        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IndexStoreCreatActivity.class));
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    //--------------------配送商

    @Override
    public void showLoading(String LoadingMsg) {
        // The dialog is kept in show so DisMiss can close it; both presenters share this one
        // field.
        show = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {
        ToolsToast.showNetError(context);
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context, losemsg);
    }

    @Override
    public void DisMiss() {
        show.dismiss();
    }

    /**
     * 配送商参数
     * @return
     */
    @Override
    public Map<String, String> getDistributorParams() {

        Map<String,String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Carries the id stored by the most recent add tap.
        Params.put("goods", goodsid);

        return Params;
    }

}
