/*
 * Binds mall search goods to list rows using the same view ids as the news layout: price, name,
 * brokerage, seller count and thumbnail. Tapping the add image passes the item's id to a listener
 * of type SoldNumAdapter.OnClickListener.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class MallSearchAdapter extends BaseRecyclerAdapter<InfoMallSearch.GoodsBean> {

    /**
     * The field and addClickListener use the listener type from SoldNumAdapter, so a caller can
     * pass the same listener object to both adapters.
     */
    private SoldNumAdapter.OnClickListener onClickListener;

    public MallSearchAdapter(Context context, List<InfoMallSearch.GoodsBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public void addClickListener(SoldNumAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoMallSearch.GoodsBean item) {

        // The price and the sell brokerage must be numeric strings, or Float.valueOf throws. A
        // value of "3" is shown as "佣金:¥3.0".
        Float Price = Float.valueOf(item.getDbgd_price());
        Float Brokerage = Float.valueOf(item.getDbgd_sell_brokerage());
        helper.setText(R.id.text_news_dbgd_price, "¥:" + Price);
        helper.setText(R.id.text_news_dbgd_name, item.getDbgd_name());
        helper.setText(R.id.text_news_brokerage, "佣金:¥" + Brokerage);
        helper.setText(R.id.text_news_sellers_count, item.getSellers_count() + "人在卖");

        ImageView TbImage = helper.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(item.getDbgd_tbimage(), TbImage);
        helper.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so a listener must be registered before the user
                // taps add.
                onClickListener.ClickListener(item.getDbgd_id());
            }
        });

    }

    public interface OnClickListener {
        void ClickListener(String id);
    }
}
