/*
 * Binds the new-goods section to rows. It parses the price and brokerage into floats for display,
 * shows the name and seller count, attaches an add-tap handler that reports the item id, and loads
 * the thumbnail.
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

public class NewsAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> {

    private Context context;
    /**
     * The fully qualified name resolves to this class's own nested OnClickListener, not to the one
     * in SoldNumAdapter.
     */
    private com.velnemex.activity.store.View.SourceIndex.NewsAdapter.OnClickListener onClickListener;

    public NewsAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
    }

    public void addClickListener(com.velnemex.activity.store.View.SourceIndex.NewsAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX item) {

        // Both strings must parse as floats, or binding the row throws. For example, a price of
        // "9.9" is shown as "¥:9.9", and a brokerage of "1" as "佣金:¥1.0".
        Float Price = Float.valueOf(item.getDbgd_price());
        Float Brokerage = Float.valueOf(item.getBrokerage());
        helper.setText(R.id.text_news_dbgd_price, "¥:" + Price);
        helper.setText(R.id.text_news_dbgd_name, item.getDbgd_name());
        helper.setText(R.id.text_news_brokerage, "佣金:¥" + Brokerage);
        // The seller count is joined to the text as it is, so a null value would show as
        // "null人在卖".
        helper.setText(R.id.text_news_sellers_count, item.getSellers_count() + "人在卖");

        helper.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a check, so addClickListener must run before a tap.
                onClickListener.ClickListener(item.getDbgd_id());
            }
        });
        ImageView TbImage = helper.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(item.getDbgd_tbimage(), TbImage);

    }

    public interface OnClickListener {
        void ClickListener(String id);
    }
}
