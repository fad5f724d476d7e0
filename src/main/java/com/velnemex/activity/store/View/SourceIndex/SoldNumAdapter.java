/*
 * Binds goods from the more-goods list to rows with the news layout ids: price, name, brokerage,
 * seller count and thumbnail. Tapping the add image reports the item's id through this class's
 * OnClickListener, which MallSearchAdapter also accepts.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class SoldNumAdapter extends BaseRecyclerAdapter<MyInfoSourceIndexGoods> {

    private SoldNumAdapter.OnClickListener onClickListener;

    public SoldNumAdapter(Context context, List<MyInfoSourceIndexGoods> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public void addClickListener(SoldNumAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyInfoSourceIndexGoods item) {

        // Both values must parse as floats or binding fails. A price of "5.50" prints as "¥:5.5"
        // because the float drops the trailing zero.
        Float Price = Float.valueOf(item.getDbgd_price());
        Float Brokerage = Float.valueOf(item.getBrokerage());
        helper.setText(R.id.text_news_dbgd_price, "¥:" + Price);
        helper.setText(R.id.text_news_dbgd_name, item.getDbgd_name());
        helper.setText(R.id.text_news_brokerage, "佣金:¥" + Brokerage);
        helper.setText(R.id.text_news_sellers_count, item.getSellers_count() + "人在卖");

        ImageView TbImage = helper.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(item.getDbgd_tbimage(), TbImage);
        helper.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so addClickListener must be called before the list
                // is tapped.
                onClickListener.ClickListener(item.getDbgd_id());
            }
        });

    }

    public interface OnClickListener {
        void ClickListener(String id);
    }
}
