/*
 * Lets the user fix a store or MPOS location on a Baidu map and returns it to the caller with
 * result code 23. A position comes from one of three places: coordinates passed in the starting
 * Intent, a device fix from the shared LocationService, or a tap on the map or a POI. Each of
 * these writes the shared mLongitude/mLatitude strings through SetLngLat or the extras, and moves
 * one marker that is created on first use. Reverse geocoding fills the region label and, when the
 * field is empty, the street. The "mode" extra picks the MPOS flow (coordinates only, after a
 * confirm dialog) or the store flow (coordinates plus a required address and the region label).
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.baidu.LocationService;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

/**
 * 商家入驻-门店地址
 */
public class BusinessLocationActivity extends BaseActivity {

    private Context context;
    /**
     * Read from the "mode" extra with default 0. Only the value 1 selects the MPOS flow; any other
     * value runs the store flow.
     */
    private int mode;//0入驻1mpos

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationService locationService;
    private GeoCoder geoCoder;
    private TextView text, text1;
    /**
     * Created lazily by initMarker the first time a position is placed, then only moved. Both
     * updateMapState and initMapByLocation check for null first.
     */
    private Marker mMarker;
    private EditText edit;
    /**
     * The chosen coordinates are kept as strings. Null or empty means nothing has been chosen yet,
     * and the confirm button then refuses to finish.
     */
    private String mLongitude, mLatitude;

    @Override
    protected void onResume() {
        // The map view needs the activity lifecycle forwarded to it; onPause and onDestroy do the
        // same.
        mMapView.onResume();
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_location);

        context = this;
        mode = getIntent().getIntExtra("mode", 0);

        // initView ends by calling initMapView, which may start positioning at once, so all views
        // must already be found by then.
        initView();
    }

    private void initView() {

        setTitleText(1 == mode ? "MPOS使用位置" : "门店位置");
        text = (TextView) findViewById(R.id.text);
        edit = (EditText) findViewById(R.id.edit);
        text1 = (TextView) findViewById(R.id.text1);

        if (1 == mode) {
            findViewById(R.id.line).setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }

        TextView textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("确定");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both coordinates are required in either mode, whether they came from the extras,
                // a device fix or a map tap.
                if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
                    ToolsToast.showToast("请在地图上选择您所在位置");
                    return;
                }

                final Intent in = new Intent();
                in.putExtra("mLongitude", mLongitude);
                in.putExtra("mLatitude", mLatitude);

                // In MPOS mode only the coordinates are returned, and only from the dialog's
                // positive button. Cancelling leaves the screen open.
                if (1 == mode) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否确定将此位置设定为MPOS使用位置？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(23, in);
                            finish();
                        }
                    });
                    builder.show();
                } else {
                    // The store flow requires a non-empty trimmed address before finishing.
                    String address = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        edit.setError("请填写您的详细地址");
                        ToolsToast.showToast("请填写您的详细地址");
                        edit.requestFocus();
                        return;
                    }
                    edit.setError(null);
                    in.putExtra("address", address);

                    // The city extra is the region label, in the "province - city - district" form
                    // written by the reverse-geocode or location callbacks.
                    String city = text.getText().toString().trim();
                    in.putExtra("city", city);

                    setResult(23, in);
                    finish();
                }
            }
        });

        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationStart();
            }
        });

        initMapView();
    }

    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // A plain tap passes an empty name, which clears the address field. The
                // reverse-geocode reply then refills it with the street, because it only writes
                // into an empty field.
                updateMapState(point, "");
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                updateMapState(poi.getPosition(), poi.getName());
                return false;
            }
        });
        // Enabled so that the device position given to setMyLocationData in the listener can be
        // shown. onDestroy turns it off again.
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        locationService = ((DemoApplication)getApplication()).getLocationService();
        // The listener goes on an application-wide service. onDestroy unregisters it, otherwise
        // the service would keep a reference to this closed activity.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultOption());

        geoCoder=GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                //无逻辑
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A reply with no address detail is ignored, and the label and field keep their
                // values.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
                    return;
                }
                ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                text.setText(addressDetail.province+ " - "+addressDetail.city+" - "+addressDetail.district);

                String addA=edit.getText().toString().trim();
                // The street is written only into an empty field, so a typed, passed-in or
                // POI-name address is kept.
                if (TextUtils.isEmpty(addA)) {
                    edit.setText(addressDetail.street);
                }
            }
        });

        Intent in = getIntent();

        // 保存已经有的location
        mLongitude = in.getStringExtra("mLongitude");
        mLatitude = in.getStringExtra("mLatitude");

        // When the caller supplies both coordinates, they are restored together with the address,
        // and device positioning is skipped. Otherwise a fresh fix is requested.
        boolean emptyLocation = TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude);
        if (!emptyLocation) {
            edit.setText(in.getStringExtra("address"));

            // Both extras must parse as decimal numbers; Double.valueOf throws
            // NumberFormatException otherwise.
            Double lat = Double.valueOf(mLatitude);
            Double lng = Double.valueOf(mLongitude);

            initMapByLocation(lat, lng);
            // %f prints six decimals, for example a longitude of 116.4 appears as 116.400000.
            String string = String.format("当前经度：%f   当前纬度：%f", lng, lat);
            text1.setText(string);
            // 反查地址
            LatLng latLng = new LatLng(lat, lng);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            return;
        }

        locationStart();
    }

    private void locationStart() {
        // 开始定位
        locationService.start();

        // The GPS-off dialog is shown only on API 23 and above. Positioning is started beforehand
        // in every case, so the listener can still deliver a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean GPSenabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!GPSenabled) {// 判断是否开启GPS定位服务
                ToolsDialog.showHintDialogCancelableTrue(context, "定位失败，请确认是否已开启定位权限", null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The geocoder is released and the listener unregistered before the service is stopped and
        // the map destroyed, so no callback reaches views that are torn down.
        geoCoder.destroy();
        locationService.unregisterListener(mListener);
        locationService.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    private void updateMapState(LatLng latLng, String address) {
        if (mMarker == null) {
            initMarker(latLng);
        }

        // 更新位置坐标
        mMarker.setPosition(latLng);
        SetLngLat(latLng.latitude,latLng.longitude);
        // This overwrites the address with the POI name, or with an empty string for a plain tap.
        edit.setText(address);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private void initMarker(LatLng latLng) {
        //图标
        int resId = R.drawable.ic_mark_red;
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        //位置，图标
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        //在地图上添加Marker
        mMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    //定位服务监听
    private BDLocationListener mListener = new BDLocationListener() {

        // Each callback ends by stopping the service, so every fix is a single shot. The location
        // button calls locationStart to get a new one.
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("_地图定位__", "定位结果__" + String.valueOf(location != null));
            if (location == null) {
                ToolsToast.showToast("定位结果出错!");
            } else {
                Log.e("_地图定位__", "定位结果码_" + location.getLocType());
                ToolsToast.showToast("定位结果返回" + location.getLocType());
                // A type of 167 shows the permission dialog. The check below then skips the
                // coordinates, and the failure toast is shown as well.
                if (167 == location.getLocType()) {
                    ToolsDialog.showHintDialogCancelableTrue(context, "定位失败，请确认是否已开启定位权限", null);
                }
            }
            if (null != location && 167 != location.getLocType()) {
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                // Even when all three region parts are empty, the code goes on to use the
                // coordinates, so a map position is still set.
                if (ToolsText.isEmpty(province) && ToolsText.isEmpty(city) && ToolsText.isEmpty(district)) {
                    ToolsToast.showToast("定位失败!请点击地图确定您店铺所在的位置,\n或者后退重新进入该界面");
                }
                text.setText(province+ " - "+city+" - "+district);
                edit.setText(street);

                double lat = location.getLatitude();//纬度
                double lng = location.getLongitude();//经度
                // The arguments are in (lat, lng) order, matching SetLngLat's parameters.
                SetLngLat(lat, lng);
                MyLocationData locData = new MyLocationData.Builder().
                        accuracy(location.getRadius()).latitude(lat).longitude(lng).build();
                mBaiduMap.setMyLocationData(locData);
                initMapByLocation(lat, lng);
            } else {
                //定位失败
                ToolsToast.showToast("定位失败!请点击地图确定您所在的位置,\n或者后退重新进入该界面");
            }
            // 关闭定位
            locationService.stop();
        }
    };

    /**
     * Stores the coordinates in the shared strings and refreshes the coordinate label. Map taps
     * and device fixes both pass through here.
     */
    private void SetLngLat(double lat, double lng) {
        //保存经纬度
        mLongitude = String.valueOf(lng);
        mLatitude = String.valueOf(lat);
        //更新界面
        String string = String.format("当前经度：%f   当前纬度：%f", lng, lat);
        text1.setText(string);
    }

    private void initMapByLocation(double lat, double lng) {
        // 定位中心点
        LatLng latLng = new LatLng(lat, lng);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centers on the point with an animation at zoom level 18.
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 定位点标示
        if (mMarker == null) {
            initMarker(latLng);
        }
        // Runs both after the marker is first created and on later calls, so the marker always
        // ends at the newly centered point.
        mMarker.setPosition(latLng);
    }
}
