/*
 * Binds each InfoMallAddress to a list row: recipient name, a masked phone number, the full
 * address text, and a marker that is visible only for the default address.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.rrgl.R;

import java.util.List;

public class AddressArraysAdapter extends BaseRecyclerAdapter<InfoMallAddress> {
    public AddressArraysAdapter(Context context, List<InfoMallAddress> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMallAddress item) {
        helper.setText(R.id.text_address_username, item.getUsad_username());
        String user_phone = item.getUsad_phone();
        // Numbers of 11 or more characters keep the first 3 characters and everything from index 7
        // on, so "13812345678" becomes "138****5678"; shorter numbers are shown as they are.
        if (user_phone.length() >= 11) {
            String result = user_phone.substring(0, 3) + "****" + user_phone.substring(7, user_phone.length());
            helper.setText(R.id.text_address_phone, result);
        } else {
            helper.setText(R.id.text_address_phone, user_phone);
        }

        helper.setText(R.id.text_address_address, item.getUsad_word());
        View view = helper.getView(R.id.text_address_default);
        //默认地址
        if (item.getUsad_default()) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so rows line up
            // whether or not they are the default.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
