/*
 * Third page of the supplier information screen: inflates its static layout without attaching it,
 * leaving attachment to the fragment manager.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.rrgl.R;

public class SupplyShopMessage2Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_supply_shop_message2,
				container, false);
	}

}
