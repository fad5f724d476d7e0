/*
 * Shows a centered, full-width dialog-style screen whose single button opens sharing with the
 * title, url, image and description extras it was started with. MallCommodityBuyDialog3 starts it
 * by forwarding the Intent returned from payment, so those extras come from that result.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

public class MallCommodityBuyDialog4 extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_buy4);
        CreateDialog();
        CreateView();
    }

    private void CreateDialog() {
        context = MallCommodityBuyDialog4.this;
        Window win = getWindow();//设置dialog宽度铺满并居中
        // The width fills the screen and the height wraps the content, with the window placed in
        // the center.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
    }

    private void CreateView() {
        Intent intent=getIntent();
        // The four extras are read once during setup and captured by the click listener; any
        // missing extra is passed on as null.
        final String share_title=intent.getStringExtra("share_title");
        final String share_url=intent.getStringExtra("share_url");
        final String share_img=intent.getStringExtra("share_img");
        final String share_desc=intent.getStringExtra("share_desc");
        findViewById(R.id.card_buy4_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toShareActivity(share_url,context,share_title,share_desc,share_img);
            }
        });
    }

}
