/*
 * Binds the best-selling goods section to rows and guards the add action. When the add layout is
 * tapped, the adapter checks the user group and the store id from ToolsUser. It either shows an
 * upgrade dialog, shows a create-store dialog, or hands the item id to the registered listener.
 * Both dialogs launch their screen through the hosting SourceIndexActivity with a request code, so
 * the results come back to that activity.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class SectionsAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> {


    private SectionsAdapter.OnClickListener onClickListener;

    public SectionsAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }


    public void addClickListener(SectionsAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean item) {
        // The price and brokerage must be numeric strings; "20" is shown as "¥:20.0" and
        // "佣金:¥2.0".
        Float Price = Float.valueOf(item.getDbgd_price());
        Float Brokerage = Float.valueOf(item.getBrokerage());

        helper.setText(R.id.text_sections_dbgd_price, "¥:" + Price);
        helper.setText(R.id.text_sections_dbgd_name, item.getDbgd_name());
        helper.setText(R.id.text_sections_brokerage, "佣金:¥" + Brokerage + "");
        helper.setText(R.id.text_sections_sellers_count, item.getSellers_count() + "人在卖");

        helper.setOnClickListener(R.id.layout_sections_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order. With group 1, the upgrade dialog shows whatever the
                // store id is. With group 2 or above and a store id equal to "", the create-store
                // dialog shows. Only a user of group 2 or above who has a store id reaches the
                // listener.
                if (ToolsUser.getUserGroup() < 2) {
                    showHintDialog();
                } else if (ToolsUser.getStoreId().equals("")) {
                    showCreateStoreDialog();
                } else {
                    // This is the only path that calls the listener, and it has no null check, so
                    // a listener must be registered before a qualifying user taps.
                    onClickListener.ClickListener(item.getDbgd_id());
                }
            }
        });

        ImageView TbImage = helper.getView(R.id.image_sections_dbgd_tb_image);
        ToolsImage.setImage(item.getDbgd_tbimage(), TbImage);


    }


    private void showHintDialog() {
        // The cast requires the adapter to have been built with a SourceIndexActivity as its
        // context; any other context throws ClassCastException as soon as the dialog is requested.
        final SourceIndexActivity activity = (SourceIndexActivity) mContext;

        final DialogWannoo.Builder builder = new DialogWannoo.Builder(mContext);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");

        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IndexRechargeActivity.class);
                intent.putExtra("type", 2);//表明是您还不是金牌店长
                // Request code 12 routes the recharge result back to SourceIndexActivity's
                // onActivityResult.
                activity.startActivityForResult(intent, 12);
                // The dialog is cancelled only after the next screen has been launched, and only
                // through this button.
                builder.cancelDialog();
            }
        });
        builder.show();
    }


    private void showCreateStoreDialog() {

        final SourceIndexActivity activity = (SourceIndexActivity) mContext;

        final DialogWannoo.Builder builder = new DialogWannoo.Builder(mContext);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 77 sets the store-creation result apart from the recharge result
                // (code 12) in the same activity.
                activity.startActivityForResult(new Intent(mContext, IndexStoreCreatActivity.class), 77);
                builder.cancelDialog();
            }
        });
        builder.show();

    }

    public interface OnClickListener {
        void ClickListener(String id);
    }
}
