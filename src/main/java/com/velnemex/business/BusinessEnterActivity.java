/*
 * Collects a merchant registration form (phone, password, shop name, map location, shop category,
 * opening and closing times, licence number and four image slots) and posts it to a registration
 * endpoint. onCreate either restores the InfoBusinessEnter and image list from the saved Bundle or
 * creates empty ones and fetches the prefilled phone and category list from the server. Location
 * and images come back from other screens through startActivityForResult with request codes 19 and
 * 18, and onActivityResult only accepts them when the result code is 23. btn checks the fields in
 * a fixed order and stops at the first failure; on success it sets result 23, opens the audit
 * screen and finishes.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessEnter;
import com.velnemex.info.InfoBusinessRegisterType;
import com.velnemex.info.InfoImage;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家入驻
 */
public class BusinessEnterActivity extends BaseActivity {
    private Context context;

    // 商家信息
    private InfoBusinessEnter info;

    // 商家手机号码
    private EditText editPhone;

    // 商家密码
    private EditText editPsd;

    // 商家店铺名称
    private EditText editName;

    // 位置
    private TextView textLocation;

    // 分类
    private ListPopupWindow popType;
    /**
     * Shows the chosen category name; initTypeView also uses it as the dropdown anchor and as part
     * of the popup width.
     */
    private TextView textType;

    // 时间
    private TextView timeText0;
    /**
     * timeText0 and timeText1 mirror info's time0 and time1, both written as zero-padded "HH:mm"
     * strings by showTimePickerDialog.
     */
    private TextView timeText1;

    // 营业执照
    private EditText editNumber;
    // 图片集合
    private ArrayList<InfoImage> listImage;
    // 图片
    private int[] imageViewIds = {R.id.image0, R.id.image1, R.id.image2, R.id.image3};
    /**
     * Filled by initView in the same order as imageViewIds, so index i here is also index i in
     * listImage and in the upload slot numbering.
     */
    private ArrayList<ImageView> listImageView = new ArrayList<>();
    /**
     * Slot whose upload screen was last opened; -1 means no slot was chosen, which
     * onActivityResult reports as an error. It is saved in the Bundle so an upload result that
     * arrives after recreation still goes to the slot that was tapped.
     */
    private int imageIndex = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter);

        this.context = this;

        // initView must run first, because the restore branch writes into the views it looks up
        // and loads images into listImageView.
        this.initView();
        if (null != savedInstanceState) {
            imageIndex = savedInstanceState.getInt("imageIndex", -1);

            // The loop indexes listImageView with the restored list's positions, so it relies on
            // the list holding at most four entries; onSaveInstanceState always saves the
            // four-entry list built below.
            listImage = savedInstanceState.getParcelableArrayList("listImage");
            int len = listImage.size();
            for (int i = 0; i < len; i++) {
                ToolsImage.loader(context, listImage.get(i).getUrl(), listImageView.get(i));
            }

            // Text fields are refilled from info, which onSaveInstanceState updated only with
            // non-empty field values.
            info = savedInstanceState.getParcelable("info");
            editPhone.setText(info.getPhone());
            editPsd.setText(info.getPassword());
            editName.setText(info.getName());
            textLocation.setText(info.getAddress());
            textType.setText(info.getTypeName());
            timeText0.setText(info.getTime0());
            timeText1.setText(info.getTime1());
            editNumber.setText(info.getNumber());

        } else {
            info = new InfoBusinessEnter();

            // Four empty placeholders, one per image slot, so listImage.set(imageIndex, ...) in
            // onActivityResult and get(0) to get(3) in btn stay in range.
            listImage = new ArrayList<>();
            listImage.add(new InfoImage());
            listImage.add(new InfoImage());
            listImage.add(new InfoImage());
            listImage.add(new InfoImage());

            // Only a fresh start fetches from the server; the restore branch makes no request.
            this.initData();
        }

    }

    /**
     * Fetches registration defaults: "phone" is put into both info and the phone field, and the
     * "store_cate" array is parsed into the category list that the category popup reads. The phone
     * is set before the array is parsed, so a missing or malformed "store_cate" still leaves the
     * phone filled but the list unset. That failure is logged and the JSON error dialog shown.
     */
    private void initData() {
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/reg").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                try {
                    JSONObject data = new JSONObject(dataStr);

                    String strPhone = ToolsText.getText(data.getString("phone"));
                    info.setPhone(strPhone);
                    editPhone.setText(strPhone);

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds InfoBusinessRegisterType objects instead of generic maps.
                    Type type = new TypeToken<ArrayList<InfoBusinessRegisterType>>() {
                    }.getType();
                    ArrayList<InfoBusinessRegisterType> list = gson.fromJson(
                            data.getJSONArray("store_cate").toString(),
                            type
                    );
                    info.setListType(list);

                } catch (Exception e) {
                    loge.er(e);
                    ToolsDialog.showJsonDialog(context);
                }
            }
        });
    }

    private void initView() {
        this.setTitleText("实体认证");

        editPhone = (EditText) findViewById(R.id.phone);
        editPsd = (EditText) findViewById(R.id.password);
        editName = (EditText) findViewById(R.id.name);

        textLocation = (TextView) findViewById(R.id.location_text);
        // The picker is given the current coordinates and address so it can start from them;
        // request code 19 is matched in onActivityResult.
        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessLocationActivity.class);
                intent.putExtra("mLongitude", info.getLongitude());
                intent.putExtra("mLatitude", info.getLatitude());
                intent.putExtra("address", info.getAddress());
                startActivityForResult(intent, 19);
            }
        });

        this.initTypeView();

        timeText0 = (TextView) findViewById(R.id.time0);
        timeText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 时间选择对话框
                BusinessEnterActivity.this.showTimePickerDialog(0);
            }
        });

        timeText1 = (TextView) findViewById(R.id.time1);
        timeText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 时间选择对话框
                BusinessEnterActivity.this.showTimePickerDialog(1);
            }
        });

        editNumber = (EditText) findViewById(R.id.number);

        // finalI is captured per iteration, so each slot's click records its own index in
        // imageIndex before opening UploadActivity with request code 18.
        int len = imageViewIds.length;
        for (int i = 0; i < len; i++) {
            listImageView.add((ImageView) findViewById(imageViewIds[i]));
            final int finalI = i;
            listImageView.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageIndex = finalI;
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("isNew", true);
                    startActivityForResult(intent, 18);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            });
        }

        View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn();
            }
        });
    }

    private void initTypeView() {
        this.textType = (TextView) findViewById(R.id.type_text);
        final View imageType = findViewById(R.id.type_image);

        findViewById(R.id.type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built once, on the first tap that finds a loaded category list;
                // later taps reuse it with the same items.
                if (null == popType) {
                    final ArrayList<InfoBusinessRegisterType> listType = info.getListType();

                    // A null or empty list means initData has not yet delivered categories. The
                    // dialog button reruns initData, and the early return builds no popup, so the
                    // next tap tries again.
                    if (null == listType || listType.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "店铺类型加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                BusinessEnterActivity.this.initData();
                            }
                        });
                        return;
                    }

                    // Summing the text and arrow widths makes the dropdown as wide as the whole
                    // category row.
                    int width = textType.getWidth() + imageType.getWidth();

                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessRegisterType type : listType) {
                        list.add(type.getName());
                    }

                    popType = new ListPopupWindow(
                            context,
                            width,
                            (int) getResources().getDimension(com.velnemex.base.R.dimen.d230),
                            list
                    );
                    popType.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position maps one to one onto listType because the name list above
                            // was built in the same order.
                            InfoBusinessRegisterType type = listType.get(position);

                            textType.setText(type.getName());
                            info.setTypeName(type.getName());
                            info.setTypeId(type.getId());
                        }
                    });
                    // Rotates the arrow back from 180 to 0 degrees, undoing the rotation started
                    // when the popup is shown.
                    popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ObjectAnimator.ofFloat(imageType, "rotation", 180f, 0f)
                                    .setDuration(300)
                                    .start();
                        }
                    });
                }

                popType.showAsDropDown(textType, 0, 1);
                ObjectAnimator.ofFloat(imageType, "rotation", 0f, 180f)
                        .setDuration(300)
                        .start();
            }
        });
    }

    /**
     * @param index 0 为开始营业时间，其他为结束营业时间
     */
    private void showTimePickerDialog(final int index) {
        String str;
        if (index == 0) {
            str = info.getTime0();
        } else {
            str = info.getTime1();
        }

        // 小时
        int t0;
        // 分钟
        int t1;

        // The picker starts at the stored time split on ":"; if none is stored or it cannot be
        // parsed (for example "9" splits into one part and split[1] throws), it falls back to the
        // current hour and minute.
        if (TextUtils.isEmpty(str)) {
            Calendar c = Calendar.getInstance();
            t0 = c.get(Calendar.HOUR_OF_DAY);
            t1 = c.get(Calendar.MINUTE);
        } else {
            try {
                String[] split = str.split(":");
                t0 = Integer.valueOf(split[0]);
                t1 = Integer.valueOf(split[1]);
            } catch (Exception e) {
                Calendar c = Calendar.getInstance();
                t0 = c.get(Calendar.HOUR_OF_DAY);
                t1 = c.get(Calendar.MINUTE);
            }
        }

        // The final true argument puts the dialog in 24-hour mode, matching the HOUR_OF_DAY values
        // used above.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Zero-pads both parts: hour 9 and minute 5 give "09:05", while hour 14 and minute
                // 30 give "14:30".
                String str =
                        (hourOfDay < 10 ? "0" : "")
                                + hourOfDay
                                + (minute < 10 ? ":0" : ":")
                                + minute
                ;

                if (index == 0) {
                    info.setTime0(str);
                    timeText0.setText(str);
                } else {
                    info.setTime1(str);
                    timeText1.setText(str);
                }
            }
        }, t0, t1, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 is acted on; any other result, such as a cancelled screen, leaves
        // the form unchanged.
        if (resultCode == 23) {
            if (requestCode == 18) {
                if (-1 == imageIndex) {
                    ToolsToast.showToast("图片上传出了点问题！请您清理内存后重试");

                } else {
                    // Replaces the slot's placeholder with the returned id and url, then shows the
                    // image in the matching ImageView.
                    String imageUrl = data.getStringExtra("url");
                    listImage.set(imageIndex, new InfoImage(
                            data.getStringExtra("id"),
                            imageUrl
                    ));
                    ToolsImage.loader(context, imageUrl, listImageView.get(imageIndex));
                }
            } else if (requestCode == 19) {
                // Coordinates and address are stored in info. The city, when present, is appended
                // only to the displayed text, so info's address, which is what gets sent, never
                // includes it.
                info.setLongitude(data.getStringExtra("mLongitude"));
                info.setLatitude(data.getStringExtra("mLatitude"));
                String mAddress = data.getStringExtra("address");
                info.setAddress(mAddress);
                textLocation.setText(mAddress);

                String city = data.getStringExtra("city");
                if (!TextUtils.isEmpty(city)) {
                    textLocation.append("(" + city + ")");
                }
            }
        }
    }

    /**
     * Checks the form in order: phone, password, shop name, location, category, both times,
     * licence number, first image. The first failure shows an error and stops, so nothing is sent.
     * The text fields are read from their views at this moment, and everything else from info.
     */
    private void btn() {
        if (null == info) {
            ToolsDialog.showHintDialog(context, "数据异常！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        } else {
            // 获取手机号码
            String strPhone = editPhone.getText().toString().trim();
            // 验证手机号码
            if (TextUtils.isEmpty(strPhone) || !ToolsText.isPhone(strPhone)) {
                editPhone.setError(getString(R.string.login_error_phone));
                editPhone.requestFocus();
            } else {
                editPhone.setError(null);

                // 获取账户密码
                String strPsd = editPsd.getText().toString().trim();
                if (TextUtils.isEmpty(strPsd)) {
                    editPsd.setError(getString(R.string.login_error_password));
                    editPsd.requestFocus();
                } else {
                    editPsd.setError(null);

                    String strName = editName.getText().toString().trim();
                    if (TextUtils.isEmpty(strName)) {
                        editName.setError("请正确填写您的店铺名称");
                        editName.requestFocus();
                    } else {
                        editName.setError(null);

                        // All three location values are required; onActivityResult sets them
                        // together from one location result.
                        if (TextUtils.isEmpty(info.getLongitude())
                                || TextUtils.isEmpty(info.getLatitude())
                                || TextUtils.isEmpty(info.getAddress())
                                ) {
                            ToolsToast.showToast("请输入您店铺的详细位置");
                        } else if (TextUtils.isEmpty(info.getTypeId())) {
                            ToolsToast.showToast("请选择您的店铺类型");
                        } else if (TextUtils.isEmpty(info.getTime0()) || TextUtils.isEmpty(info.getTime1())) {
                            ToolsToast.showToast("请设置您的营业时间");
                        } else {

                            String strNumber = editNumber.getText().toString().trim();
                            if (TextUtils.isEmpty(strNumber)) {
                                editNumber.setError("请正确填写您的营业执照号");
                                editNumber.requestFocus();

                            } else {
                                editNumber.setError(null);

                                // Slot 0, the licence photo, is required; slots 1 to 3 are
                                // optional and left out of the map when their url is empty.
                                String strImage0 = listImage.get(0).getUrl();
                                if (TextUtils.isEmpty(strImage0)) {
                                    ToolsToast.showToast("请上传营业执照照片");
                                } else {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("user_name", strPhone);
                                    map.put("store_password", strPsd);
                                    map.put("store_name", strName);
                                    map.put("store_lng", info.getLongitude());
                                    map.put("store_lat", info.getLatitude());
                                    map.put("store_address", info.getAddress());
                                    map.put("store_cate", info.getTypeId());
                                    map.put("stime", info.getTime0());
                                    map.put("etime", info.getTime1());
                                    map.put("blno", strNumber);

                                    map.put("img_land", strImage0);

                                    String strImage1 = listImage.get(1).getUrl();
                                    if (!TextUtils.isEmpty(strImage1)) {
                                        map.put("store_logo", strImage1);
                                    }

                                    String strImage2 = listImage.get(2).getUrl();
                                    if (!TextUtils.isEmpty(strImage2)) {
                                        map.put("img1", strImage2);
                                    }

                                    String strImage3 = listImage.get(3).getUrl();
                                    if (!TextUtils.isEmpty(strImage3)) {
                                        map.put("img2", strImage3);
                                    }

                                    // On a server reply, sets result 23 for the calling screen,
                                    // opens the audit screen and closes this one.
                                    new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/register_new").setMap(map)
                                            .start(new ToolsHttpCallback() {
                                                @Override
                                                public void onJsonData(String dataStr, String hintStr) {
                                                    super.onJsonData(dataStr, hintStr);
                                                    setResult(23);
                                                    startActivity(new Intent(context, BusinessEnterAuditActivity.class));
                                                    finish();
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each field is copied into info only when non-empty, so a field cleared just before
        // recreation gets its earlier info value back on restore.
        String strPhone = editPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone)) {
            info.setPhone(strPhone);
        }

        String strPsd = editPsd.getText().toString().trim();
        if (!TextUtils.isEmpty(strPsd)) {
            info.setPassword(strPsd);
        }

        String strName = editName.getText().toString().trim();
        if (!TextUtils.isEmpty(strName)) {
            info.setName(strName);
        }

        String strNumber = editNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(strNumber)) {
            info.setNumber(strNumber);
        }

        outState.putParcelable("info", info);

        // The image list is saved whole, keeping the four-slot layout that the restore loop and
        // btn rely on.
        outState.putInt("imageIndex", imageIndex);
        outState.putParcelableArrayList("listImage", listImage);
    }

    @Override
    public void btnFinish(View v) {
        this.toBack();
    }

    @Override
    public void onBackPressed() {
        this.toBack();
    }

    /**
     * Both the title bar close button and the back key come here, so leaving the form always needs
     * confirmation; the dialog can be dismissed without leaving.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成商家实体认证,是否离开?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }
        );
    }
}
