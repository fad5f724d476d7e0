/*
 * Supplies the first page of the supplier information screen by inflating a fixed layout without
 * attaching it to the container; it holds no state or logic.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.rrgl.R;

public class SupplyShopMessage0Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_supply_shop_message0,
				container, false);
	}

}
