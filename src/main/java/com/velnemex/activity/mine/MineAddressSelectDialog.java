/*
 * Lets the user pick a province, a city and, unless mode is 2, a district from three lists, then
 * hands the choice back to the caller. The starting choice comes from the "city" extra. CityUtils
 * is given the handler and asked for provinces. Each list the handler receives triggers the
 * request for the next level, so provinces, cities and districts load in a chain. A tap on a list
 * updates the shared SubmitCity and restarts the chain below that level. Confirm returns the
 * SubmitCity with result code 8, and cancel just closes.
 */
package com.velnemex.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.adapter.MyadapterMineAddressSelecte;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;

import java.util.ArrayList;

public class MineAddressSelectDialog extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    private TextView textName;
    private ListView mListView0;
    private ListView mListView1;
    private ListView mListView2;
    private MyadapterMineAddressSelecte mAdapter0;
    private MyadapterMineAddressSelecte mAdapter1;
    private MyadapterMineAddressSelecte mAdapter2;

    /**
     * The selection being built, holding ids and names for all three levels. An id of 0 means that
     * level is not chosen yet, so the handler picks the first entry of the list it receives.
     */
    private SubmitCity city;

    private CityUtils util;
    /**
     * Read from the "mode" extra. A value of 2 means province and city only: the district list is
     * hidden and the label leaves out the district.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_address_selectl);

        context = this;

        Window window = this.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width, fits
        // its content height and sits at the bottom of the screen.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        // initView must run first because initData hides mListView2 in mode 2, and the handler
        // fills the adapters created here.
        initView();

        initData();
    }

    private void initData() {

        Intent in = getIntent();

        // Without the extra a new SubmitCity is used, so city is never null in the handler or the
        // click code.
        city = in.getParcelableExtra("city");

        if (null == city) {
            city = new SubmitCity();
        }

        util = new CityUtils(this, hand);
        // Starts the chain; the province list comes back through hand as what 1.
        util.initProvince();

        mode = in.getIntExtra("mode", 0);
        if (2 == mode) {
            // Only the list is hidden. The handler still requests and stores a district in this
            // mode.
            mListView2.setVisibility(View.GONE);
        }
    }

    private void initView() {

        textName = (TextView) findViewById(R.id.dialog_mine_address_select_name);

        findViewById(R.id.dialog_mine_address_select_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_mine_address_select_sure).setOnClickListener(this);

        mListView0 = (ListView) findViewById(R.id.dialog_mine_address_select_listview0);
        mListView0.setOnItemClickListener(this);
        mAdapter0 = new MyadapterMineAddressSelecte(context);
        mListView0.setAdapter(mAdapter0);

        mListView1 = (ListView) findViewById(R.id.dialog_mine_address_select_listview1);
        mListView1.setOnItemClickListener(this);
        mAdapter1 = new MyadapterMineAddressSelecte(context);
        mListView1.setAdapter(mAdapter1);

        mListView2 = (ListView) findViewById(R.id.dialog_mine_address_select_listview2);
        mListView2.setOnItemClickListener(this);
        mAdapter2 = new MyadapterMineAddressSelecte(context);
        mListView2.setAdapter(mAdapter2);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_mine_address_select_cancle:
                // Closing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.dialog_mine_address_select_sure:
                Intent intent = new Intent();
                intent.putExtra("city", city);
                // The result code is 8 rather than RESULT_OK, and the SubmitCity goes under
                // "city".
                setResult(8, intent);
                finish();
                break;
        }
    }

    /**
     * Receives region lists from CityUtils in obj: what 1 is provinces, 2 cities and 3 districts.
     * Each case hands the stored id to its adapter. If the id is 0, the first entry is taken and
     * the levels below it are cleared. Otherwise the list scrolls to the entry with that id.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            ArrayList<MyinfoRegion> list = (ArrayList<MyinfoRegion>) msg.obj;
            switch (msg.what) {
                case 1:
                    int provinceId = city.getIdProvince();
                    mAdapter0.setList(list, provinceId);
                    if (0 == provinceId) {
                        mListView0.setSelection(0);

                        MyinfoRegion info = list.get(0);
                        provinceId = info.getRegion_id();

                        city.setIdProvince(provinceId);
                        city.setIdCity(0);
                        city.setIdDistrict(0);
                        city.setStrProvince(info.getRegion_name());
                        city.setStrCity("");
                        city.setStrDistrict("");
                    } else {
                        // The loop has no break, so with duplicate ids the last match is scrolled
                        // to. If no id matches, the scroll position is left as it was.
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            int id = list.get(i).getRegion_id();
                            if (id == provinceId) {
                                mListView0.setSelection(i);
                            }
                        }
                    }
                    // Asks for this province's cities; the reply arrives as what 2.
                    util.initCities(provinceId);
                    break;
                case 2:
                    int cityId = city.getIdCity();
                    mAdapter1.setList(list, cityId);
                    if (0 == cityId) {
                        mListView1.setSelection(0);

                        MyinfoRegion info = list.get(0);
                        cityId = info.getRegion_id();

                        city.setIdCity(cityId);
                        city.setIdDistrict(0);
                        city.setStrCity(info.getRegion_name());
                        city.setStrDistrict("");
                    } else {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            int id = list.get(i).getRegion_id();
                            if (id == cityId) {
                                mListView1.setSelection(i);
                            }
                        }
                    }
                    // The reply arrives as what 3, which ends the chain.
                    util.initDistricts(cityId);
                    break;
                case 3:
                    int districtId = city.getIdDistrict();
                    mAdapter2.setList(list, districtId);
                    if (0 == districtId) {
                        mListView2.setSelection(0);

                        MyinfoRegion info = list.get(0);
                        city.setIdDistrict(info.getRegion_id());
                        city.setStrDistrict(info.getRegion_name());
                    } else {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            int id = list.get(i).getRegion_id();
                            if (id == districtId) {
                                mListView2.setSelection(i);
                            }
                        }
                    }

                    // Once all three levels are set, the label is refreshed here and on district
                    // taps. After a province or city tap it changes only when this case runs.
                    if (2 == mode) {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity());
                    } else {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.dialog_mine_address_select_listview0:
                MyinfoRegion info = mAdapter0.getList().get(position);
                int regionId = info.getRegion_id();
                if (regionId == city.getIdProvince())
                    break;// 点击的地址id与对象中的相同,不需要更新

                // Clearing the city and district ids to 0 makes the handler choose the first city,
                // and then that city's first district, when the new lists arrive.
                city.setIdProvince(regionId);
                city.setIdCity(0);
                city.setIdDistrict(0);
                city.setStrProvince(info.getRegion_name());
                city.setStrCity("");
                city.setStrDistrict("");

                mAdapter0.setSel(position);
                mListView0.setSelection(position);
                util.initCities(regionId);
                break;
            case R.id.dialog_mine_address_select_listview1:
                info = mAdapter1.getList().get(position);
                regionId = info.getRegion_id();
                if (regionId == city.getIdCity())
                    break;// 点击的地址id与对象中的相同,不需要更新

                city.setIdCity(regionId);
                city.setIdDistrict(0);
                city.setStrCity(info.getRegion_name());
                city.setStrDistrict("");

                mAdapter1.setSel(position);
                mListView1.setSelection(position);
                // city.getIdCity() equals regionId here, since it was just set.
                util.initDistricts(city.getIdCity());
                break;
            case R.id.dialog_mine_address_select_listview2:
                info = mAdapter2.getList().get(position);
                regionId = info.getRegion_id();
                if (regionId == city.getIdDistrict())
                    break;// 点击的地址id与对象中的相同,不需要更新

                city.setIdDistrict(regionId);
                city.setStrDistrict(info.getRegion_name());

                mAdapter2.setSel(position);
                mListView2.setSelection(position);

                // A district tap starts no further loading, so the label is updated directly
                // instead of by the handler.
                if (2 == mode) {
                    textName.setText(city.getStrProvince() + " " + city.getStrCity());
                } else {
                    textName.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
                }
                break;
        }
    }
}
