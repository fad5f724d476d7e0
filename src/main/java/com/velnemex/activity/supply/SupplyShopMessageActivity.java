/*
 * Hosts three static information pages in one container under a company-info title and switches
 * among them with three buttons, each of which replaces the container's content with its fragment.
 */
package com.velnemex.activity.supply;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velnemex.activity.BaseActivity;
import com.velnemex.rrgl.R;

public class SupplyShopMessageActivity extends BaseActivity implements
		OnClickListener {

	private SupplyShopMessage0Fragment ss0;
	private SupplyShopMessage1Fragment ss1;
	private SupplyShopMessage2Fragment ss2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_shop_message);
		titleText("公司信息");

		findViewById(R.id.supply_shop_message_radio0).setOnClickListener(this);
		findViewById(R.id.supply_shop_message_radio1).setOnClickListener(this);
		findViewById(R.id.supply_shop_message_radio2).setOnClickListener(this);

		// Each fragment is created once per activity instance and reused, so replace swaps the
		// same objects in and out.
		ss0 = new SupplyShopMessage0Fragment();
		ss1 = new SupplyShopMessage1Fragment();
		ss2 = new SupplyShopMessage2Fragment();

		// Only a fresh start adds the first page; after recreation the fragment manager restores
		// the fragment that was showing.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.supply_shop_message_container, ss0).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supply_shop_message_radio0:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.supply_shop_message_container, ss0).commit();
			break;
		case R.id.supply_shop_message_radio1:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.supply_shop_message_container, ss1).commit();
			break;
		case R.id.supply_shop_message_radio2:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.supply_shop_message_container, ss2).commit();
			break;
		default:
			break;
		}
	}

}
