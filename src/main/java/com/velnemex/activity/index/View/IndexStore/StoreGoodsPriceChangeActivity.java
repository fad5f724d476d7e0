/*
 * Shows one goods item's current price, commission and suggested price range, lets the user type a
 * new price, and submits it. onCreate binds the views and listeners first, then Create builds the
 * two presenters and starts the load request; the view methods below supply request parameters and
 * take the loaded goods and price data. While the user types, a watcher recomputes the expected
 * profit from the loaded price and commission. A non-empty confirm posts the change, and setFinish
 * closes the screen.
 */
package com.velnemex.activity.index.View.IndexStore;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;
import java.util.Map;

public class StoreGoodsPriceChangeActivity extends BaseActivity implements Index3BaseView.GoodsPriceChangeView,
        Index3BaseView.DoPriceChangeView {

    private Context context;
    private ImageView showgoodsimg;
    private TextView showgoodsname;
    private TextView showprice;
    private TextView showbrokerage;
    private TextView showsuggest;
    private EditText setPrice;
    private TextView inputprice;

    private IndexPresenter.GoodsPriceChangePresenter goodsPriceChangeP;
    private IndexPresenter.DoPriceChangePresenter doPriceChangeP;

    /**
     * Stored as strings by setPriceData and null until then, so typing before the load reply
     * arrives changes nothing on screen.
     */
    private String price;   //价格
    private String brokerage;   //佣金
    /**
     * The goods id from the "ID" intent extra, sent as "gid" in both the load and the change
     * request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods_price_change);
        this.context = this;
        CreateView();
        Create();
    }

    /**
     * Must run before Create, because showCordError and the confirm handler rely on the views
     * bound here.
     */
    private void CreateView() {
        setTitleText("设置价格");
        this.id = getIntent().getStringExtra("ID");
        showgoodsimg = (ImageView) findViewById(R.id.image_store_showgoodsimg);
        showgoodsname = (TextView) findViewById(R.id.text_store_showgoodsname);
        showprice = (TextView) findViewById(R.id.text_store_showprice);
        showbrokerage = (TextView) findViewById(R.id.text_store_showbrokerage);
        showsuggest = (TextView) findViewById(R.id.text_store_showsuggest);

        setPrice = (EditText) findViewById(R.id.edtext_store_setprice);
        inputprice = (TextView) findViewById(R.id.text_store_inputprice);

        findViewById(R.id.card_store_startdoprice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the field is not empty; the number itself is checked by neither
                // this handler nor getDoPriceChangeParams.
                if (!ToolsText.isEmpty(setPrice.getText().toString())) {
                    doPriceChangeP.PostDoPriceChange();
                } else {
                    ToolsToast.showLongToast("请修改价格在点击确认");
                }
            }
        });

        setPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the profit preview for an empty field or before price and commission are
                // loaded.
                if (!"".equals(s.toString()) && price != null && brokerage != null) {
                    Double NumBrokerage;
                    Double NumPrice;
                    Double inputPrice;
                    // Any text that does not parse, such as a lone ".", leaves the previous
                    // preview in place.
                    try {
                        NumBrokerage = Double.valueOf(brokerage);
                        NumPrice = Double.valueOf(price);
                        inputPrice = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Profit is commission plus new price minus base price, e.g. commission 5,
                    // base 100, input 110 gives 15; input 90 gives -5, so 0 is shown instead.
                    if (0 < (NumBrokerage + inputPrice - NumPrice)) {
                        inputprice.setText("预计总利润" + String.valueOf(NumBrokerage + inputPrice - NumPrice) + "元");
                        // The commission label is reused to show the computed profit, replacing
                        // the value set in setPriceData.
                        showbrokerage.setText("¥" + (NumBrokerage + inputPrice - NumPrice));
                    } else {
                        inputprice.setText("预计总利润0元");
                        showbrokerage.setText("¥0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The second presenter is only created here and is first used when the confirm button is
     * tapped.
     */
    private void Create() {
        goodsPriceChangeP = new IndexPresenter.GoodsPriceChangePresenter(this);
        doPriceChangeP = new IndexPresenter.DoPriceChangePresenter(this);

        goodsPriceChangeP.PostGoodsPriceChange();
    }

    @Override
    public void showLoading(String LodingMsg) {
        progressShow(LodingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
        // Error codes from the server reset the price field's hint.
        setPrice.setHint("输入金额");
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {
        // Retrying from the network dialog only repeats the load request, even if the failure came
        // from submitting.
        ToolsDialog.showNetWorkDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goodsPriceChangeP.PostGoodsPriceChange();
            }
        });
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context, losemsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public Map<String, String> getGoodsPriceChangeParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("gid", id);
        return Params;
    }

    @Override
    public void setGoodsData(String GoodsID, String GoodsName, String TBImage) {
        showgoodsname.setText(GoodsName);
        ToolsImage.setImage(TBImage, showgoodsimg);
    }

    /**
     * Also seeds the profit text with the plain commission, which is what the watcher's formula
     * gives when the new price equals the base price.
     */
    @Override
    public void setPriceData(String price, String brokerage, String suggest_price) {
        this.price = price;
        this.brokerage = brokerage;
        showprice.setText("¥" + price);
        showbrokerage.setText("¥" + brokerage);
        inputprice.setText("预计总利润" + brokerage + "元");
        // The range runs from the current base price up to the suggested price.
        showsuggest.setText("¥" + price + "—" + "¥" + suggest_price);
    }

    @Override
    public Map<String, String> getDoPriceChangeParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // The field text is sent exactly as typed.
        Params.put("price", setPrice.getText().toString());
        Params.put("gid", id);
        return Params;
    }

    @Override
    public void setFinish() {
        ToolsToast.showLongToast("商品价格更改成功");
        finish();
    }

}
