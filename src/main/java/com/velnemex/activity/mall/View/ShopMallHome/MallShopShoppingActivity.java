/*
 * A user shopping-centre screen that loads a header (name, address, round avatar) and links to
 * address, cart, coupon, collection and order pages. onCreate builds the presenter, wires the
 * entries and then asks it to fetch the header. The presenter calls back through the view
 * interface: getShoppingCenterParams supplies the request token, showLoading and DisMiss wrap the
 * request with a progress dialog, SetData fills the header, and the error callbacks show a toast
 * or a dialog. A network-error dialog lets the user re-send the same request.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mall.View.Collect.CollectActivity;
import com.velnemex.activity.mall.View.CouponIndex.CouponIndexActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.order.OrderActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MallShopShoppingActivity extends BaseActivity implements MallShopCallView.ShoppingCenterView {

    private ProgressDialog show;

    private MallShopPresenter.ShoppingCenter shoppingCenterP;

    private ImageView showtbimage;

    private TextView showaddress;

    private TextView showname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shopping);
        CreateView();

    }

    private void CreateView() {

        // The presenter gets this activity as its view, so every callback below lands here.
        shoppingCenterP = new MallShopPresenter.ShoppingCenter(this);
        findViewById(R.id.linelayout_shopping_address).setOnClickListener(Click);
        findViewById(R.id.linelayout_shopping_mallspcart).setOnClickListener(Click);
        findViewById(R.id.linear_shopping_minecollect).setOnClickListener(Click);
        findViewById(R.id.linear_shopping_yhj).setOnClickListener(Click);

        showtbimage = (ImageView) findViewById(R.id.image_shopping_showtbimage);
        showaddress = (TextView) findViewById(R.id.text_shopping_showaddress);
        showname = (TextView) findViewById(R.id.text_shopping_showname);

        // The request comes last because SetData writes into the views looked up just above.
        shoppingCenterP.PostShoppingCenter();
    }

    /**
     * btnOption turns a click into an order mode by the id's place in this array, plus one. For
     * example, mine_item2_3 sits at index 1, which gives mode 2. Arrays.binarySearch locates an id
     * only when these ids are in ascending numeric order.
     */
    private int[] optionsId = {
            R.id.mine_item2_2,
            R.id.mine_item2_3,
            R.id.mine_item2_4,
            R.id.mine_item2_5,
            R.id.mine_item2_6,
    };

    public void btnOption(View v) {
        int index = Arrays.binarySearch(optionsId, v.getId());
        startActivity(new Intent(this, OrderActivity.class).putExtra("mode", index+1));
    }

    /**
     * One listener serves all four entries and dispatches on the view id. An id with no case does
     * nothing.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.linelayout_shopping_address://地址管理

                    Tools.toActicity(MallShopShoppingActivity.this,AddressActivity.class);

                    break;
                case R.id.linelayout_shopping_mallspcart://购物车

                    Tools.toActicity(MallShopShoppingActivity.this,MallSpcartActivity.class);

                    break;
                case R.id.linear_shopping_yhj://优惠券

                    Tools.toActicity(MallShopShoppingActivity.this,CouponIndexActivity.class);

                    break;
                case R.id.linear_shopping_minecollect://我的收藏

                    Tools.toActicity(MallShopShoppingActivity.this,CollectActivity.class);

                    break;
            }
        }
    };

    @Override
    public Map<String, String> getShoppingCenterParams() {
        // The request carries only the current user's token.
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void SetData(String name, String image, String address) {
        showname.setText(name);
        showaddress.setText(address);
        ToolsImage.setImageUserRound(image, showtbimage);
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Each call replaces the stored dialog, and DisMiss closes whichever dialog was stored
        // last.
        show = ProgressDialog.show(this, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        // The error code is not used. Only the message is shown.
        ToolsToast.showLongToast(msg);

    }

    @Override
    public void showCatchError(String msg) {
        //你的数据出现异常。
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String netmsg) {
        // The dialog's button re-sends the shopping-centre request, which goes through the loading
        // and result callbacks again.
        ToolsDialog.showNetWorkDialog(this, netmsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shoppingCenterP.PostShoppingCenter();
                    }
                });

    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(this, losemsg);
    }

    @Override
    public void DisMiss() {
        show.dismiss();
    }
}
