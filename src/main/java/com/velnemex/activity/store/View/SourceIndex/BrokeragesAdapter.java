/*
 * Binds brokerage goods to list rows. Each row shows the price, the name, the bare brokerage and
 * the old price as text, loads the thumbnail, and reports the item's id to the registered listener
 * when the add image is tapped.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class BrokeragesAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> {

    private OnClickListener onClickListener;

    public BrokeragesAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public void  addClickListener( OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX item) {

        // Float.valueOf throws on a null or non-numeric string, so each of these three fields must
        // hold a number. Converting also changes how the value prints: "12" becomes 12.0 and is
        // shown as "¥:12.0".
        Float Price = Float.valueOf(item.getDbgd_price());
        Float Brokerage = Float.valueOf(item.getBrokerage());
        Float OldPrice = Float.valueOf(item.getDbgd_old_price());

        helper.setText(R.id.text_brokerage_dbgd_price, "¥:" + Price);
        helper.setText(R.id.text_brokerage_dbgd_name, item.getDbgd_name());
        // Unlike the other adapters, the brokerage here is shown with no currency prefix, only the
        // number.
        helper.setText(R.id.text_brokerage_brokerage, "" + Brokerage);
        helper.setText(R.id.text_brokerage_dbgd_old_price, "市场价" + OldPrice);

        ImageView TbImage = helper.getView(R.id.image_brokerage_dbgd_tbimage);
        ToolsImage.setImage(item.getDbgd_tbimage(), TbImage);


        helper.setOnClickListener(R.id.image_brokerage_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so addClickListener must be called
                // before any row can be tapped.
                onClickListener.ClickListener(item.getDbgd_id());
            }
        });
    }


    public interface OnClickListener{
        void ClickListener(String id);
    }


}
