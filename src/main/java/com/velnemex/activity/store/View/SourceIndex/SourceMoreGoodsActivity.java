/*
 * Shows a two-column grid of goods. The user can re-sort it with an integrated, sales or price
 * tab, or narrow it through a separate search screen. The activity is the view for three
 * presenters: it gives them request parameters through the get...Params methods and receives their
 * results in SetGoodsArray and SetMallSearchData. Tabs and returned searches set order, pager and
 * replaceList before posting a request, and the result handlers read replaceList to choose between
 * building a new adapter and appending a page. Load-more listeners raise pager and post the next
 * page, and an item button stores its id in dbgd_id before posting the distributor request.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.scrollablelayout.ScrollableLayout;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.R;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceMoreGoodsActivity extends BaseActivity implements StoreBaseView.SourceMoreGoodsView,
        MallShopCallView.DistributorView, StoreBaseView.MallSearchView {

    /**
     * Request code for the search screen; onActivityResult acts only on replies that carry this
     * code.
     */
    private static final int REQUEST_SEARCH_CODE = 12;
    /**
     * Result code for a category search: onActivityResult replaces the category lists, type and
     * cid and clears the keyword.
     */
    private static final int RESULT_SEARCH_CODE = 24;

    /**
     * Result code for a keyword search: only keyword and the title change, and the category fields
     * keep their values.
     */
    private static final int RESULT_KEY_WORD_CODE = 48;

    private TextView Title;
    private RecyclerView recyclerMoreData;
    private ScrollableLayout scrollableLayout;

    private TextView integrated;
    private TextView sales;
    private TextView price;

    private StoreBasePresenter.SourceMoreGoodsPresenter sourceMoreGoodsP;
    private StoreBasePresenter.MallSearchPresenter mallSearchP;
    private MallShopPresenter.Distributor distributorP;

    private Context context;
    private SoldNumAdapter soldNumAdapter;
    private MallSearchAdapter mallSearchAdapter;

    /**
     * Set when the next result should start a new list rather than extend the current one; the
     * result handler that builds the new adapter clears it.
     */
    private boolean replaceList = false;

    /**
     * One of the order codes below, sent as order with every goods and search request; the sales
     * and price tabs toggle it between their descending and ascending codes.
     */
    private String order;
    /**
     * Page number sent with each request: it starts at 1, returns to 1 on a tab tap or a returned
     * search, and goes up by one before each load-more request.
     */
    private int pager = 1;
    /**
     * Goods id from the item button tapped last; getDistributorParams sends it as goods.
     */
    private String dbgd_id;

    /**
     * 综合排序
     */
    private static final String COMMISSION = "2";

    /**
     * 最新商品
     */
    private static final String NEW_PRODUCT = "3";

    /**
     * 价格降序
     */
    private static final String PRICE_DESCENDING = "4";

    /**
     * 价格升序
     */
    private static final String PRICE_ASCENDING = "5";

    /**
     * 销量降序
     */
    private static final String SALES_DESCENDING = "6";

    /**
     * 销量升序
     */
    private static final String SALES_ASCENDING = "7";

    private String keyword;
    private String cid;
    /**
     * BIG or SMALL picks the key under which getMallSearchParams sends cid; any other value sends
     * no category.
     */
    private String Type;
    private String title;

    /**
     * CreateToolsModel overwrites this from the opening order before any tap can read it.
     */
    private boolean openedAsNewProduct = true;

    /**
     * Passed to the search screen and replaced by what a category search returns, so the next
     * search screen opens with the lists from the last category search.
     */
    private ArrayList<String> categoriesArray;
    private ArrayList<String> TypeArray;
    private ArrayList<String> CidArray;

    /**
     * Compared against Type with the constant first, so a null Type matches neither value.
     */
    private static final String BIG = "big";
    private static final String SMALL = "small";


    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; the matching call is made in onPause.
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
        setContentView(com.velnemex.rrgl.R.layout.activity_source_more_goods);

        // Reads the launch extras, builds the presenters and posts the first search before the
        // views are looked up.
        CreateToolsModel();

        CreateView();
    }

    /**
     * One listener serves the search button and the three tabs; each tab sets order, colours its
     * own label roseo2 and the other two text_black, then posts a new search.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int TextBlack = SourceMoreGoodsActivity.this.getResources().getColor(R.color.text_black);
            int Roseo2 = SourceMoreGoodsActivity.this.getResources().getColor(R.color.roseo2);
            // The page goes back to 1 for every sort button, because each tap starts a new listing.
            // The search button leaves it until the search screen returns a result.
            if (v.getId() != com.velnemex.rrgl.R.id.image_source_more_search) {
                replaceList = true;
                pager = 1;
            }
            switch (v.getId()) {
                case com.velnemex.rrgl.R.id.image_source_more_search:
                    // Hands the current category lists to the search screen; the reply arrives in
                    // onActivityResult under REQUEST_SEARCH_CODE.
                    Intent intent = new Intent(context, SourceSearchActivity.class);
                    intent.putStringArrayListExtra("categoriesArray",categoriesArray);
                    intent.putStringArrayListExtra("TypeArray",TypeArray);
                    intent.putStringArrayListExtra("CidArray",CidArray);
                    startActivityForResult(intent, REQUEST_SEARCH_CODE);
                    break;
                case com.velnemex.rrgl.R.id.text_source_more_integrated:
                    // The integrated tab never toggles: it returns to NEW_PRODUCT ("3") if the
                    // screen opened with that order, otherwise to COMMISSION ("2").
                    order = openedAsNewProduct ? NEW_PRODUCT : COMMISSION;
                    integrated.setTextColor(Roseo2);
                    sales.setTextColor(TextBlack);
                    price.setTextColor(TextBlack);
                    mallSearchP.PostMallSearch();
                    break;
                // Any order that is not a sales order starts at sales descending, and later taps
                // flip between "6" and "7". For example, from "2" three taps give 6, 7, 6. An
                // order outside the listed codes stays unchanged.
                case com.velnemex.rrgl.R.id.layout_source_more_sales:
                    // 销量降序
                    if (order.equals(NEW_PRODUCT) || order.equals(PRICE_DESCENDING)
                            || order.equals(PRICE_ASCENDING)||order.equals(COMMISSION)) {
                        order = SALES_DESCENDING;
                    } else if (order.equals(SALES_DESCENDING)) {
                        order = SALES_ASCENDING;
                    } else if (order.equals(SALES_ASCENDING)) {
                        order = SALES_DESCENDING;
                    }
                    integrated.setTextColor(TextBlack);
                    sales.setTextColor(Roseo2);
                    price.setTextColor(TextBlack);
                    mallSearchP.PostMallSearch();
                    break;
                // Price uses the same toggle: any order that is not a price order goes to "4",
                // then taps alternate "4" and "5". For example, "7" becomes "4" and then "5".
                case com.velnemex.rrgl.R.id.layout_source_more_price:
                    if (order.equals(NEW_PRODUCT) || order.equals(SALES_DESCENDING)
                            || order.equals(SALES_ASCENDING)||order.equals(COMMISSION)) {
                        order = PRICE_DESCENDING;
                    } else if (order.equals(PRICE_DESCENDING)) {
                        order = PRICE_ASCENDING;
                    } else if (order.equals(PRICE_ASCENDING)) {
                        order = PRICE_DESCENDING;
                    }
                    integrated.setTextColor(TextBlack);
                    sales.setTextColor(TextBlack);
                    price.setTextColor(Roseo2);
                    mallSearchP.PostMallSearch();
                    break;
            }
        }
    };

    /**
     * Copies the launch extras into the request fields and builds the three presenters with this
     * activity as their view. It then posts the first search with the opening order and page 1.
     */
    private void CreateToolsModel() {
        context = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        order = intent.getStringExtra("Order");
        keyword = intent.getStringExtra("keyword");
        Type = intent.getStringExtra("type");
        cid = intent.getStringExtra("cid");
        // openedAsNewProduct is true only when the screen was opened with order "3" (NEW_PRODUCT). It
        // decides what the "integrated" tab sends.
        openedAsNewProduct = NEW_PRODUCT.equals(order);
        categoriesArray = intent.getStringArrayListExtra("categoriesArray");
        TypeArray = intent.getStringArrayListExtra("TypeArray");
        CidArray = intent.getStringArrayListExtra("CidArray");
        sourceMoreGoodsP = new StoreBasePresenter.SourceMoreGoodsPresenter(this);
        mallSearchP = new StoreBasePresenter.MallSearchPresenter(this);
        distributorP = new MallShopPresenter.Distributor(this);
        mallSearchP.PostMallSearch();
    }

    private void CreateView() {
        Title = (TextView) findViewById(com.velnemex.rrgl.R.id.text_source_more_title);
        // A non-empty keyword is shown in place of the passed title.
        Title.setText(TextUtils.isEmpty(keyword) ? title : keyword);
        recyclerMoreData = (RecyclerView) findViewById(com.velnemex.rrgl.R.id.recycler_source_more_data);
        scrollableLayout = (ScrollableLayout) findViewById(com.velnemex.rrgl.R.id.sl_root);

        integrated = (TextView) findViewById(com.velnemex.rrgl.R.id.text_source_more_integrated);
        findViewById(com.velnemex.rrgl.R.id.image_source_more_search).setOnClickListener(Click);
        findViewById(com.velnemex.rrgl.R.id.layout_source_more_sales).setOnClickListener(Click);
        findViewById(com.velnemex.rrgl.R.id.layout_source_more_price).setOnClickListener(Click);
        sales = (TextView) findViewById(com.velnemex.rrgl.R.id.text_source_more_sales);
        price = (TextView) findViewById(com.velnemex.rrgl.R.id.text_source_more_price);
        integrated.setOnClickListener(Click);

        // Two goods per row.
        recyclerMoreData.setLayoutManager(new GridLayoutManager(this, 2));

        // Registers the grid as the current scrollable container of the scrollable layout.
        scrollableLayout.getHelper().setCurrentScrollableContainer(recyclerMoreData);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned search result resets the list to page 1 and marks the next result as a fresh
        // list.
        if (requestCode == REQUEST_SEARCH_CODE
                && (resultCode == RESULT_SEARCH_CODE || resultCode == RESULT_KEY_WORD_CODE)) {
            replaceList = true;
            pager = 1;
        }
        if (requestCode == REQUEST_SEARCH_CODE && resultCode == RESULT_SEARCH_CODE) {
            keyword = "";
            // Replacing the category data and clearing keyword makes getMallSearchParams take its
            // category branch on the next request.
            categoriesArray = data.getStringArrayListExtra("categoriesArray");
            TypeArray = data.getStringArrayListExtra("TypeArray");
            CidArray = data.getStringArrayListExtra("CidArray");
            Title.setText(data.getStringExtra("title"));
            Type = data.getStringExtra("type");
            cid = data.getStringExtra("cid");
            mallSearchP.PostMallSearch();
        } else if (requestCode == REQUEST_SEARCH_CODE && resultCode == RESULT_KEY_WORD_CODE) {
            // keyword becomes the title as well; Type and cid stay set but are not sent while
            // keyword is non-empty.
            Title.setText(keyword = data.getStringExtra("keyword"));
            mallSearchP.PostMallSearch();
        }
    }

    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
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
    public void showNetError(String NetMsg) {
        // The dialog's button posts the search again with the current order and page.
        ToolsDialog.showNetWorkDialog(SourceMoreGoodsActivity.this, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mallSearchP.PostMallSearch();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(SourceMoreGoodsActivity.this, LoseMsg);
    }

    @Override
    public void DisMiss() {
        // Closes the progress shown by showLoading.
        progressCancel();
    }

    @Override
    public Map<String, String> getSourceMoreGoodsParams() {
        // Parameters for the more-goods presenter: the user token, the current order and the page.
        // No keyword or category is sent here.
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("order", "" + order);
        Params.put("page", "" + pager);
        return Params;
    }

    @Override
    public void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodArray) {
        // A tap or a returned search sets replaceList, so the first page after it gets a fresh adapter
        // and replaces the old list instead of being appended to it. replaceList is then cleared.
        if (replaceList) {
            soldNumAdapter = new SoldNumAdapter(this, goodArray, com.velnemex.rrgl.R.layout.item_news_data);
            recyclerMoreData.setAdapter(soldNumAdapter);
            openLoadingMore();
            replaceList = false;
        }
        if (soldNumAdapter == null && goodArray.size() != 0) {
            soldNumAdapter = new SoldNumAdapter(this, goodArray, com.velnemex.rrgl.R.layout.item_news_data);
            recyclerMoreData.setAdapter(soldNumAdapter);
            openLoadingMore();
        } else if (goodArray.size() == 0) {
            soldNumAdapter.notifyDataChangeAfterLoadMore(false);
            soldNumAdapter.addNoMoreView();
        } else if (soldNumAdapter!=null&&goodArray.size()!=0){
            soldNumAdapter.notifyDataChangeAfterLoadMore(goodArray,true);
        }
        // The listeners are set again after every page. An item tap reads the adapter's data at
        // tap time and passes that row's dbgd_id to Tools.toCommodity with 2.
        soldNumAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MyInfoSourceIndexGoods> goodArray = soldNumAdapter.getData();
                com.velnemex.utils.Tools.toCommodity(context,goodArray.get(position).getDbgd_id(),2);
            }
        });
        soldNumAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                // The id is stored before the post so getDistributorParams can send it for this
                // request.
                SourceMoreGoodsActivity.this.dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }

    private void openLoadingMore() {
        // pager goes up before the post so the request carries the next page; for example, the
        // first load-more after page 1 sends page 2.
        soldNumAdapter.openLoadingMore(true);
        soldNumAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pager++;
                sourceMoreGoodsP.PostSourceMoreGoods();
            }
        });
    }

    @Override
    public Map<String, String> getDistributorParams() {
        // Sends the user token and the goods id stored by the last item button tap.
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("goods", dbgd_id);
        return Params;
    }

    @Override
    public Map<String, String> getMallSearchParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // With no keyword, the request carries category, order and page. With a keyword, keyword,
        // order and page are sent.
        if (TextUtils.isEmpty(keyword)){
            // For example, Type "small" with cid "8" adds small_cate=8, while a Type other than
            // big or small adds no category key.
            if (BIG.equals(Type)){
                Params.put("big_cate",cid);
            }else if (SMALL.equals(Type)){
                Params.put("small_cate",cid);
            }
            Params.put("order", "" + order);
            Params.put("page", "" + pager);
        }else {
            Params.put("keyword",""+keyword);
            Params.put("order", "" + order);
            Params.put("page", "" + pager);
        }
        return Params;
    }

    @Override
    public void SetMallSearchData(List<InfoMallSearch.GoodsBean> goods) {
        // replaceList is cleared only when the new result has goods. An empty result keeps it set, so
        // the next non-empty page still gets a fresh adapter.
        if (replaceList) {
            if (goods.size()==0){
                // replaceList stays set here, so the empty branch below swaps in a new empty
                // adapter and shows the no-more view on it.
                mallSearchAdapter.openLoadingMore(false);
                mallSearchAdapter.addNoMoreView();
            }else {
                mallSearchAdapter = new MallSearchAdapter(this, goods, com.velnemex.rrgl.R.layout.item_news_data);
                recyclerMoreData.setAdapter(mallSearchAdapter);
                openMallSearchMore();
                replaceList = false;
            }
        }
        if (mallSearchAdapter == null && goods.size() != 0) {
            mallSearchAdapter = new MallSearchAdapter(this, goods, com.velnemex.rrgl.R.layout.item_news_data);
            recyclerMoreData.setAdapter(mallSearchAdapter);
            openMallSearchMore();
        } else if (goods.size() == 0) {
            // A new empty adapter is made when none exists or a fresh list was requested, so goods
            // from the earlier listing do not stay on screen under an empty result.
            if (mallSearchAdapter == null || replaceList) {
                mallSearchAdapter = new MallSearchAdapter(this, goods, com.velnemex.rrgl.R.layout.item_news_data);
                recyclerMoreData.setAdapter(mallSearchAdapter);
            }
            mallSearchAdapter.notifyDataChangeAfterLoadMore(false);
            mallSearchAdapter.addNoMoreView();
        } else if (mallSearchAdapter!=null&&goods.size()!=0){
            // A non-empty later page is appended to the current search list.
            mallSearchAdapter.notifyDataChangeAfterLoadMore(goods,true);
        }
        mallSearchAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<InfoMallSearch.GoodsBean> goodArray = mallSearchAdapter.getData();
                com.velnemex.utils.Tools.toCommodity(context,goodArray.get(position).getDbgd_id(),2);
            }
        });
        // Item buttons on search results take the same path as on the more-goods list: the id is
        // stored, then the distributor request is posted.
        mallSearchAdapter.addClickListener(new SoldNumAdapter.OnClickListener() {
            @Override
            public void ClickListener(String Dbgd_id) {
                SourceMoreGoodsActivity.this.dbgd_id = Dbgd_id;
                distributorP.PostDistributor();
            }
        });
    }

    private void openMallSearchMore() {
        // Load-more for search results posts the mall search again, so the next page keeps the
        // current keyword or category together with order.
        mallSearchAdapter.openLoadingMore(true);
        mallSearchAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pager++;
                mallSearchP.PostMallSearch();
            }
        });
    }
}
