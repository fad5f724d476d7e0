/*
 * Form for adding a new address or editing an existing one: recipient name, phone, detail text,
 * and a region chosen in MineAddressSelectDialog. The "isEdit" extra selects the mode, and the
 * region and ids live in `city`, which comes from the "city" extra or from the picker's result.
 * Save sends either the edit request or the add request, followed by a set-default request when
 * the toggle is on. The parameter getters read `city` and the text fields at that moment. DisMiss
 * and SetSuccess both finish the screen, which makes AddressActivity reload its list.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity
        implements MallShopCallView.AddressEditView,
        MallShopCallView.AddressAddView,
        MallShopCallView.AddressSetDefaultView {
    private TextView textCity;//省市区地址详情
    private EditText name, phone, detail;//姓名 手机号 地址详情
    private RadioButton radioButton;
    private Context context;
    private View save, setDefault;//点击按钮保存的  默认地址
    private TextView ShowTitleText;

    /**
     * False when the extra is absent, so a plain launch opens in add mode.
     */
    private boolean isEdit;//是否编辑
    /**
     * State of the set-default toggle, mirrored on radioButton; it starts false.
     */
    private boolean IsSelector;//是否选择
    private MallShopPresenter.AddressEdit addressEditP;//编辑地址
    private MallShopPresenter.AddressAdd addressAddP;//新增地址
    private MallShopPresenter.AddressSetDefault addressSetDefaultP;//默认设置
    /**
     * Null until it is passed in or picked. Save refuses while it is null, and every parameter
     * getter dereferences it.
     */
    private SubmitCity city;//地址数据

    /**
     * The address text split on spaces by AddressActivity; it is null when the screen is opened to
     * add a new address.
     */
    private ArrayList<String> wordArrays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        Create();
        CreateView();
    }

    private void Create() {
        context = this;
        city = this.getIntent().getParcelableExtra("city");
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        wordArrays = this.getIntent().getStringArrayListExtra("wordArray");

        addressSetDefaultP = new MallShopPresenter.AddressSetDefault(this);
        addressEditP = new MallShopPresenter.AddressEdit(this);
        addressAddP = new MallShopPresenter.AddressAdd(this);
    }

    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        textCity = (TextView) findViewById(R.id.city);
        name = (EditText) findViewById(R.id.edit_address_name);
        phone = (EditText) findViewById(R.id.edit_address_phone);
        radioButton = (RadioButton) findViewById(R.id.radio_address);
        save = findViewById(R.id.text_address_save);
        save.setOnClickListener(Click);
        setDefault = findViewById(R.id.layout_address_set_default);
        setDefault.setOnClickListener(Click);
        //非编辑不显示默认设置
        if (city == null) {
            setDefault.setVisibility(View.GONE);
        }
        detail = (EditText) findViewById(R.id.edit_address_detail);
        textCity.setOnClickListener(Click);
        //初始化标题编辑标题
        if (isEdit) {
            ShowTitleText.setText("编辑地址");
            // CreateData dereferences city. AddressActivity sends "isEdit" only together with
            // "city".
            CreateData();
        } else {
            ShowTitleText.setText("新增地址");
        }

        // Runs after CreateData, so in edit mode the detail text built here replaces the one
        // CreateData set.
        if (wordArrays != null) {
            StringBuffer CitySb1 = new StringBuffer();
            StringBuffer CitySb2 = new StringBuffer();
            for (int index = 0; index < wordArrays.size(); index++) {
                String word = wordArrays.get(index);
                // The first three words are joined, each followed by a space, into the region
                // text; the rest are joined with no separator. For example, [P, C, D, Main, 5]
                // gives region "P C D " and detail "Main5".
                if (index < 3) {
                    CitySb1.append(word + " ");
                } else {
                    CitySb2.append(word);
                }
            }
            textCity.setText(CitySb1.toString());
            detail.setText(CitySb2.toString());
        }
    }

    private void CreateData() {
        //编辑信息显示
        name.setText(city.getName());
        detail.setText(city.getDetail());
        phone.setText(city.getPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 with data replaces city; any other return leaves the previous region
        // untouched.
        if (resultCode == 8 && data != null) {
            city = data.getParcelableExtra("city");
            textCity.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
        }
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_address_save:
                    // Only the region is checked; empty name, phone or detail fields are still
                    // sent.
                    if (city == null) {
                        ToolsToast.showLongToast("数据填写不完整...");
                    } else if (isEdit) {//编辑
                        addressEditP.PostAddressEdit();
                        if (IsSelector) {
                            // The set-default request is sent right after the edit request and
                            // uses city's id.
                            addressSetDefaultP.PostAddressSetDefault();
                        }
                    } else {//新增
                        addressAddP.PostAddressAdd();
                        if (IsSelector) {
                            addressSetDefaultP.PostAddressSetDefault();
                        }
                    }
                    break;
                case R.id.city:
                    Intent intent = new Intent(context, MineAddressSelectDialog.class);//地址选择项
                    intent.putExtra("city", city);
                    // onActivityResult checks only the result code, not this request code 12.
                    startActivityForResult(intent, 12);
                    break;
                case R.id.layout_address_set_default:
                    // Each tap flips the toggle and keeps the radio button in step with
                    // IsSelector.
                    if (IsSelector) {
                        radioButton.setChecked(false);
                        IsSelector = false;
                    } else {
                        radioButton.setChecked(true);
                        IsSelector = true;
                    }
                    break;
            }
        }
    };

    /*************************************** 请求地址更改*****************************************/
    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry repeats only the edit or add request, not the set-default request.
                if (isEdit) {
                    addressEditP.PostAddressEdit();
                } else {
                    addressAddP.PostAddressAdd();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
        // The screen closes whenever loading is dismissed, and AddressActivity then reloads its
        // list.
        finish();

    }

    @Override
    public Map<String, String> getAddressEditParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Appending "" turns the region ids into strings for the map.
        Params.put("id", city.getId());//地址id
        Params.put("city", city.getIdCity() + "");//市
        Params.put("phone", phone.getText().toString());//电话
        Params.put("username", name.getText().toString());//收件人
        Params.put("province", city.getIdProvince() + "");//省
        Params.put("address", detail.getText().toString());//详细地址
        Params.put("prefecture", city.getIdDistrict() + "");//区
        return Params;
    }

    /********************************** 设置默认地址 **********************************************/
    @Override
    public Map<String, String> getAddressSetDefaultParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Only the token and the address id are sent; the default flag is implied by the request
        // itself.
        Params.put("id", city.getId());
        return Params;
    }

    @Override
    public void SetSuccess(String msg) {
        showSnackbar(save, msg);
        // The screen finishes straight after the snackbar is posted.
        finish();
    }

    /********************** 新增地址 ********************************************/
    @Override
    public Map<String, String> getAddressAddParams() {
        // Same fields as the edit request except "id", which a new address does not have yet.
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        Params.put("city", city.getIdCity() + "");//市
        Params.put("phone", phone.getText().toString());//电话
        Params.put("username", name.getText().toString());//收件人
        Params.put("province", city.getIdProvince() + "");//省
        Params.put("address", detail.getText().toString());//详细地址
        Params.put("prefecture", city.getIdDistrict() + "");//区
        return Params;
    }
}
