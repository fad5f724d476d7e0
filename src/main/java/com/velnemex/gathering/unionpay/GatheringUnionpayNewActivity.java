/*
 * Shows the user's bound bank cards and pays the amount passed in by the caller with the card they
 * pick. A ViewFlipper holds two pages: the card list, whose data comes from a server request
 * parsed with Gson, and a confirmation page that setInfo fills when an item is tapped. The chosen
 * card is kept in payInfo, and toPay sends it, the channel id and the amount to the order request;
 * on success the screen sets result code 23 and closes. The list footer opens the add-card screen
 * with request code 18, and the list reloads when that screen returns 23. Back and the title-bar
 * finish button step from the confirmation page back to the list before they leave the screen.
 */
package com.velnemex.gathering.unionpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterGatheringUnionpayNew;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringUnionpayNew;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：新银联收款
 */
public class GatheringUnionpayNewActivity extends BaseActivity {

    /**
     * Set only by setInfo when a list item is tapped, and read by toPay; it stays null until the
     * user picks a card.
     */
    private InfoGatheringUnionpayNew payInfo;
    private AdapterGatheringUnionpayNew mAdapter;
    private ViewFlipper mFlipper;

    /**
     * Both money and channelId are read from the launching Intent's "price" and "channelId" extras
     * and are passed unchanged into the order request.
     */
    private String money;//付款的钱数
    private String channelId;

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
        setContentView(R.layout.wannoo_activity_gathering_unionpay_new);

        Intent intent = getIntent();
        money = intent.getStringExtra("price");
        channelId = intent.getStringExtra("channelId");

        // initView must run first because the response callback in initData calls
        // mAdapter.setData, and mAdapter is only created in initView.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/credit/get_credit_list1")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoGatheringUnionpayNew>>() {}.getType();
                            // The response data is parsed as a JSON array of card records; if
                            // parsing throws, the error goes to onJsonError and the adapter is not
                            // given new data.
                            ArrayList<InfoGatheringUnionpayNew> list = gson.fromJson(dataStr, type);

                            mAdapter.setData(list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("银联收款");

        // 金额
        TextView textMoney = (TextView) findViewById(R.id.wannoo_gathering_unionpay_money);
        // The amount is shown as a debit, e.g. a "price" extra of "100.00" displays as "-100.00";
        // a missing extra shows "-null" through string concatenation.
        textMoney.setText("-" + money);

        mFlipper = (ViewFlipper) findViewById(R.id.wannoo_gathering_unionpay_flipper);

        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.wannoo_gathering_unionpay_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is turned off as soon as the request is started, not when the
                // response arrives.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_gathering_unionpay_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGatheringUnionpayNew(new AdapterGatheringUnionpayNew.OnClickListener() {
            @Override
            public void footClick() {
                Intent intent = new Intent(context, GatheringUnionpayNewAddActivity.class);
                // Request code 18 is matched in onActivityResult together with result code 23,
                // which the add-card screen sets after a successful bind.
                startActivityForResult(intent, 18);
            }

            @Override
            public void itemClick(InfoGatheringUnionpayNew info) {
                // The confirmation page is filled before the flip, so it already shows the
                // selected card when the slide animation plays.
                setInfo(info);
                showNext();
            }
        });
        mRecycler.setAdapter(mAdapter);

        // The confirmation page's views are looked up once here and reused by setInfo for every
        // selection.
        initViewNext(findViewById(R.id.wannoo_gathering_unionpay_new_next));
        findViewById(R.id.wannoo_gathering_unionpay_new_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
    }

    /**
     * 实际开始去付款
     */
    private void toPay() {
        // If no card was chosen, tapping the dialog's button closes the whole screen instead of
        // returning to the list.
        if (payInfo == null) {
            ToolsDialog.showHintDialog(context, "付款卡信息出错！请返回重试。",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("channel_id", channelId);// 支付渠道
            map.put("price", money);// 订单金额
            map.put("cb_id", payInfo.getId());// 绑卡id [在卡列表中去拿到]

            new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/channelPay/order")
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            try {
                                // The result code is set before the dialog appears, so it is
                                // already in place when finish runs from the dialog's button.
                                setResult(23);
                                ToolsDialog.showHintDialog(context, "支付成功！",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        });
                            } catch (Exception e) {
                                onJsonError(e);
                            }
                        }
                    });
        }


    }

    private ImageView image;
    private TextView name;
    private TextView desc;

    private void initViewNext(View itemView) {
        image = (ImageView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_image);
        name = (TextView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_name);
        desc = (TextView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_desc);
    }

    private void setInfo(InfoGatheringUnionpayNew info) {
        payInfo = info;

        ToolsImage.loader(context, info.getBank_logo(), image);

        name.setText(info.getDesc()); // 银行名称

        String phoneNo = info.getPhone_no();
        // The phone line is hidden when the card has no phone number, so no empty row takes up
        // space.
        desc.setVisibility(TextUtils.isEmpty(phoneNo) ?
                View.GONE : View.VISIBLE);
        desc.setText(phoneNo);
    }

    private void showNext() {
        // Going forward slides the new page in from the right; showPrevious uses the mirrored
        // animations from the base resources.
        mFlipper.setInAnimation(context, R.anim.in_from_right);
        mFlipper.setOutAnimation(context, R.anim.out_to_left);
        mFlipper.showNext();
    }

    private void showPrevious() {
        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
        mFlipper.showPrevious();
    }

    @Override
    public void btnFinish(View v) {
        // Child 0 is the card list, so any other index means the confirmation page is showing. The
        // title-bar button and the system back key both step back to the list instead of leaving
        // the screen.
        if (mFlipper.getDisplayedChild() != 0) {
            showPrevious();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFlipper.getDisplayedChild() != 0) {
            showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the add-card screen reports success; if the user backs out of
        // it, the list is left as it was.
        if (23 == resultCode
                && 18 == requestCode) {
            initData();
        }
    }
}
