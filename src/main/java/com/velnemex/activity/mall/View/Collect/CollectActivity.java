/*
 * Shows the user's favorite goods and stores in two tabs that share one ListView and adapter, and
 * deletes a favorite on long press. The selected tab index is kept in position, and position + 1
 * becomes the type sent with the list request. The presenter answers through SetCollectArray1 or
 * SetCollectArray2. Each list is fetched once and reused from the adapter when its tab is chosen
 * again. A delete removes the row locally first, then posts the request with the ID and type saved
 * beforehand.
 */
package com.velnemex.activity.mall.View.Collect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏的商品跟店铺
 */

public class CollectActivity extends BaseActivity implements MallShopCallView.CollectMyView, MallShopCallView.CollectDelView {

    /**
     * These values match the type parameter sent to the server and equal the tab index + 1.
     */
    private static final int GOODS = 1;//商品
    private static final int STORE = 2;//店铺

    private Context context;
    private ListView listCollect;
    private TabLayout tabCollect;
    private ImageView collectNull;

    private MallShopPresenter.CollectMy collectMyP;
    private MallShopPresenter.CollectDel collectDelP;

    private AdapterListCollect adapterListCollect;

    /**
     * Index of the selected tab, 0 until a tab is chosen; getCollectMyParams reads it, so it must
     * be set before PostCollectMy.
     */
    private int position;
    /**
     * Id of the favorite being deleted; it is set just before PostCollectDel and read back in
     * getCollectDelParams.
     */
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        Create();
        CreateView();
    }

    private void Create() {
        context = this;

        collectMyP = new MallShopPresenter.CollectMy(this);
        collectDelP = new MallShopPresenter.CollectDel(this);

        // The adapter starts with no lists and is attached to listCollect only in
        // SetCollectArray1.
        adapterListCollect = new AdapterListCollect();
    }

    private void CreateView() {

        listCollect = (ListView) findViewById(R.id.list_collect);
        tabCollect = (TabLayout) findViewById(R.id.tab_collect);
        collectNull = (ImageView) findViewById(R.id.image_collect_null);
        findViewById(R.id.tv_collect_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent collect = new Intent(context, MainActivity.class);
                collect.putExtra("collect", true);
                startActivity(collect);
            }
        });

        // position is still 0 here, so the first request asks for type 1, goods.
        collectMyP.PostCollectMy();//初始化是商品列表

        setTabSelectedListener();//TAB选择监听

        setOnItemClickListener();//ListView点击事件

        setOnItemLongClickListener();//ListView长按事件

    }

    private void setOnItemLongClickListener() {
        listCollect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title)
                        .setMessage(R.string.dialog_meg_del_shop_by_collect)
                        .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter's type tells which list the pressed row belongs to.
                                if (adapterListCollect.getType() == GOODS) {
                                    ArrayList<MyInfoMineCollect1> createArray1 = adapterListCollect.getCreateArray1();
                                    // The id is read before the row is removed; afterwards the
                                    // same position would point at the next entry or past the end.
                                    ID = createArray1.get(position).getId();
                                    adapterListCollect.RemoveCollect1Item(createArray1, position);
                                    // Updates the empty state: deleting the only entry leaves size
                                    // 0, which shows collectNull and hides the list.
                                    Collect1(createArray1);
                                } else {
                                    ArrayList<MyInfoMineCollect0> createArray2 = adapterListCollect.getCreateArray2();
                                    ID = createArray2.get(position).getUser_id();
                                    adapterListCollect.RemoveCollect2Item(createArray2, position);
                                    Collect2(createArray2);
                                }

                                // getCollectDelParams picks up the ID saved above and the
                                // adapter's current type.
                                collectDelP.PostCollectDel();

                            }
                        })
                        .setNeutralButton(R.string.dialog_cancle, null)
                        .create()
                        .show();
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
    }

    private void setOnItemClickListener() {
        listCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the list of the mode currently shown.
                if (adapterListCollect.getType() == GOODS) {//商品
                    ArrayList<MyInfoMineCollect1> CreateArray1 = adapterListCollect.getCreateArray1();
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", CreateArray1.get(position).getId());
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                } else {//店铺
                    ArrayList<MyInfoMineCollect0> CreateArray2 = adapterListCollect.getCreateArray2();
                    Intent intent = new Intent(context, MallShopActivity2.class);
                    intent.putExtra("shopId", CreateArray2.get(position).getUser_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void setTabSelectedListener() {
        tabCollect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                // Tab 0 gives 1 (GOODS) and tab 1 gives 2 (STORE).
                if ((position + 1) == GOODS) {//商品
                    // A null list means that type was never loaded; position now holds the new
                    // tab, so the request asks for this type.
                    if (adapterListCollect.getCreateArray1() == null) {
                        collectMyP.PostCollectMy();
                    } else {
                        adapterListCollect.setType(GOODS);
                        Collect1(adapterListCollect.getCreateArray1());
                        // Passing the stored list back only triggers a redraw, since the adapter
                        // keeps the list it already has.
                        adapterListCollect.CreateArray1(adapterListCollect.getCreateArray1());
                    }
                } else {//店铺
                    if (adapterListCollect.getCreateArray2() == null) {
                        collectMyP.PostCollectMy();
                    } else {
                        adapterListCollect.setType(STORE);
                        Collect2(adapterListCollect.getCreateArray2());
                        adapterListCollect.CreateArray2(adapterListCollect.getCreateArray2());
                    }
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

    /**
     * Toggles between the empty-state image and the list by size; Collect2 does the same for
     * stores.
     */
    private void Collect1(ArrayList<MyInfoMineCollect1> collect1) {
        if (collect1.size() == 0) {//什么都没有收藏
            collectNull.setVisibility(View.VISIBLE);
            listCollect.setVisibility(View.GONE);
        } else {
            collectNull.setVisibility(View.GONE);
            listCollect.setVisibility(View.VISIBLE);
        }
    }

    private void Collect2(ArrayList<MyInfoMineCollect0> collect2) {
        if (collect2.size() == 0) {//什么都没有收藏
            collectNull.setVisibility(View.VISIBLE);
            listCollect.setVisibility(View.GONE);
        } else {
            collectNull.setVisibility(View.GONE);
            listCollect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Queued on the view so setIndicator runs after onStart returns, once the tab strip has
        // been laid out.
        tabCollect.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabCollect,50,50);
            }
        });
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
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry re-requests the favorites list for the current tab; a failed delete is not
                // resent.
                collectMyP.PostCollectMy();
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
    }

    /************************************获取我的收藏*************************************/

    @Override
    public Map<String, String> getCollectMyParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // For example, position 1 (stores tab) is sent as "2".
        Params.put("type", (position + 1) + "");//1：商品，2：店铺
        return Params;
    }

    @Override
    public void SetCollectArray1(ArrayList<MyInfoMineCollect1> collect1) {
        Collect1(collect1);
        adapterListCollect.setType(GOODS);
        // Only the first goods list delivered is kept; later deliveries just redraw it.
        adapterListCollect.CreateArray1(collect1);
        listCollect.setAdapter(adapterListCollect);
    }

    @Override
    public void SetCollectArray2(ArrayList<MyInfoMineCollect0> collect2) {
        Collect2(collect2);
        adapterListCollect.setType(STORE);
        adapterListCollect.CreateArray2(collect2);
    }

    /***************************************删除收藏借口****************************************/

    @Override
    public Map<String, String> getCollectDelParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("id", ID);
        // Taken from the adapter, so it matches the list the row was removed from.
        Params.put("type", adapterListCollect.getType() + "");//1：商品，2：店铺
        return Params;
    }

    @Override
    public void SetSuccess(String msg) {
        // Shows a fixed success text; the row was already removed before the request.
        ToolsToast.showLongToast("删除成功");
    }
}
