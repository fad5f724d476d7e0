/*
 * Binds one income source row for the withdrawal channel picker: the name, the withdraw caption
 * joined directly to the withdraw amount, and the source image loaded through ToolsImage.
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

public class IncomeSelectorAdapter extends BaseRecyclerAdapter<IncomeIndexBean.IncomeListBean> {


    public IncomeSelectorAdapter(Context context, List<IncomeIndexBean.IncomeListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeIndexBean.IncomeListBean item) {
        helper.setText(R.id.text_selector_name,item.getName());
        // No separator is inserted, so the caption and amount must already carry any spacing they
        // need.
        helper.setText(R.id.text_selector_withdraw,item.getTxt_withdraw()+item.getWithdraw());

        ImageView imgSel = (ImageView) helper.getView(R.id.image_selector_img);
        ToolsImage.setImage(item.getImg(),imgSel);
    }
}
