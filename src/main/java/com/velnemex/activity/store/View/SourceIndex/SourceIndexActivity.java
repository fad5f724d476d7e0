/*
 * Shows a store's goods index screen: a rotating banner, a row of categories, three goods sections
 * and a paged list of all goods. onCreate builds three presenters around this activity and at once
 * requests the index data and the first goods page. The index result comes back through
 * SetBanners, SetCategories, SetSellersCount, SetNew, SetOrder and SetBrokerage, and each goods
 * page comes back through SetGoodsArray. Paging state lives in pager and moreGoodsPending:
 * getSourceMoreGoodsParams reads them, the list footer advances them, pull-to-refresh resets them
 * and showNetError rolls them back. An adapter's action callback in any goods list stores its id
 * in dbgd_id before posting the distributor request, whose params read that field back.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceIndexActivity extends BaseActivity implements
        StoreBaseView.SourceIndexView,
        StoreBaseView.SourceMoreGoodsView,
        MallShopCallView.DistributorView {
    /**
     * 佣金排序
     * 新品首发排序
     * 全部商品排序
     */
    private static final String COMMISSION = "2", NEW_PRODUCT = "3";
    /**
     * Sent as the "order" param for every all-goods page. When a category is opened it also goes,
     * as a string, in the "Order" extra, so that screen starts with the same order value as this
     * list.
     */
    private static final int ORDER = 4;

    private ConvenientBanner Banner;
    /**
     * Inflated once, and the same instance is added as the footer of every SectionsAdapter built
     * in SetSellersCount, including those built after a refresh.
     */
    private View footerView;
    private RecyclerView sections, categories, News, brokerages, SoldNums;
    private SwipeRefreshLayout mSwipe;
    /**
     * 1-based page number of the all-goods list. getSourceMoreGoodsParams reads it, the footer tap
     * increments it, refresh sets it to 1 and a failed load-more steps it back.
     */
    private int pager = 1;
    /**
     * True only from a footer tap until SetGoodsArray runs. showNetError uses it to choose which
     * request to retry.
     */
    private boolean moreGoodsPending;
    /**
     * dbgd_id holds the goods id of the last action tap and is read by getDistributorParams. The
     * four order fields are only stored by SetOrder and never read in this class.
     */
    private String dbgd_id, order, order1, order2, order3;
    private Context context;
    /**
     * Null until the first non-empty goods page arrives, and null again after a refresh.
     * SetGoodsArray uses this to tell a first page from a later one.
     */
    private SoldNumAdapter soldNumAdapter;
    /**
     * Parallel lists with one entry per category at the same index. SetCategories rebuilds them,
     * they stay null until it first runs, and they are forwarded to the search and more-goods
     * screens.
     */
    private ArrayList<String> categoriesArray, TypeArray, CidArray;
    private StoreBasePresenter.SourceIndexPresenter sourceIndexP;
    private StoreBasePresenter.SourceMoreGoodsPresenter sourceMoreGoodsP;
    private MallShopPresenter.Distributor distributorP;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_index);

        // The requests are posted before CreateView and CreateLayoutManager find the views and
        // give them layout managers. The Set callbacks use those views, so the results have to
        // arrive after onCreate has finished.
        CreateToolsModel();
        CreateView();
        CreateLayoutManager();
    }

    private void CreateToolsModel() {
        context = this;
        distributorP = new MallShopPresenter.Distributor(this);
        sourceIndexP = new StoreBasePresenter.SourceIndexPresenter(this);
        sourceMoreGoodsP = new StoreBasePresenter.SourceMoreGoodsPresenter(this);
        sourceIndexP.PostSourceIndex();
        sourceMoreGoodsP.PostSourceMoreGoods();
    }

    private void CreateView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.item_sections_footer_view, null);
        Banner = (ConvenientBanner) findViewById(R.id.convenientBanner_source_index_banner);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        // A pull-to-refresh re-requests the index data, puts pager back to 1 and reloads the
        // all-goods list from its first page into a new adapter.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager = 1;
                // Dropping the adapter makes the next SetGoodsArray build a new one, instead of
                // appending the fresh page 1 to the old list.
                soldNumAdapter = null;
                sourceIndexP.PostSourceIndex();
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });

        sections = (RecyclerView) findViewById(R.id.recycler_source_index_sections);
        categories = (RecyclerView) findViewById(R.id.recycler_source_index_categories);
        News = (RecyclerView) findViewById(R.id.recycler_source_index_new);
        brokerages = (RecyclerView) findViewById(R.id.recycler_source_index_brokerage);
        SoldNums = (RecyclerView) findViewById(R.id.recycler_source_index_sold_num);

        findViewById(R.id.image_source_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the category lists, which are still null if the index data has not
                // arrived yet, together with is_categories set to true.
                Intent intent = new Intent(context, SourceSearchActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("is_categories", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_source_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("Title", "新品首发");
                intent.putExtra("Order", NEW_PRODUCT);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_source_brokerage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("Title", "高佣金商品");
                intent.putExtra("Order", COMMISSION);
                startActivity(intent);
            }
        });
    }

    private void CreateLayoutManager() {
        // With three spans and horizontal orientation, the sections list shows three rows and
        // scrolls sideways, filling one column of three items at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sections.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Vertical scrolling is turned off for the brokerage, all-goods and new lists, so these
        // lists do not take vertical drags themselves.
        brokerages.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        SoldNums.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        News.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // One span with horizontal orientation gives a single sideways-scrolling row of
        // categories.
        GridLayoutManager categoriesManager = new GridLayoutManager(this, 1);
        categoriesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categories.setLayoutManager(categoriesManager);
    }

    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        // Shows the server's message; the code argument is not used.
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        // The message argument is ignored and a generic JSON error toast is shown instead.
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String NetMsg) {
        // Retrying from the network dialog re-requests the goods page after a load-more,
        // otherwise the index data.
        final boolean retryMore = moreGoodsPending;
        // Step pager back to the last page that loaded, so the failed page is not skipped. For
        // example, a failed request for page 3 leaves pager at 2.
        if (retryMore) {
            pager--;
            moreGoodsPending = false;
        }
        // retryMore was captured before the flag was cleared, so the dialog's retry still knows
        // which request failed.
        ToolsDialog.showNetWorkDialog(this, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (retryMore) {
                    // Move forward again to the failed page, for example from 2 back to 3, and
                    // mark it pending before posting, so a second failure rolls back the same way.
                    pager++;
                    moreGoodsPending = true;
                    sourceMoreGoodsP.PostSourceMoreGoods();
                } else {
                    sourceIndexP.PostSourceIndex();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(this, LoseMsg);
    }

    @Override
    public void DisMiss() {
        // Stops both the pull-to-refresh spinner and the progress dialog, whichever one the
        // finished request had shown.
        mSwipe.setRefreshing(false);
        progressCancel();
    }

    @Override
    public Map<String, String> getSourceIndexParams() {
        Map<String, String> Params = new HashMap<>();
        // The index request carries only the user token.
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void SetBanners(final List<InfoSourceIndex.BannersBean> banners) {
        // urls keeps the banners in the same order, so a page position is also an index into
        // banners in the click listener below.
        ArrayList<String> urls = new ArrayList<>();
        for (InfoSourceIndex.BannersBean bannersBean : banners) {
            urls.add(bannersBean.getUrl());
        }
        // Advances the banner every 5000 ms.
        Banner.startTurning(5000);
        Banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, urls).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        Banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                InfoSourceIndex.BannersBean bannersBean = banners.get(position);
                String link = bannersBean.getLink();
                // A banner with an empty or null link opens nothing on a tap.
                if (!TextUtils.isEmpty(link)) {
                    Tools.toWebActivity(context, "", link);
                }
            }
        });
    }

    @Override
    public void SetCategories(final List<InfoSourceIndex.CategoriesBean> categories) {

        // New lists are made on each call, so the index data reloaded by a refresh replaces the
        // categories rather than adding duplicates.
        categoriesArray = new ArrayList<>();
        TypeArray = new ArrayList<>();
        CidArray = new ArrayList<>();

        for (InfoSourceIndex.CategoriesBean categoriesBean : categories) {
            categoriesArray.add(categoriesBean.getTitle());
            TypeArray.add(categoriesBean.getCtype());
            CidArray.add(categoriesBean.getCid());
        }

        CategoriesImageAdapter categoriesImageAdapter = new CategoriesImageAdapter(this,
                categories, R.layout.item_image_categories_data);
        this.categories.setAdapter(categoriesImageAdapter);
        categoriesImageAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InfoSourceIndex.CategoriesBean categoriesBean = categories.get(position);

                Intent intent = new Intent(SourceIndexActivity.this, SourceMoreGoodsActivity.class);
                intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                intent.putStringArrayListExtra("TypeArray", TypeArray);
                intent.putStringArrayListExtra("CidArray", CidArray);
                intent.putExtra("type", categoriesBean.getCtype());
                intent.putExtra("Title", categoriesBean.getTitle());
                intent.putExtra("cid", categoriesBean.getCid());
                // The category screen gets the category's type, title and cid, plus the same order
                // value the all-goods list uses.
                intent.putExtra("Order", String.valueOf(ORDER));
                startActivity(intent);
            }
        });
    }

    @Override
    public void SetSellersCount(final List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> goods) {
        SectionsAdapter sectionsAdapter = new SectionsAdapter(this, goods,
                R.layout.item_sections_data);
        sectionsAdapter.addFooterView(footerView);
        sections.setAdapter(sectionsAdapter);
        sectionsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the goods list captured for this adapter; the 2 is passed
                // unchanged, as in every goods list here.
                com.velnemex.utils.Tools.toCommodity(context,
                        goods.get(position).getDbgd_id(), 2);
            }
        });
        sectionsAdapter.addClickListener(new SectionsAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                // The id has to be stored before posting, because the presenter gets it through
                // getDistributorParams. All four goods lists share this field, so the last tap
                // wins.
                dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }

    @Override
    public void SetNew(final List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> goods1) {
        NewsAdapter newsAdapter = new NewsAdapter(this, goods1, R.layout.item_news_data);
        News.setAdapter(newsAdapter);
        newsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                com.velnemex.utils.Tools.toCommodity(context,
                        goods1.get(position).getDbgd_id(), 2);
            }
        });
        newsAdapter.addClickListener(new NewsAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }

    @Override
    public void SetOrder(String order, String order1, String order2, String order3) {
        // Only stored here; nothing in this class reads these values afterwards.
        this.order = order;
        this.order1 = order1;
        this.order2 = order2;
        this.order3 = order3;
    }

    @Override
    public void SetBrokerage(final List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> goods2) {
        BrokeragesAdapter brokeragesAdapter = new BrokeragesAdapter(this, goods2,
                R.layout.item_brokerage_data);
        brokerages.setAdapter(brokeragesAdapter);
        brokeragesAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                com.velnemex.utils.Tools.toCommodity(context,
                        goods2.get(position).getDbgd_id(), 2);
            }
        });
        brokeragesAdapter.addClickListener(new BrokeragesAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });

    }

    @Override
    public Map<String, String> getSourceMoreGoodsParams() {
        // Example: after two footer taps pager is 3, so the request asks for page "3" with order
        // "4".
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("order", String.valueOf(ORDER));
        Params.put("page", "" + pager);
        return Params;
    }

    //------------------------------全部商品
    @Override
    public void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodArray) {
        // Any reply ends the pending load-more, so a later network error retries the index request
        // instead of a page.
        moreGoodsPending = false;
        // A new footer view is inflated on each call and is used by the branches that add a
        // footer.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_footer_view_add, null);
        // Nothing to show yet and no adapter to update
        if (soldNumAdapter == null && goodArray.size() == 0) {
            return;
        }
        // First non-empty page: build the adapter and attach it, which replaces any adapter that a
        // refresh dropped.
        if (soldNumAdapter == null && goodArray.size() != 0) {
            soldNumAdapter = new SoldNumAdapter(this, goodArray,
                    R.layout.item_news_data);
            soldNumAdapter.addFooterView(inflate);
            SoldNums.setAdapter(soldNumAdapter);
        } else if (goodArray.size() == 0) {
            soldNumAdapter.notifyDataChangeAfterLoadMore(false);
            soldNumAdapter.addNoMoreView();
        } else if (soldNumAdapter != null && goodArray.size() != 0) {
            soldNumAdapter.notifyDataChangeAfterLoadMore(goodArray, false);
            soldNumAdapter.addFooterView(inflate);
        }

        // Listeners are set again on every call. The item click reads the adapter's combined data,
        // so positions past the first page resolve, while goodArray holds only this page.
        soldNumAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MyInfoSourceIndexGoods> data = soldNumAdapter.getData();
                com.velnemex.utils.Tools.toCommodity(context,
                        data.get(position).getDbgd_id(), 2);
            }
        });
        soldNumAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });

        soldNumAdapter.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with page 1 shown, a tap requests page 2. If that request fails,
                // showNetError sets pager back to 1.
                pager++;
                moreGoodsPending = true;
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });
    }

    @Override
    public Map<String, String> getDistributorParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Sends the goods id from the last action tap in any of the four goods lists. It is null
        // if no tap has happened yet.
        Params.put("goods", dbgd_id);
        return Params;
    }


    //---------------------------------------Banner轮播图
    private class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        /**
         * Each banner holder creates one ImageView in createView and reuses it in UpdateUI, where
         * data is the url taken from urls at that position.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);  // 铺满整个view
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ToolsImage.setImage(data, imageView);
        }
    }
}
