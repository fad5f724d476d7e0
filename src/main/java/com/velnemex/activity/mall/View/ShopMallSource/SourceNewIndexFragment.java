/*
 * Builds a mall home screen with a header (icon, title, description), category images, a tab row
 * of sort orders and a paged goods list whose rows can switch between list and grid layouts. Two
 * presenters drive it: the source-index presenter reports back through SetCategories, SetOrders,
 * SetGoods and SetMoreGoods, and the distributor presenter is triggered when a goods item's add
 * action passes the user checks. Both presenters read request parameters from this fragment's
 * getXxxParams methods. So the page, order and goodsid fields are shared state that must be set
 * before the matching Post call, and showLoading must precede DisMiss because the latter dismisses
 * the dialog the former stored.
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
import android.widget.TextView;

import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoSourceIndexOrders;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SourceNewIndexFragment extends BaseFragment implements MallShopCallView.SourceIndexView, MallShopCallView.DistributorView {
    private View inflate;
    private ImageView showicon;
    private Context context;
    private TextView showtitle;
    private TextView showdesc;
    /**
     * One-based page of goods last requested; AddPagerData increments it and a tab change resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Category image views in the order they are added, so the cates5 view is index 0 and receives
     * the first category.
     */
    private ArrayList<ImageView> imgs;
    private ListView showgoods;
    /**
     * True when the adapter shows goods as a grid; AddPagerData uses it to convert row positions
     * into goods counts.
     */
    private boolean isgrid;
    private TabLayout orderstab;
    /**
     * Sort order sent to the server, equal to the selected tab position plus one.
     */
    private int order = 1;
    private ImageView showgridimg;
    private GoodsAdapter goodsAdapter;
    private ScrollableLayout scrollableLayout;
    private ProgressDialog show;
    private MallShopPresenter.SourceIndex sourceIndexP;
    private MallShopPresenter.Distributor distributorP;
    /**
     * Goods id of the last item whose add action passed the user checks, read by
     * getDistributorParams.
     */
    private String goodsid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached, so when the fragment's view is recreated the same view is
        // returned and the presenters are not created or called again.
        if (inflate == null) {
            inflate = inflater
                    .inflate(R.layout.fragment_newindex_source, null);
            context = getActivity();
            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        sourceIndexP = new MallShopPresenter.SourceIndex(this);
        distributorP = new MallShopPresenter.Distributor(this);
        goodsAdapter = new GoodsAdapter(context);
        // Requests the header, categories and orders; results arrive through the SetXxx callbacks.
        sourceIndexP.PostSourceIndex();
    }

    private void CreateView() {
        imgs = new ArrayList<>();
        scrollableLayout = (ScrollableLayout) inflate.findViewById(R.id.sl_root);
        showgoods = (ListView) inflate.findViewById(R.id.list_sourcehome_showgoods);
        showicon = (ImageView) inflate.findViewById(R.id.img_sourcehome_icon);
        showtitle = (TextView) inflate.findViewById(R.id.text_sourcehome_title);
        showdesc = (TextView) inflate.findViewById(R.id.text_sourcehome_desc);
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates5));
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates4));
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates3));
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates2));
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates1));
        imgs.add((ImageView) inflate.findViewById(R.id.img_sourcehome_cates0));
        orderstab = (TabLayout) inflate.findViewById(R.id.tabLayout_sourcehomehead_orderstab);
        showgridimg = (ImageView) inflate.findViewById(R.id.img_headsource_grid);
        showgridimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the value before it is flipped: leaving list mode shows
                // the grid icon, leaving grid mode shows the list icon.
                showgridimg.setImageDrawable(isgrid ? getResources().getDrawable(R.drawable.icon_goods_list) : getResources().getDrawable(R.drawable.icon_goods_grid));
                isgrid = !isgrid;
                goodsAdapter.setListModel(isgrid);
            }
        });
        // Gives the scrollable root the goods list as its inner scroll target so that header and
        // list scroll together.
        scrollableLayout.getHelper().setCurrentScrollableContainer(showgoods);
        showgoods.setAdapter(goodsAdapter);
        orderstabSelectedListener();
        setListOnScrollListener();
    }

    @Override
    public void SetCategories(String title, String desc, String icon, final ArrayList<MyInfoSourceIndexCates> cates) {
        ToolsImage.setImage(icon, showicon);
        // The description is shown with a leading slash, e.g. "abc" appears as "/abc".
        showdesc.setText("/" + desc);
        showtitle.setText(title);
        // Categories fill the image views by index, so the first category goes to the view added
        // first (cates5).
        for (int index = 0; index < cates.size(); index++) {
            final int finalIndex = index;
            ToolsImage.setImage(cates.get(finalIndex).getUrl(), imgs.get(finalIndex));
            imgs.get(finalIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A category of type "big" opens the goods search in mode 3 and any other type
                    // opens it in mode 4; both pass the category id as storeId with an empty
                    // search name.
                    if (cates.get(finalIndex).getCtype().equals("big")) {
                        intent.putExtra("searchName", "");
                        intent.putExtra("searchMode", 3);
                        intent.putExtra("storeId", cates.get(finalIndex).getCid());
                    }else {
                        intent.putExtra("searchName", "");
                        intent.putExtra("searchMode", 4);
                        intent.putExtra("storeId", cates.get(finalIndex).getCid());
                    }
                    intent.setClass(context, MallSearchGoodsActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public void SetOrders(ArrayList<MyinfoSourceIndexOrders> orders) {
        // Tabs are added in the order the orders arrive, and that position later becomes the order
        // parameter.
        for (MyinfoSourceIndexOrders order : orders) {
            orderstab.addTab(orderstab.newTab().setText(order.getTitle()));
        }
    }

    private void orderstabSelectedListener() {
        orderstab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resetting page to 1 makes SetMoreGoods replace the list instead of appending,
                // and scrolling to the top keeps the paging check from seeing a stale position.
                page = 1;
                showgoods.setSelection(0);
                // First tab gives order 1, second gives order 2, and so on.
                order = tab.getPosition() + 1;
                sourceIndexP.PostSourceMoreGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void SetGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
        goodsAdapter.setGoodsData(goods);
        // The add listener is replaced each time goods are set; the checks run in order: user
        // group below 2 gets the upgrade prompt, then an empty store id gets the create-store
        // prompt, and only then is the distributor request made.
        goodsAdapter.setListadd(new GoodsAdapter.ListAddClickListener() {
            @Override
            public void addData(String goodsid) {
                if (ToolsUser.getUserGroup() < 2) {
                    showHintDialog();
                } else {
                    if (ToolsUser.getStoreId().equals("")) {
                        showCreateStoreDialog();
                    } else {
                        // goodsid must be stored before PostDistributor because that request reads
                        // it through getDistributorParams.
                        SourceNewIndexFragment.this.goodsid = goodsid;
                        distributorP.PostDistributor();
                    }
                }
            }
        });
    }

    private void showHintDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                // Opens the recharge screen with type 2 under request code 12 and closes the
                // prompt.
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    private void showCreateStoreDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens store creation under request code 77 and closes the prompt.
                startActivityForResult(new Intent(context, IndexStoreCreatActivity.class), 77);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    //滚动加载下一页商品
    private void setListOnScrollListener() {
        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll event, so AddPagerData relies on an exact-match
                // check to request each page only once.
                AddPagerData();
            }
        });
    }

    /**
     * Loads the next page when the last visible goods item is the last one of the current page,
     * assuming 20 goods per page.
     */
    private void AddPagerData() {
        if (isgrid) {
            // In grid mode each row holds two goods, so the row position is doubled: with page 1,
            // last visible row 9 gives 18, and 20 == 18 + 2 triggers page 2.
            int last = showgoods.getLastVisiblePosition() * 2;
            if (page * 20 == last + 2) {
                page++;
                sourceIndexP.PostSourceMoreGoods();
            }
        } else {
            int last = showgoods.getLastVisiblePosition();
            // In list mode, with page 1 and last visible position 19, 20 == 19 + 1 triggers the
            // request; page then becomes 2, so the check next matches at position 39.
            if (page * 20 == last + 1) {
                page++;
                sourceIndexP.PostSourceMoreGoods();
            }
        }

    }

    @Override
    public void SetMoreGoods(ArrayList<MyInfoSourceIndexGoods> moregoods) {
        // Page 1 means a fresh list after a tab change, so data is replaced; later pages are
        // appended. order is at least 1 after any tab selection.
        if (order > 0 && page == 1) {
            goodsAdapter.setnewGoodsData(moregoods);
        } else {
            goodsAdapter.addMoreGoodsData(moregoods);
        }
    }

    @Override
    public Map<String, String> getSourceIndexParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public Map<String, String> getMoreGoodsParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        // page and order are read at call time, so they must already be updated when
        // PostSourceMoreGoods runs.
        params.put("page", page + "");
        params.put("order", order + "");
        return params;
    }


    @Override
    public void showLoading(String LoadingMsg) {
        // Keeps the dialog so DisMiss can close it later.
        show = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        // The message argument is not shown; a generic JSON error toast is used instead.
        ToolsToast.showJsonError(context);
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

    @Override
    public Map<String, String> getDistributorParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Sends the goods id chosen by the last accepted add action in SetGoods.
        Params.put("goods", goodsid);
        return Params;
    }
}
