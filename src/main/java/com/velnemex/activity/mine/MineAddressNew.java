/*
 * Lets the user create a delivery address or edit a stored one, submit it to the server, or delete
 * it. onCreate picks the mode: a parcelable "city" extra means editing that address, and no extra
 * means a new address with the location service hooked up. One shared SubmitCity object holds the
 * region ids and names. It is filled by the region picker screen, by a location fix resolved
 * through CityUtils whose answers arrive on the Handler, or in edit mode by name lookups for the
 * stored ids. Saving or deleting calls the server, and on success hands a result code and the
 * updated object back to the caller, then finishes.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.baidu.LocationService;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 个人中心 地址管理 新增编辑
 *
 */
public class MineAddressNew extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; dialogs, toasts, CityUtils and the picker intent all use
     * it.
     */
    private Context context;

    /**
     * Hidden in new mode, so deleting is only reachable when editing an address that already has a
     * server id.
     */
    private View btnDel;
    private EditText editName;//姓名
    private EditText editPhone;//电话
    private TextView textProvince;//省市县
    private View btnLocation;//定位
    private EditText editDetail;//地址详情
    private View btnSave;//提交保存

    /**
     * True only when no city extra was passed; it also marks that locationService was set up, so
     * starting a fix and the teardown in onDestroy both depend on it.
     */
    private boolean isNew;
    /**
     * Working copy of the address: region ids and names, plus name, phone, detail and server id.
     * It is replaced whole when the picker returns and is handed back to the caller after a save.
     */
    private SubmitCity city;
    /**
     * Loaded in initView and played on whichever input fails validation in btnSave.
     */
    protected Animation shake;

    //百度定位
    private LocationService locationService;
    /**
     * Shown while a fix is pending and dismissed when a result arrives and again in onDestroy,
     * which is why each use checks for null.
     */
    private ProgressDialog getLocationDialog;
    /**
     * Receives fixes after btnLocation starts the service. A fix counts as failed when it is null,
     * has location type 167, or lacks a province, city or district; the service is stopped only
     * after a usable fix.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || location.getLocType() == 167 || location.getProvince() == null
                    || location.getCity() == null || location.getDistrict() == null) {//定位失败

                ToolsDialog.showHintDialogCancelableTrue(context, "定位失败！请检查是否开启位置权限",
                        null);
                if (getLocationDialog != null) {
                    getLocationDialog.dismiss();
                }

            } else {//定位成功

                if (getLocationDialog != null) {
                    getLocationDialog.dismiss();
                }
                locationService.stop();

                // Shows the full address string and asks whether to use it; nothing in city
                // changes until the user confirms.
                String str = "您的地址为：\n" + location.getAddrStr() + "\n是否使用该地址";

                ToolsDialog.showSureDialogCancelableTrue(context, str, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Created lazily with the handler, so every lookup result comes back
                        // through hand rather than as a return value.
                        if (util == null) {
                            util = new CityUtils(context, hand);
                        }

                        String strProvince = location.getProvince();
                        // Kept in fields because handler cases 4 and 5 need these names after the
                        // asynchronous lookups finish.
                        strCity = location.getCity();
                        strDistrict = location.getDistrict();

                        String strSelfProvince = city.getStrProvince();
                        String strSelfCity = city.getStrCity();
                        String strSelfDistrict = city.getStrDistrict();

                        // The street fills the detail field at once, before the region levels are
                        // resolved.
                        editDetail.setText(location.getStreet());

                        // Resolution starts at the highest level that does not match. A level
                        // matches when its stored id is nonzero, its stored name is nonempty and
                        // the fix's name contains it. For example, stored "广东" matches a fix of
                        // "广东省", so only the city is checked next; a province mismatch resolves
                        // all three levels through handler cases 4, 5 and 6.
                        if (city.getIdProvince() != 0 && !TextUtils.isEmpty(strSelfProvince) && strProvince.contains(strSelfProvince)) {

                            if (city.getIdCity() != 0 && !TextUtils.isEmpty(strSelfCity) && strCity.contains(strSelfCity)) {

                                if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strSelfDistrict) && strDistrict.contains(strSelfDistrict)) {

                                    // All three levels already match, so only the label is
                                    // refreshed.
                                    setLocation();
                                } else {
                                    util.getIdDistricts(city.getIdCity(), strDistrict);
                                }
                            } else {
                                util.getIdCity(city.getIdProvince(), strCity);
                            }
                        } else {
                            util.getIdProvince(strProvince);
                        }
                    }
                });
            }
        }
    };

    /**
     * Created on first need, either by a confirmed location fix or by initView in edit mode.
     */
    private CityUtils util;
    private String strCity;
    private String strDistrict;
    /**
     * Message codes 1, 2 and 3 carry a name string for a known province, city or district id.
     * Codes 4, 5 and 6 carry a MyinfoRegion found by searching a name at that level. Each search
     * result stores its id and name, then moves down one level unless that level already matches,
     * and the chain ends in setLocation.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                String name = (String) msg.obj;
                // Codes 1 to 3 answer initView's getName calls; only the district reply refreshes
                // the label.
                if (msg.what == 1) {//省
                    city.setStrProvince(name);
                } else if (msg.what == 2) {//市
                    city.setStrCity(name);
                } else if (msg.what == 3) {//区
                    city.setStrDistrict(name);

                    setLocation();//设置
                }
            } else {
                // Every code other than 1 to 3 is assumed to carry a MyinfoRegion.
                MyinfoRegion region = (MyinfoRegion) msg.obj;
                int id = region.getRegion_id();
                String name = region.getRegion_name();
                switch (msg.what) {
                    case 4: {//搜索省，获得id
                        city.setIdProvince(id);
                        city.setStrProvince(name);

                        // Uses the same match rule as the listener, so a newly found province can
                        // still keep the stored city and district when the fix's names contain
                        // them.
                        String strSelfCity = city.getStrCity();
                        String strSelfDistrict = city.getStrDistrict();

                        if (city.getIdCity() != 0 && !TextUtils.isEmpty(strSelfCity) && strCity.contains(strSelfCity)) {

                            if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strSelfDistrict) && strDistrict.contains(strSelfDistrict)) {

                                setLocation();
                            } else {
                                util.getIdDistricts(city.getIdCity(), strDistrict);
                            }
                        } else {
                            // Searches for the city under the province id just found, not the one
                            // stored before.
                            util.getIdCity(id, strCity);
                        }
                        break;
                    }
                    case 5: {//搜索市
                        city.setIdCity(id);
                        city.setStrCity(name);

                        String strSelfDistrict = city.getStrDistrict();

                        if (city.getIdDistrict() != 0 && !TextUtils.isEmpty(strSelfDistrict) && strDistrict.contains(strSelfDistrict)) {

                            setLocation();
                        } else {
                            // Searches for the district under the city id just found.
                            util.getIdDistricts(id, strDistrict);
                        }
                        break;
                    }
                    // District is the last level, so the chain ends here with the label update.
                    case 6:
                        city.setIdDistrict(id);
                        city.setStrDistrict(name);

                        setLocation();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address_new);
        setStatusColor(Color.parseColor("#E1E1E1"));

        context = this;

        Intent intent = getIntent();
        // When this extra is absent the screen creates a new address; when present it edits that
        // one.
        city = intent.getParcelableExtra("city");//编辑
        if (city == null) { //新增
            isNew = true;
            city = new SubmitCity();

            // Only new mode takes the shared location service from the application and registers
            // the listener; in edit mode locationService stays null.
            locationService = ((DemoApplication) getApplication()).getLocationService();
            locationService.registerListener(mListener);
            locationService.setLocationOption(locationService.getDefaultOption());
        }

        initView(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getLocationDialog != null) {
            getLocationDialog.dismiss();
        }
        // Mirrors onCreate: the listener was registered only in new mode, so only then is it
        // unregistered and the service stopped.
        if (isNew) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    private void initView(Intent intent) {
        shake = AnimationUtils.loadAnimation(this, com.velnemex.base.R.anim.shake);

        TextView textTitle = (TextView) findViewById(R.id.mine_address_new_title);

        btnDel = findViewById(R.id.mine_address_new_del);
        btnDel.setOnClickListener(this);

        editName = (EditText) findViewById(R.id.mine_address_new_name);
        editPhone = (EditText) findViewById(R.id.mine_address_new_phone);
        textProvince = (TextView) findViewById(R.id.mine_address_new_province);
        textProvince.setOnClickListener(this);
        btnLocation = findViewById(R.id.mine_address_new_location);
        btnLocation.setOnClickListener(this);
        editDetail = (EditText) findViewById(R.id.mine_address_new_detail);
        btnSave = findViewById(R.id.mine_address_new_save);
        btnSave.setOnClickListener(this);

        if (isNew) {//新增
            btnDel.setVisibility(View.GONE);
            btnLocation.setVisibility(View.VISIBLE);
            textTitle.setText("新增收货地址");
        } else {//编辑
            editName.setText(city.getName());
            editPhone.setText(city.getPhone());
            editDetail.setText(city.getDetail());
            // A zero province id is read as having no stored region. Otherwise the three names are
            // fetched by id and arrive as handler codes 1, 2 and 3.
            if (city.getIdProvince() != 0) {
                if (util == null) {
                    util = new CityUtils(context, hand);
                }
                util.getName(city.getIdProvince(), 1);
                util.getName(city.getIdCity(), 2);
                util.getName(city.getIdDistrict(), 3);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker, started with request code 33, reports a chosen region with result code 8.
        // Its extra replaces city entirely, and the label is redrawn. Any other result leaves city
        // untouched.
        if (resultCode == 8) {//选择省市区以后返回此值

            city = data.getParcelableExtra("city");
            setLocation();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden after the finish call so the input does not stay open over the
        // next screen.
        super.finish();

        keyboardHide();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mine_address_new_del://删除
                btnDel();
                break;

            case R.id.mine_address_new_province://省市县
                btnProvince();
                break;

            case R.id.mine_address_new_location://定位
                btnLocation();
                break;

            case R.id.mine_address_new_save://确定
                btnSave();
                break;
        }
    }

    /**
     * 选择省市县
     */
    private void btnProvince() {
        // The current city is passed along, and the user's choice comes back through
        // onActivityResult.
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        intent.putExtra("city", city);
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 定位
     */
    private void btnLocation() {

        // Does nothing in edit mode, where the location service was never set up.
        if (isNew) {
            //启动定位
            locationService.start();
            getLocationDialog = ProgressDialog.show(context, "", "定位中…");
            // Cancelable, so the user can close the dialog with the back key while the fix is
            // still pending.
            getLocationDialog.setCancelable(true);
        }
    }

    /**
     * 保存
     */
    private void btnSave() {

        // Checks stop at the first failure and shake that input, in this order: name, phone, all
        // three region ids, then detail.
        final String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {// 名字不能为空
            ToolsToast.showLongToast(context, "您还没有填写姓名");
            editName.startAnimation(shake);
            return;
        }

        final String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {// 电话不能为空
            ToolsToast.showLongToast(context, "您还没有填写电话");
            editPhone.startAnimation(shake);
            return;
        }

        int id0 = city.getIdProvince();// id
        int id1 = city.getIdCity();
        int id2 = city.getIdDistrict();

        // A zero at any level means that level was never chosen or resolved.
        if (id0 == 0 || id1 == 0 || id2 == 0) {

            ToolsToast.showLongToast(context, "请选择您的位置");
            textProvince.startAnimation(shake);
            return;
        }

        final String strDetail = editDetail.getText().toString().trim();
        if (TextUtils.isEmpty(strDetail)) {// 详细地址不能为空
            ToolsToast.showLongToast(context, "您还没有填写详细地址");
            editDetail.startAnimation(shake);
            return;
        }

        // New addresses go to the add endpoint. Region ids are sent as decimal strings under the
        // keys province, city and prefecture.
        String url = "https://app.shop.example/index.php/rrg/address/add";// 地址提交
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("username", strName);
        params.put("phone", strPhone);
        params.put("province", id0 + "");
        params.put("city", id1 + "");
        params.put("prefecture", id2 + "");
        params.put("address", strDetail);
        // Editing adds the stored server id and switches to the edit endpoint.
        if (!isNew) {
            params.put("id", city.getId());
            url = "https://app.shop.example/index.php/rrg/address/edit";
        }
        loge.e("地址提交:" + url);
        // Dismissed in the finally block on success, or in onFailure.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("地址返回:" + t);

                try {

                    // The reply is expected to hold an integer code and a msg; code 0 means
                    // success.
                    JSONObject object = new JSONObject(t);

                    int code = object.getInt("code");
                    String msg = object.getString("msg");

                    if (code == 0) {

                        city.setName(strName);
                        city.setPhone(strPhone);
                        city.setDetail(strDetail);
                        // Builds the one-line display text, for example "广东省 深圳市 南山区 科技路1号" from
                        // the three region names and the detail.
                        city.setWord(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict() + " " + strDetail);

                        Intent data = new Intent();

                        if (isNew) {//新增

                            //data
                            JSONObject object2 = object.getJSONObject("data");
                            // For a new address the server's new id is read from data.order_id and
                            // stored on city, so the caller receives it.
                            String order_id = object2.getString("order_id");
                            city.setId(order_id);

                            data.putExtra("city", city);
                            // The result codes tell the caller what happened: 55 after an add, 66
                            // after an edit and 77 after a delete.
                            setResult(55, data);
                            ToolsToast.showLongToast("创建成功！");
                        } else {
                            ToolsToast.showLongToast("编辑成功！");

                            data.putExtra("city", city);
                            setResult(66, data);
                        }
                        finish();
                    } else if (400003 == code) {// token失效
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                show.dismiss();
            }
        });
    }

    /**
     * 删除
     */
    private void btnDel() {

        // Asks for confirmation; the server is called only if the user agrees.
        ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该地址信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addressDel();
            }
        });
    }

    /**
     * Sends a GET with the token and the address id. On code 0 it returns result 77 without data
     * and finishes.
     */
    private void addressDel() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", city.getId());


        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
        http.get("https://app.shop.example/index.php/rrg/address/delete", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("删除:" + t);

                try {
                    Gson gson = new Gson();
                    // Only code and msg are read from the reply.
                    MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);

                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        ToolsToast.showLongToast("删除成功！");

                        setResult(77);
                        finish();
                    } else if (400003 == code) {// token失效
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,删除失败");
                show.dismiss();
            }
        });
    }

    /**
     * Joins the three region names with single spaces, such as "广东省 深圳市 南山区", and is called after
     * every path that changes them.
     */
    private void setLocation() {
        textProvince.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
    }
}
