/*
 * Binds one withdrawal record row: the type, the real amount with a currency suffix, the apply and
 * paid times, a status label mapped from the numeric state code, and a divider that is hidden on
 * the final row.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.rrgl.R;

import java.util.List;

public class IncomeRecyclerAdapter extends BaseRecyclerAdapter<IncomeIndexBean.WithdrawListBean> {


    public IncomeRecyclerAdapter(Context context, List<IncomeIndexBean.WithdrawListBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeIndexBean.WithdrawListBean item) {
        // Type and amount get fixed text suffixes appended; the two times are shown behind fixed
        // prefixes.
        helper.setText(R.id.text_income3_type,item.getType() + "收益");
        helper.setText(R.id.text_income3_realamount,item.getRealamount()+"元");
        helper.setText(R.id.text_income3_applytime,"申请时间："+item.getApplytime());
        helper.setText(R.id.text_income3_paidtime,"到账时间："+item.getPaidtime());
        // State arrives as text. Integer.valueOf throws NumberFormatException on non-numeric
        // input. Codes other than 1, 3 and 4 clear the label text.
        Integer state = Integer.valueOf(item.getState());
        TextView TextState = (TextView) helper.getView(R.id.text_income3_state);
        if (state == 1)
            TextState.setText("申请中");
        else if (state == 3 )
            TextState.setText("申请失败");
        else if (state == 4)
            TextState.setText("已成功");
        else
            TextState.setText("");

        // Only the last item hides its divider line; recycled views must show it again
        int layoutPosition = helper.getLayoutPosition();
        // With three rows, positions 0 and 1 show the divider and position 2 hides it; a single
        // row hides it.
        if (layoutPosition == getData().size() - 1)
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        else
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
    }

}
