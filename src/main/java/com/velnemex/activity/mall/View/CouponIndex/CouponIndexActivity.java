/*
 * Shows a paged list of coupons and returns the one the user taps to the calling activity. The
 * request parameters are the coupon_id and store_id extras, the user token and the current page.
 * MallShopPresenter.CouponIndex reads them through getCouponIndexParams on each PostCouponIndex
 * call. Each page comes back through SetCouponIndexArray, which creates, refills or extends the
 * adapter depending on the Refresh flag and on whether the page is empty. Pull-to-refresh resets
 * to page 1 and rebuilds the list, while scrolling to the end raises pager and requests the next
 * page.
 */
package com.velnemex.activity.mall.View.CouponIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.github.library.view.LoadType;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponIndexActivity extends BaseActivity implements MallShopCallView.CouponIndexView{

    private Context context;
    private String coupon_id;
    private String store_id;
    private MallShopPresenter.CouponIndex couponIndexP;

    /**
     * Page number sent with each request; it starts at 1, is reset by pull-to-refresh and is
     * raised by load-more.
     */
    private int pager = 1;
    /**
     * False only between a pull-to-refresh and the response it triggers, which tells
     * CreateRecyclerData to drop the old adapter.
     */
    private boolean Refresh = true;
    /**
     * Result code passed to setResult when a coupon is chosen.
     */
    private static final int COUPON = 77;
    private RecyclerView CouponArray;
    private ImageView couponNull;
    private AdapterCouponArray adapterCouponArray;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_index);
        Create();
        CreateView();
    }
    //---------------------获取传递过来的coupon_id和store_id----------------------------------------
    private void Create(){
        context = this;
        Intent intent  = getIntent();
        coupon_id = intent.getStringExtra("coupon_id");
        store_id = intent.getStringExtra("store_id");
        // The presenter is built and the first page requested only after the extras are read,
        // because getCouponIndexParams reads coupon_id and store_id when the request is made.
        couponIndexP = new MallShopPresenter.CouponIndex(this);
        couponIndexP.PostCouponIndex();
    }

    private void CreateView(){
        couponNull = (ImageView)findViewById(R.id.image_coupon_null);
        CouponArray = (RecyclerView)findViewById(R.id.recycler_coupon_array);
        CouponArray.setLayoutManager(new LinearLayoutManager(this));

        //--------------------------------下拉刷新------------------------------------------------
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeResources(com.velnemex.base.R.color.roseo2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pager before the request makes it ask for page 1, and the false flag
                // makes the response replace the list rather than append to it.
                Refresh = false;
                pager = 1;
                couponIndexP.PostCouponIndex();
            }
        });
    }

    @Override
    public void showLoading(String LoadingMsg) {
        progressShow();
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(context ,msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry resends with the current pager, so a failed load-more asks for the
                // same page again.
                couponIndexP.PostCouponIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
        // Both indicators are cleared here, whichever of them the request was started from.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public  Map<String,String> getCouponIndexParams() {
        HashMap<String,String > Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Missing extras are left out of the map instead of being sent as null; store_id goes out
        // under the key supplier_id.
        if (coupon_id != null){
            Params.put("coupon_id",coupon_id);
        }
        if (store_id != null){
            Params.put("supplier_id",store_id);
        }
        // The page is sent as text, e.g. pager 3 gives "3".
        Params.put("page", "" + pager);

        return Params;
    }



    @Override
    public void SetCouponIndexArray(final ArrayList<InfoCouponIndex> CouponIndexArray) {
        CreateRecyclerData(CouponIndexArray);
    }

    private void CreateRecyclerData(final ArrayList<InfoCouponIndex> CouponIndexArray){
        // A pull-to-refresh response starts the list again with a new adapter.
        if (!Refresh){
            Refresh = true;
            adapterCouponArray = null;
        }
        // Empty first page: the adapter is created and attached to the RecyclerView, but
        // load-more is not armed. The next non-empty response appends to this adapter.
        if (adapterCouponArray == null && CouponIndexArray.size() == 0){
            adapterCouponArray = new AdapterCouponArray(this,CouponIndexArray,R.layout.item_coupon_list);
            CouponArray.setAdapter(adapterCouponArray);
        }else if (adapterCouponArray == null && CouponIndexArray.size() != 0){
            adapterCouponArray = new AdapterCouponArray(this,CouponIndexArray,R.layout.item_coupon_list);
            CouponArray.setAdapter(adapterCouponArray);
            CreatePagerData(adapterCouponArray);
        }else if (adapterCouponArray != null && CouponIndexArray.size() != 0){
            adapterCouponArray.notifyDataChangeAfterLoadMore(CouponIndexArray,true);
            CreatePagerData(adapterCouponArray);
        }else if (adapterCouponArray != null && CouponIndexArray.size() == 0){
            adapterCouponArray.notifyDataChangeAfterLoadMore(false);
            adapterCouponArray.addNoMoreView();
        }
        // This runs on every response, so the click listener is replaced each time. position is
        // looked up in the adapter's list, which holds every page loaded so far.
        adapterCouponArray.openLoadAnimation();
        adapterCouponArray.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For a tap on the third row, position 2, the Value and Cid of getData().get(2) go
                // back to the caller with result code 77 and the activity closes.
                String Value = adapterCouponArray.getData().get(position).getValue();
                String Cid = adapterCouponArray.getData().get(position).getCid();
                Intent intent = new Intent();
                intent.putExtra("Value", Value);
                intent.putExtra("Cid", Cid);
                setResult(COUPON, intent);
                finish();
            }
        });

    }

    //-------------------------------------上拉加载更多----------------------------------------------------
    private void CreatePagerData(AdapterCouponArray adapterCouponArray){
        adapterCouponArray.openLoadingMore(true);
        adapterCouponArray.setLoadMoreType(LoadType.EAT_BEANS);
        adapterCouponArray.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pager is raised before the request, so after page 1 the next call to
                // getCouponIndexParams sends page 2.
                pager ++;
                couponIndexP.PostCouponIndex();
            }
        });
    }
}
