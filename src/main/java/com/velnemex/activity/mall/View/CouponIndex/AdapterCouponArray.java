/*
 * Fills each row of a recycler list from one InfoCouponIndex: the coupon's name and value, a
 * minimum-spend line built around getNeed(), and a validity range joined from its start and end
 * times.
 */
package com.velnemex.activity.mall.View.CouponIndex;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsDate;

import java.util.List;

public class AdapterCouponArray extends BaseRecyclerAdapter<InfoCouponIndex>{

    public AdapterCouponArray(Context context, List<InfoCouponIndex> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCouponIndex item) {
        helper.setText(R.id.text_coupon_name,item.getName());
        helper.setText(R.id.text_coupon_value,item.getValue());
        helper.setText(R.id.text_coupon_need,"满" + item.getNeed() + "可使用");
        // Stime and Etime are parsed as seconds and scaled to milliseconds for
        // ToolsDate.stampToDate, e.g. "1500000000" becomes 1500000000000; text that is not a whole
        // number makes Long.valueOf throw.
        long start = Long.valueOf(item.getStime()) * 1000;
        long end = Long.valueOf(item.getEtime()) * 1000;
        String StartTime = ToolsDate.stampToDate(start);
        String EndTime = ToolsDate.stampToDate(end);
        helper.setText(R.id.text_coupon_start_end_time,StartTime + "至" + EndTime);
    }
}
