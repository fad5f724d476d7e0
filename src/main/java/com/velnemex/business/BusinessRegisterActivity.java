/*
 * Collects a shop registration form (name, map location, category, optional logo, phone and
 * password) and submits it to the register endpoint. On start it loads the category list and a
 * prefilled phone from the reg endpoint, unless a non-empty category list was saved in the
 * instance state, in which case the request is skipped. Location and logo come back from other
 * activities through onActivityResult under request codes 19 and 18. Both are accepted only with
 * result code 23, which this activity also returns after a successful registration. The category
 * popup is built lazily from listType, and both back paths ask for confirmation before leaving.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessRegisterType;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessRegisterActivity extends BaseActivity {

    private Context context;

    /**
     * Created on the first tap on the type row after listType has loaded, then reused for later
     * taps.
     */
    private ListPopupWindow popType;

    /**
     * Categories from the reg response, kept across recreation through onSaveInstanceState; null
     * or empty until loaded.
     */
    private ArrayList<InfoBusinessRegisterType> listType;

    private TextView textLocation;

    private EditText    editName;
    private EditText    editPhone;
    private EditText    editPsd;

    private ImageView   imageImage;

    private CheckBox    check;

    /**
     * Id of the chosen category; it stays empty until an item in popType is picked, and toRegister
     * refuses to submit while it is empty.
     */
    private String typeId;

    /**
     * Set from the upload result; imageId is sent as store_logo only when present, and imageUrl is
     * used only to load the thumbnail.
     */
    private String imageId;
    private String imageUrl;

    /**
     * Filled from the location result; toRegister requires longitude and latitude, and all three
     * are passed back to the location screen so it can start from the last choice.
     */
    private String mLongitude;
    private String mLatitude;
    private String mAddress;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_register);

        context = this;

        initView();


        // A restored non-empty list makes the request unnecessary, so onCreate returns before
        // initData; a null or empty list falls through and reloads.
        if (savedInstanceState != null) {
            ArrayList<InfoBusinessRegisterType> list = savedInstanceState.getParcelableArrayList("listType");
            if (list != null && !list.isEmpty()) {
                listType = list;
                return;
            }
        }

        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/reg").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataString, String hint) {
                super.onJsonData(dataString, hint);
                try {
                    JSONObject dataJsonObject = new JSONObject(dataString);

                    // The phone field is filled before the categories are parsed, so it is still
                    // set when store_cate is missing and the error dialog appears.
                    editPhone.setText(ToolsText.getText(dataJsonObject.getString("phone")));

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessRegisterType>>(){}.getType();
                    // Gson maps the store_cate array into InfoBusinessRegisterType items; listType
                    // is replaced only after getJSONArray and parsing succeed.
                    ArrayList<InfoBusinessRegisterType> list = gson.fromJson(dataJsonObject.getJSONArray("store_cate").toString(), type);
                    listType = new ArrayList<>();
                    listType.addAll(list);
                } catch (Exception e) {
                    loge.er(e);
                    ToolsDialog.showJsonDialog(context);
                }
            }
        });
    }

    private void initView() {
        setTitleText("申请入驻");

        // 名称
        editName = (EditText) findViewById(R.id.name);

        // 位置
        textLocation = (TextView) findViewById(R.id.location_text);
        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessLocationActivity.class);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude",  mLatitude);
                intent.putExtra("address",    mAddress);
                // Request code 19 marks this as the location result handled in onActivityResult.
                startActivityForResult(intent, 19);
            }
        });

        // 类型
        initTypeView();

        // 店招
        imageImage = (ImageView) findViewById(R.id.image_image);
        findViewById(com.kaola.sdk.R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadActivity.class);
                // Request code 18 marks this as the logo upload result; the slide-in animation is
                // applied right after the screen starts.
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        });

        // 电话
        editPhone = (EditText) findViewById(R.id.phone);

        // 密码
        editPsd = (EditText) findViewById(R.id.password);
        editPsd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits, but returning true consumes every editor action on
                // this field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toRegister();
                }
                return true;
            }
        });

        // 协议
        check = (CheckBox) findViewById(R.id.check);
        findViewById(R.id.protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, "用户协议", "http://wap.mall.example/v2/index.php?c=protocol&a=appuser");
            }
        });

        // 申请
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRegister();
            }
        });
    }

    private void toRegister() {
        // Checks run in a fixed order (agreement, name, location, category, phone, password), and
        // the first failure stops submission with a field error or a toast.
        if (!check.isChecked()) {
            ToolsToast.showToast("请先同意《商铺协议》");
            return;
        }

        String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("请正确填写您的店铺名称");
            editName.requestFocus();
            return;
        } else {
            editName.setError(null);
        }

        // Only longitude and latitude are checked; the address is sent as it came back from the
        // location screen.
        if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
            ToolsToast.showToast("请输入您店铺的详细位置");
            return;
        }

        if (TextUtils.isEmpty(typeId)) {
            ToolsToast.showToast("请选择您的店铺类型");
            return;
        }

        String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        } else {
            editPhone.setError(null);
        }

        String strPsd = editPsd.getText().toString().trim();
        if (TextUtils.isEmpty(strPsd)) {
            editPsd.setError(getString(R.string.login_error_password));
            editPsd.requestFocus();
            return;
        } else {
            editPsd.setError(null);
        }

        Map<String, String> map = new HashMap<>();
        map.put("store_name", strName);
        map.put("store_lng", mLongitude);
        map.put("store_lat", mLatitude);
        map.put("store_address", mAddress);
        map.put("store_cate", typeId);
        if (!TextUtils.isEmpty(imageId)) {
            map.put("store_logo", imageId);
        }
        map.put("user_name", strPhone);
        map.put("store_password", strPsd);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/register").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataString, String hint) {
                super.onJsonData(dataString, hint);
                // Result code 23 reports a successful registration to the caller, the same code
                // this screen requires from its own child activities.
                setResult(23);
                finish();
            }
        });
    }

    private void initTypeView() {
        final TextView textType = (TextView) findViewById(R.id.type_text);
        final View     imageType = findViewById(R.id.type_image);

        findViewById(R.id.type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popType == null) {
                    // Without categories no popup is built; the dialog's button calls initData
                    // again, and a later tap builds the popup once the list has arrived.
                    if (listType == null || listType.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "店铺类型加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                initData();
                            }
                        });
                        return;
                    }

                    // The popup spans the label plus its arrow, measured at tap time when both
                    // views are laid out; the height is 208 converted through ToolsSize.
                    int width = textType.getWidth() + imageType.getWidth();
                    int height = ToolsSize.getSize(208);

                    // Names are copied once, so popup positions match listType indexes as they
                    // were when the popup was built.
                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessRegisterType bean : listType) {
                        list.add(bean.getName());
                    }

                    popType = new ListPopupWindow(context, width, height, list);
                    popType.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessRegisterType bean = listType.get(position);
                            textType.setText(bean.getName());
                            typeId = bean.getId();
                        }
                    });
                    popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Turns the arrow back when the popup closes, undoing the 180-degree
                            // turn made when it opens.
                            ObjectAnimator.ofFloat(imageType, "rotation", 180, 0).setDuration(300).start();
                        }
                    });
                }
                popType.showAsDropDown(textType, 0, 1);

                ObjectAnimator.ofFloat(imageType, "rotation", 0, 180).setDuration(300).start();
            }
        });
    }

    @Override
    public void btnFinish(View v) {
        toBack();
    }

    @Override
    public void onBackPressed() {
        toBack();
    }

    /**
     * The title-bar back button and the system back key both route here, so the form is left only
     * after the user confirms.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成商家注册,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null if the categories never loaded; onCreate then treats the state like a
        // missing list and requests again.
        outState.putParcelableArrayList("listType", listType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 counts; any other result from a child leaves the current logo and
        // location untouched.
        if (resultCode == 23) {
            if (requestCode == 18) {
                imageId = data.getStringExtra("id");
                imageUrl = data.getStringExtra("url");
                imageImage.setVisibility(View.VISIBLE);
                ToolsImage.loader(context, imageUrl, imageImage);
            } else if (requestCode == 19) {
                mLongitude = data.getStringExtra("mLongitude"); // 经度
                mLatitude = data.getStringExtra("mLatitude");   // 纬度
                mAddress = data.getStringExtra("address"); // 地址
                String city = data.getStringExtra("city");  // 城市

                textLocation.setText(mAddress);
                if (!TextUtils.isEmpty(city)) {
                    // The city is appended in parentheses only when present, for example an
                    // address followed by "(city)"; it is shown but never sent with the form.
                    textLocation.append("(" + city + ")");
                }
            }
        }
    }
}
