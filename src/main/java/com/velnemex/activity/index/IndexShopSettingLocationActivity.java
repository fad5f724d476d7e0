/*
 * Lets the user set a shop's province, city, district and street address, either by choosing them
 * on a selection screen or from a Baidu location fix, then posts them to the server and returns
 * the updated SubmitCity to the caller. Region names and IDs are looked up through CityUtils,
 * which is given the Handler hand; codes 1–3 carry names and codes 4–6 carry region records. After
 * a location fix, province, city and district are resolved in that order, and each level is looked
 * up only when its stored value is missing or does not match. The shared city object is changed at
 * each step, and setLocation redraws the region label from it.
 */
package com.velnemex.activity.index;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.baidu.LocationService;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexShopSettingLocationActivity extends BaseActivity {

	private Context context;
	
	private TextView textRegion;
	private EditText edit;
	
	/**
	 * Starts as the "city" extra, is replaced by the selector's result and is updated by the
	 * handler; it is the object sent to the server and returned on success.
	 */
	private SubmitCity city;//市区县
	private CityUtils util;
	private LocationService locationService;
	private ProgressDialog getLocationDialog;
	
	/**
	 * Located city and district names, kept in fields because the handler's cases 4 and 5 compare
	 * against them after the province or city lookup finishes.
	 */
	private String strCity;
	private String strDistrict;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_shop_setting_location);
		
		context = this;

		textRegion = (TextView)findViewById(R.id.pop_index_shop_setting_location_region);
		edit = (EditText)findViewById(R.id.pop_index_shop_setting_location_edit);
		
		city = getIntent().getParcelableExtra("city");
		// A nonzero province ID means a region was already chosen, so its three names are
		// requested; only the district reply (code 3) redraws the label.
		if (city.getIdProvince() != 0) {
			//地区有默认值
			if (util == null) {
				util = new CityUtils(context, hand);
			}
			util.getName(city.getIdProvince(), 1);
			util.getName(city.getIdCity(), 2);
			util.getName(city.getIdDistrict(), 3);
			edit.setText(city.getDetail());
		}
		
		//获取地址
		locationService = ((DemoApplication) getApplication()).getLocationService();
		// Registered here and unregistered in onDestroy, so fixes are only delivered while this
		// screen exists.
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getDefaultOption());
		
		//选择地区
		findViewById(R.id.pop_index_shop_setting_location_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MineAddressSelectDialog.class);
				intent.putExtra("city", city);
				// Request code 33 is matched, together with result code 8, in onActivityResult.
				startActivityForResult(intent, 33);
				overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
			}
		});
		//定位
		findViewById(R.id.pop_index_shop_setting_location_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationService.start();
				// This dialog is dismissed by mListener when a location result arrives.
				getLocationDialog = ProgressDialog.show(context, "", "定位中…");
			}
		});
		//确定
		findViewById(R.id.pop_index_shop_setting_location_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Tapping outside dismisses only the dialog; the request below still runs and its
				// callbacks still fire.
				final ProgressDialog pd = ProgressDialog.show(context, "", "地址修改中…");
				pd.setCanceledOnTouchOutside(true);
				
				AjaxParams params = new AjaxParams();
				params.put("token", token);
				// An unset level is sent as "0", because the IDs are ints converted to strings.
				params.put("province_id", city.getIdProvince()+"");
				params.put("city_id", city.getIdCity()+"");
				params.put("prefecture_id", city.getIdDistrict()+"");
				
				final String address = edit.getText().toString().trim();
				// A blank address is left out of the request rather than sent as an empty value.
				if (!TextUtils.isEmpty(address)) {
					params.put("address", address);
				}
				http.post("http://app.mall.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loge.e("店铺设置:"+t);
						try {
							Gson gson = new Gson();
							Myinfo info = gson.fromJson(t, Myinfo.class);
							int code = info.getCode();
							String msg = info.getMsg();
							// On code 0 the caller gets result code 8 with the city; the detail is
							// overwritten only when non-blank, otherwise it keeps its earlier
							// value.
							if (code == 0) {
								ToolsToast.showLongToast("地址修改成功!");
								Intent data = new Intent();
								
								if (!TextUtils.isEmpty(address)) {
									city.setDetail(address);
								}
								data.putExtra("city", city);
								
								setResult(8, data);
								finish();
							} else if (400003 == code) {
								Tools.error404Dialog(context, msg);
							} else {
								ToolsToast.showLongToast(msg);
							}
						} catch (Exception e) {
							ToolsToast.showLongToast("公告修改JSON解析异常!");
						} finally {
							pd.dismiss();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToolsToast.showLongToast("公告修改失败,请检查网络!");
						pd.dismiss();
					}
				});
				
			}
		});
		
	}
	
	/**
	 * 百度地址回调
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// The dialog exists only after the locate button has been tapped at least once.
			if (getLocationDialog != null) {
				getLocationDialog.dismiss();
			}
			// Stopping after the first callback means each tap yields a single prompt.
			locationService.stop();
			// Server-error results are dropped without any message to the user.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				
				String strLatLng = "您的地址为：\n" + location.getAddrStr() + "\n是否使用该地址";
				
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(strLatLng);
				myDialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						
						if (util == null) {
							util = new CityUtils(context, hand);
						}
						
						String strProvince = location.getProvince();
						strCity = location.getCity();
						strDistrict = location.getDistrict();
						
						// Stored names are matched by substring: a located "Guangdong Province"
						// contains a stored "Guangdong", so that level is treated as unchanged.
						final String strProvinceLocal = city.getStrProvince();
						final String strCityLocal = city.getStrCity();
						final String strDistrictLocal = city.getStrDistrict();
						
						//街道填入输入框
						edit.setText(location.getStreet());
						// The street is filled in even when the province is empty; returning here
						// leaves the region label and IDs unchanged.
						if (TextUtils.isEmpty(strProvince)) {
							return;
						}
						
						//按省、市、区县依次查询不一致的部分
						if (city.getIdProvince() == 0 || TextUtils.isEmpty(strProvinceLocal) || !strProvince.contains(strProvinceLocal)) {
							util.getIdProvince(strProvince);
						} else if (city.getIdCity() == 0 || TextUtils.isEmpty(strCityLocal) || !strCity.contains(strCityLocal)) {
							util.getIdCity(city.getIdProvince(), strCity);
						} else if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrictLocal) || !strDistrict.contains(strDistrictLocal)) {
							util.getIdDistricts(city.getIdCity(), strDistrict);
						} else {
							setLocation();
						}
					}
				});
				myDialog.setOnNegateListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		}
	};
	
	/**
	 * 地区名称与ID查询结果
	 */
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 1–3 carry plain name strings; codes 4–6 carry a MyinfoRegion.
			if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
				String name = (String)msg.obj;
				if (msg.what == 1) {
					city.setStrProvince(name);
				} else if (msg.what == 2) {
					city.setStrCity(name);
				} else if (msg.what == 3) {
					city.setStrDistrict(name);
					setLocation();
				}
			} else {
				MyinfoRegion info = (MyinfoRegion)msg.obj;
				int region_id = info.getRegion_id();
				String region_name = info.getRegion_name();
				
				switch (msg.what) {
				// After the province ID is stored, the city is compared against strCity, which was
				// saved when the user accepted the location.
				case 4:
					//省查询完毕后，查询市
					city.setIdProvince(region_id);
					city.setStrProvince(region_name);
					
					final String strCityLocal = city.getStrCity();
					final String strDistrictLocal = city.getStrDistrict();
					
					if (city.getIdCity() == 0 || TextUtils.isEmpty(strCityLocal) || !strCity.contains(strCityLocal)) {
						// The newly found province ID is passed, not the old one in city.
						util.getIdCity(region_id, strCity);
					} else if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrictLocal) || !strDistrict.contains(strDistrictLocal)) {
						util.getIdDistricts(city.getIdCity(), strDistrict);
					} else {
						setLocation();
					}
					break;
				// Stores the city, then checks the district the same way.
				case 5:
					//市查询完毕后，查询区县
					city.setIdCity(region_id);
					city.setStrCity(region_name);
					
					String strDistrict_ = city.getStrDistrict();
					if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrict_) || !strDistrict.contains(strDistrict_)) {
						util.getIdDistricts(region_id, strDistrict);
					} else {
						setLocation();
					}
					break;
				// This is the last level, so the label is always redrawn.
				case 6:
					//区县查询完毕
					city.setIdDistrict(region_id);
					city.setStrDistrict(region_name);
					
					setLocation();
					break;
				}
			}
		};
	};
	
	/**
	 * 设置当前地址
	 */
	private void setLocation() {
		// Joins the three stored names with spaces, for example "A B C".
		textRegion.setText(city.getStrProvince()+" "+city.getStrCity()+" "+city.getStrDistrict());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 8 from the selector (request 33) replaces city; any other result keeps
		// the current selection.
		if (requestCode == 33 && resultCode == 8) {
			//选择自己的地址
			city = data.getParcelableExtra("city");
			setLocation();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Slide-out animation paired with the in_from_bottom animation used when the selector
		// opens.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener and stops locating so no fix is delivered to a destroyed activity.
		locationService.unregisterListener(mListener);
		locationService.stop();
	}
	
}
