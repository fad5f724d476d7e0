/*
 * Binds one order row of the income detail list: time and amount come from the item, plus a label
 * built from the source name set through CreateName.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;

import java.util.List;

public class IncomeDetailsAdapter extends BaseRecyclerAdapter<IncomeIndexDetailBean.OrderListBean> {

    private String name;

    public IncomeDetailsAdapter(Context context, List<IncomeIndexDetailBean.OrderListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeIndexDetailBean.OrderListBean item) {
        if (!ToolsText.isEmpty(name))
            helper.setText(R.id.text_details_total,"收入—"+name);
        helper.setText(R.id.text_details_time,item.getTime());
        helper.setText(R.id.text_details_amount,item.getAmount());
    }

    /**
     * Stores the label name and rebinds every row so existing rows pick it up; while the name is
     * empty, convert leaves the label view as it is.
     */
    public void CreateName(String Name) {
        this.name = Name;
        notifyDataSetChanged();
    }
}
