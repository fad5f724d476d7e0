/*
 * Shows the mall home page: a ListView of goods under a header holding a banner Gallery, four menu
 * icons, a horizontal RecyclerView list, a title and a shop link. onCreateView builds everything
 * once and CreateHeadView fires both presenter requests; the presenters call back into the
 * setters, which fill the header and append goods. Pull-to-refresh and the network-error retry
 * rerun both requests, while scrolling to the end of a 20-position page raises the page number and
 * reruns only the mall-index request. isswipe marks a refresh in progress so goods arriving during
 * it are not appended, and DisMiss ends the loading and refresh states.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线商城
 */
public class MallShopHomeFragment extends BaseFragment implements MallShopCallView.IndexGoodsView, MallShopCallView.MallIndexView {

    private View inflate;
    private Context context;
    private Gallery showbanner;
    private ArrayList<MyinfoMallIndex.BannersBean> banners;
    private GalleryBannerAdapter BannerAdapter;
    private ListView showgoods;
    private MallShopGoodsAdapter adapter;
    private ProgressDialog show;
    private ArrayList<InfoMallShop.GoodsBean> goods;
    private View totop;
    /**
     * Page number sent by getMallIndexParams; it starts at 1 and is only ever incremented, by
     * AddPagerData.
     */
    private int pager=1;
    private MallShopListAdapter mallShopListAdapter;
    private TextView showtitle;
    private TextView showmoretext;
    /**
     * Shop link from setMoreData; the header's shop button reads the id after sid= from it.
     */
    private String link;
    private RecyclerView showlist;
    /**
     * The four header menu icons, in the order setMenus fills them.
     */
    private ArrayList<ImageView> imgs;
    private SwipeRefreshLayout swipe;
    /**
     * True from the start of a pull-to-refresh until DisMiss; while set, setCallGoods ignores
     * incoming goods.
     */
    private boolean isswipe;
    private MallShopPresenter.MallIndex mallIndexP;
    private MallShopPresenter.IndexGoods indexGoodsP;
    private String text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates and wires the view only once; later calls return the cached view, so the
        // requests in CreateHeadView are not repeated.
        if(inflate==null){
            inflate=inflater.inflate(R.layout.fragment_mall_shophead,container,false);
            context=getActivity();
            Create();
            CreateView();
            CreateHeadView();
        }
        return inflate;
    }

    private void Create() {
        mallShopListAdapter= new MallShopListAdapter(context);
        indexGoodsP= new MallShopPresenter.IndexGoods(this);
        mallIndexP= new MallShopPresenter.MallIndex(this);
        adapter= new MallShopGoodsAdapter(context);
        imgs= new ArrayList<>();
    }

    private void CreateView() {
        showgoods= (ListView) inflate.findViewById(R.id.listview_mall2home_showgoods);
        totop=  inflate.findViewById(R.id.image_mallshop_totop);
        inflate.findViewById(R.id.image_mallshop_shopping).setOnClickListener(Click);
        swipe= (SwipeRefreshLayout)inflate.findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the requests go out so their goods callback sees that a refresh is in
                // progress.
                isswipe=true;
                indexGoodsP.PostIndexGoods();
                mallIndexP.PostMallIndex();
            }
        });
        totop.setOnClickListener(Click);
    }

    private void CreateHeadView() {
        View head= LayoutInflater.from(context).inflate(R.layout.head_fragment_mall2,null);
        showbanner= (Gallery) head.findViewById(R.id.gallery_mall2home_banner);
        showtitle= (TextView) head.findViewById(R.id.text_head_showtitle);
        showmoretext= (TextView) head.findViewById(R.id.text_head_moretext);
        head.findViewById(R.id.layout_head_gomall).setOnClickListener(Click);
        imgs.add((ImageView) head.findViewById(R.id.image_head_showicon1));
        imgs.add((ImageView) head.findViewById(R.id.image_head_showicon2));
        imgs.add((ImageView) head.findViewById(R.id.image_head_showicon3));
        imgs.add((ImageView) head.findViewById(R.id.image_head_showicon4));

        showlist= (RecyclerView) head.findViewById(R.id.recycler_head_showlist);
        // Adding the header shifts every goods row down by one list position, which
        // OnItemClickListener corrects for.
        showgoods.addHeaderView(head);
        showgoods.setAdapter(adapter);
        OnItemClickListener();
        setListOnScrollListener();
        // The requests start only after the list, header and listeners exist, since their
        // callbacks write into these views.
        indexGoodsP.PostIndexGoods();
        mallIndexP.PostMallIndex();
    }

    private void ItemSelectedListener() {
        showbanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tells the adapter which banner is centered so it redraws that one full size.
                BannerAdapter.setBannerPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void ItemClickListener(){
        showbanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced modulo the banner count, so index 5 with 3 banners reads
                // banner 2. The product id is whatever follows the last dbgd_id=, whose 8
                // characters are skipped: a link ending in dbgd_id=42 opens item 42, and a link
                // without it does nothing.
                String link = banners.get(position % banners.size()).getLink();
                int ind = link.lastIndexOf("dbgd_id=");
                if(ind>=0){
                    String DbgdId = link.substring(ind+8);
                    Tools.toCommodity(context,DbgdId,1);
                }
            }
        });
    }

    private void OnItemClickListener() {
        showgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row p maps to goods entry p-1; clicks on the header
                // are ignored.
                if(position>0){
                    Tools.toCommodity(context,goods.get(position-1).getDbgd_id(),1);
                }
            }
        });
    }

    private void setListOnScrollListener() {
        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top button whenever the first visible row is past position 0,
                // the header.
                totop.setVisibility(firstVisibleItem>0?View.VISIBLE:View.GONE);
                // Runs on every scroll callback; the exact-match test in AddPagerData keeps it
                // from requesting the same page twice.
                AddPagerData();
            }
        });
    }

    private void AddPagerData() {
        int last = showgoods.getLastVisiblePosition();
        // Compares against list positions, which include the header: with pager 1, reaching last
        // visible position 19 gives 20 == 20, so pager becomes 2 and the next request asks for
        // page 2; the next trigger is position 39.
        if(pager*20==last+1){
            pager++;
            mallIndexP.PostMallIndex();
        }
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_mallshop_totop:
                    showgoods.smoothScrollToPosition(0);
                    break;
                case R.id.image_mallshop_shopping:
                    Tools.toActicity(context,MallShopShoppingActivity.class);
                    break;
                case R.id.layout_head_gomall:
                    // ind stays -1 when no link has arrived; ind>0 needs sid= after the first
                    // character, and the shop id is the text after its 4 characters, so a link
                    // ending in sid=7 opens shop 7.
                    int ind = link==null?-1:link.lastIndexOf("sid=");
                    if(ind>0){
                        Tools.toShop(context,link.substring(ind+4));
                    }else {
                        ToolsToast.showLongToast("查看店铺出了点问题！");
                    }
                    break;
            }
        }
    };

    @Override
    public void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners) {
        this.banners = banners;
        // Each delivery replaces the adapter and resets both listeners; the listeners read the
        // banners and BannerAdapter fields, so they always use the latest data.
        BannerAdapter=new GalleryBannerAdapter(context);
        BannerAdapter.setBannerData(banners);
        showbanner.setAdapter(BannerAdapter);
        ItemSelectedListener();
        ItemClickListener();
    }

    @Override
    public void setMoreData(String text, String link, int display) {
        this.text=text;
        this.link=link;
        showmoretext.setText(text);
        // A display value of 1 shows the more text; any other value makes it invisible while
        // keeping its space.
        showmoretext.setVisibility(display==1?View.VISIBLE:View.INVISIBLE);

    }

    @Override
    public void setLists(final ArrayList<MyinfoMallIndex.ListBean> lists) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        showlist.setLayoutManager(layoutManager);
        mallShopListAdapter.setlistdata(lists);
        showlist.setAdapter(mallShopListAdapter);
        mallShopListAdapter.setOnItemListClickListener(new MallShopListAdapter.OnItemListClickListener() {
            @Override
            public void Click(int position, MallShopListAdapter.MyViewHolder holder) {
                String link = lists.get(position).getLink();
                // Unlike the banner click, this test needs dbgd_id= after the first character; the
                // id is the text after it, as in the banner handler.
                if(link.lastIndexOf("dbgd_id=")>0){
                    Tools.toCommodity(context,link.substring(link.lastIndexOf("dbgd_id=")+8),1);
                }
            }
        });
    }

    @Override
    public void setMenus(ArrayList<MyinfoMallIndex.MenuBean> menus){
        // Binds one icon per menu entry in order, loading its ico into the matching slot of imgs.
        for (int index = 0; index < menus.size(); index++) {
            ToolsImage.loader(context,menus.get(index).getIco(),imgs.get(index));
            final  String link = menus.get(index).getLink();
            final int finalIndex = index;
            imgs.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fourth slot (index 3) always opens MallClassifyActivity and ignores its
                    // link; the others open their link in a web view.
                    if(finalIndex==3){
                        Tools.toActicity(context,MallClassifyActivity.class);
                    }else {
                        Tools.toWebview(context,null,link,1);
                    }
                }
            });
        }
    }

    @Override
    public void setTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs) {

    }

    @Override
    public void setRecommendationTitle(String title) {
       showtitle.setText(title);
    }

    @Override
    public Map<String, String> getIndexGoodsParams() {
        Map<String ,String > map= new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public Map<String, String> getMallIndexParams() {
        Map<String ,String > map= new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        // Sends the current page number as text, for example page=2 after the first paging
        // trigger.
        map.put("page", pager+"");
        return map;
    }


    @Override
    public void setCallGoods(ArrayList<InfoMallShop.GoodsBean> goods) {
        // Goods from a pull-to-refresh are dropped. Otherwise the batch is kept here for click
        // lookups and also appended by the adapter, so this.goods and the adapter's list grow in
        // step; the first batch is taken as the list itself.
        if(!isswipe){
            if(this.goods==null){
                this.goods=goods;
            }else {
                this.goods.addAll(goods);
            }
            adapter.setGoodsdata(goods);
        }

    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Keeps the dialog so DisMiss can close it.
        show = ProgressDialog.show(context, "",LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        com.velnemex.all.wannoo.ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        com.velnemex.all.wannoo.ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {
        // The retry button closes the dialog and reruns both requests, as pull-to-refresh does.
        ToolsDialog.showRetryDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                indexGoodsP.PostIndexGoods();
                mallIndexP.PostMallIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context,losemsg);
    }

    @Override
    public void DisMiss() {
        // Ends a load cycle: closes the progress dialog, clears isswipe so later goods are
        // appended again, and stops the refresh spinner.
        show.dismiss();
        isswipe=false;
        swipe.setRefreshing(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
