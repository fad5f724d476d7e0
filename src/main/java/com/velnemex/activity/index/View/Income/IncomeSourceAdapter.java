/*
 * Binds one income source row: its name, its current balance behind a fixed prefix, and its image
 * loaded through ToolsImage into the row's image view.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.widget.ImageView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class IncomeSourceAdapter extends BaseRecyclerAdapter<IncomeIndexBean.IncomeListBean> {

    public IncomeSourceAdapter(Context context, List<IncomeIndexBean.IncomeListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeIndexBean.IncomeListBean item) {
        helper.setText(R.id.text_source_name,item.getName());
        // The balance value is appended as given, with no formatting or rounding.
        helper.setText(R.id.text_source_withdraw,"当前余额(元)："+item.getWithdraw());
        ImageView SourceImg = (ImageView) helper.getView(R.id.image_source_img);
        ToolsImage.setImage(item.getImg(),SourceImg);
    }
}
