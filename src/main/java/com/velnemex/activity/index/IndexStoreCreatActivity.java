/*
 * Builds a store from a form (logo, name, phone, address, region and optional notice), checks it,
 * and posts it to the server. On success it saves the returned store id locally and closes with
 * result 23. The logo comes back from UploadActivity and the region from MineAddressSelectDialog,
 * both through onActivityResult. The region can also come from a Baidu location fix. After the
 * user confirms that fix, CityUtils resolves province, city and district ids one level at a time,
 * with each answer handled in hand. The shared SubmitCity `city` is the single region record that
 * all of these paths read and write.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.baidu.LocationService;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class IndexStoreCreatActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private ImageView image;
    private EditText editName;
    private EditText editPhone;
    private EditText noticeEdit;
    private CheckBox noticeCheck;
    private TextView addrText;
    private View addrLoca;
    private EditText addrEdit;

    /**
     * Id returned by the upload screen. btnSure refuses to submit while it is empty, and it is
     * sent as the "logo" parameter.
     */
    private String logoId;
    /**
     * Used to show the logo preview, and saved locally only after the store is created.
     */
    private String logoUrl;

    private LocationService locationService;
    /**
     * Shown by btnLocation and dismissed by the location listener. It is null-checked before each
     * dismissal.
     */
    private ProgressDialog getLocationDialog;

    /**
     * Region selection shared by the address dialog result, the location listener, the handler and
     * btnSure. The location lookups treat an id equal to 0 as not yet resolved.
     */
    private SubmitCity city;
    /**
     * Created on the first confirmed location and then reused, so all region lookups report to the
     * same handler.
     */
    private CityUtils util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_store_creat);
        setStatusColor2();
        context = this;

        // Created before any click or callback can read it. btnAddress hands it to the dialog, so
        // the dialog opens on the current selection.
        city = new SubmitCity();

        initView();

        // The listener is registered once here and removed in onDestroy. The service itself only
        // starts when btnLocation is pressed.
        locationService = ((DemoApplication) getApplication()).getLocationService();
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultOption());
    }

    private void initView() {
        findViewById(R.id.index_store_creat_image_btn).setOnClickListener(this);
        image = (ImageView) findViewById(R.id.index_store_creat_image);
        editName = (EditText) findViewById(R.id.index_store_creat_edit_name);
        editPhone = (EditText) findViewById(R.id.index_store_creat_edit_phone);
        noticeEdit = (EditText) findViewById(R.id.index_store_creat_notice_edit);
        noticeCheck = (CheckBox) findViewById(R.id.index_store_creat_notice_checkbox);
        noticeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The notice text is editable only while the box is checked. btnSure follows the
                // same rule and requires notice text only when the box is checked.
                noticeEdit.setEnabled(isChecked);
            }
        });
        addrText = (TextView) findViewById(R.id.index_store_creat_addr_text);
        addrLoca = findViewById(R.id.index_store_creat_addr_location);
        addrLoca.setOnClickListener(this);
        findViewById(R.id.index_store_creat_addr_btn).setOnClickListener(this);
        addrEdit = (EditText) findViewById(R.id.index_store_creat_addr_edit);
        findViewById(R.id.index_store_creat_btnsure).setOnClickListener(this);
    }

    private void setLocation() {
        // Shows the names as "province city district", separated by single spaces. The ids are not
        // displayed.
        addrText.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 33 comes from btnAddress, and result 8 replaces the whole selection, ids
        // included, with the returned parcel. Request 999 comes from btnLogo, and result 23
        // carries the uploaded id and url. Any other pair, such as a cancelled screen, is ignored.
        if (requestCode == 33 && resultCode == 8) {
            city = data.getParcelableExtra("city");
            setLocation();
        } else if (requestCode == 999 && resultCode == 23) {
            logoId = data.getStringExtra("id");
            logoUrl = data.getStringExtra("url");
            ToolsImage.setImage(logoUrl, image, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and stopping the service means no location callback runs after the
        // screen is gone.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.index_store_creat_image_btn:
                btnLogo();
                break;

            case R.id.index_store_creat_addr_btn:
                btnAddress();
                break;

            case R.id.index_store_creat_addr_location:
                btnLocation();
                break;

            case R.id.index_store_creat_btnsure:
                btnSure();
                break;
        }
    }

    private void btnLogo() {
           Intent intent = new Intent(context, UploadActivity.class);
           intent.putExtra("isClip", true);
           // Request 999 is matched in onActivityResult, together with result 23.
           startActivityForResult(intent, 999);
           overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void btnAddress() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        intent.putExtra("city", city);
        // Request 33 is matched in onActivityResult, together with result 8.
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void btnLocation() {
        // The location button stays hidden until the listener reports. A failed fix shows it
        // again; a usable fix leaves it hidden.
        locationService.start();
        getLocationDialog = ProgressDialog.show(context, "", "定位中…");
        addrLoca.setVisibility(View.GONE);
    }

    /**
     * The logo and name are checked before the progress dialog opens. The notice is checked after
     * it opens, so that branch must dismiss the dialog itself before returning.
     */
    private void btnSure() {
     // 门店 LOGO
        if (TextUtils.isEmpty(logoId)) {
            ToolsToast.showLongToast("店铺LOGO必须上传!");
            return;
        }

     // 店铺名称
        final String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToolsToast.showLongToast("店铺名称必须填写!");
            return;
        }

        // Dismissed in three places: the finally block of onSuccess, onFailure, and the
        // empty-notice return.
        final ProgressDialog show = ProgressDialog.show(context, "", "正在帮您创建店铺…");
        show.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token",  token);
        params.put("name",   strName);

     // 联系电话
        String strPhone = editPhone.getText().toString().trim();
        // Phone and address are optional. Each is sent only when non-blank after trimming.
        if (!TextUtils.isEmpty(strPhone)) {
            params.put("phone", strPhone);
        }

     // 门店地址
        String strAddr = addrEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(strAddr)) {
            params.put("address", strAddr);
        }
        // The ids are turned into strings by concatenating them with an empty string. They are
        // sent exactly as city holds them, whether they were picked by hand or resolved from a
        // location.
        if (null != city) {
            params.put("province_id",   "" + city.getIdProvince());
            params.put("city_id",       "" + city.getIdCity());
            params.put("prefecture_id", "" + city.getIdDistrict());
        }

        boolean booleanNotice = noticeCheck.isChecked();
        // Sends "1" when the notice is enabled and "2" otherwise.
        params.put("notice_flag", booleanNotice ? "1" : "2");
        if (booleanNotice) {
            String strNotice = noticeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(strNotice)) {
                show.dismiss();
                ToolsToast.showLongToast("您开启了公告,必须输入内容!");
                return;
            }
            params.put("notice", strNotice);
        }

     // 门店 LOGO ID
        params.put("logo", logoId);

        // the request parameters carry the user token, so only the store name is logged
        loge.e("开店提交:" + strName);

        // Code 0 saves sid, the store name and, if present, the logo url, then finishes with
        // result 23. Code 400003 passes msg to error404Dialog. Any other code shows msg as a
        // toast. A parse error, including a missing data.sid, shows the JSON error toast. The
        // finally block closes the progress dialog in every case.
        http.post("http://shop.example/index.php/rrg/store/store_open", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("开店:" + t);
                try {
                    JSONObject jso = new JSONObject(t);
                    int code = jso.getInt("code");
                    String msg = jso.getString("msg");
                    if (0 == code) {
                        String sid = jso.getJSONObject("data").getString("sid");
                        ToolsUser.saveStoreId(sid);
                        ToolsUser.saveStoreName(strName);
                        if (!TextUtils.isEmpty(logoUrl)) {
                            ToolsUser.saveStoreLogo(logoUrl);
                        }
                        setResult(23);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("店铺创建JSON解析异常!");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("店铺创建失败,请检查网络!");
                show.dismiss();
            }
        });
    }

    /**
     * Filled in from the confirmed location and read later by the handler. Lookups answer
     * asynchronously, so the wanted city and district names must outlive the listener call.
     */
    private String strCity;
    private String strDistrict;

    /**
     * Runs for each location fix while the service is started. A null location is ignored, so the
     * progress dialog stays open in that case.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (null != location) {
                int errCode = location.getLocType();
                // Location type 167 is treated as failure: close the progress dialog, stop the
                // service, show the location button again and report.
                if (errCode == 167) {
                    if (null != getLocationDialog) {
                        getLocationDialog.dismiss();
                    }
                    locationService.stop();
                    addrLoca.setVisibility(View.VISIBLE);
                    ToolsToast.showLongToast("定位失败!");
                    return;
                }
                if (null != getLocationDialog) {
                    getLocationDialog.dismiss();
                }
                locationService.stop();
                // Any other type counts as usable. The user sees the address and decides whether
                // to apply it.
                String str = "您的地址为：\n" + location.getAddrStr() + "\n是否使用该地址";
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(str);
                myDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if (null == util) {
                            util = new CityUtils(context, hand);
                        }
                        String strProvince = location.getProvince();
                        strCity = location.getCity();
                        strDistrict = location.getDistrict();
                        // Only the province is checked for null. The later contains calls use
                        // strCity and strDistrict as given.
                        if (null == strProvince) {
                            ToolsToast.showLongToast("定位失败,请手动选择地址!");
                            return;
                        }

                        String strProvince2 = city.getStrProvince();
                        String strCity2 = city.getStrCity();
                        String strDistrict2 = city.getStrDistrict();

                        // The street fills the address field only when the field is empty, so
                        // typed text is kept.
                        if (TextUtils.isEmpty(addrEdit.getText())) {
                            addrEdit.setText(location.getStreet());
                        }

                        // Starts at the first level that is unresolved or differs from the fix. A
                        // level matches when its id is non-zero and the location name contains the
                        // stored name. Example: stored province "Hebei" with a non-zero id and
                        // location "Hebei Province" match. If the city id is 0, the next call is
                        // getIdCity(provinceId, strCity).
                        if (city.getIdProvince() == 0 || TextUtils.isEmpty(strProvince2) || !strProvince.contains(strProvince2)) {
                            util.getIdProvince(strProvince);
                        } else if (city.getIdCity() == 0 || TextUtils.isEmpty(strCity2) || !strCity.contains(strCity2)) {
                            util.getIdCity(city.getIdProvince(), strCity);
                        } else if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrict2) || !strDistrict.contains(strDistrict2)) {
                            util.getIdDistricts(city.getIdCity(), strDistrict);
                        } else {  // 定位更新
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
     * Receives results from CityUtils. What 1–3 carry a String name only, and 3 also refreshes the
     * text. Every other code casts obj to MyinfoRegion. Codes 4, 5 and 6 store the id and name for
     * province, city and district, then continue the chain downward.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                String msgStr = (String) msg.obj;
                if (msg.what == 1) {
                    city.setStrProvince(msgStr);
                } else if (msg.what == 2) {
                    city.setStrCity(msgStr);
                } else if (msg.what == 3) {
                    city.setStrDistrict(msgStr);
                    setLocation();
                }
            } else {
                MyinfoRegion info = (MyinfoRegion) msg.obj;
                int id = info.getRegion_id();
                String name = info.getRegion_name();
                switch (msg.what) {
                    default:
                        break;
                    // With the province now resolved, the city is checked against the located
                    // strCity. The fresh province id is passed to the city lookup.
                    case 4:
                        city.setIdProvince(id);
                        city.setStrProvince(name);
                        String strCity2 = city.getStrCity();
                        String strDistrict2 = city.getStrDistrict();
                        if (city.getIdCity() == 0 || TextUtils.isEmpty(strCity2) || !strCity.contains(strCity2)) {
                            util.getIdCity(id, strCity);
                        } else if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrict2) || !strDistrict.contains(strDistrict2)) {
                            util.getIdDistricts(city.getIdCity(), strDistrict);
                        } else {  // 定位更新
                            setLocation();
                        }
                        break;
                    // With the city now resolved, only the district level is left to check against
                    // strDistrict.
                    case 5:
                        city.setIdCity(id);
                        city.setStrCity(name);
                        String strDistrict3 = city.getStrDistrict();
                        if (city.getIdDistrict() == 0 || TextUtils.isEmpty(strDistrict3) || !strDistrict.contains(strDistrict3)) {
                            util.getIdDistricts(id, strDistrict);
                        } else {  // 定位更新
                            setLocation();
                        }
                        break;
                    // The district is the last level, so the chain ends here with a text refresh.
                    case 6:
                        city.setIdDistrict(id);
                        city.setStrDistrict(name);
                        setLocation();
                        break;
                }
            }
        }
    };


}
