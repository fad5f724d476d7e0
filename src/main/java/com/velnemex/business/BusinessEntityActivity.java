/*
 * Shows the entity-certification form (company name, address, licence registration number,
 * validity start and end dates, licence photo) and submits it. The "state" extra decides the mode:
 * the default 2 gives a blank editable form; any other value first loads the saved record; 4 keeps
 * the form editable and shows the "stateHint" extra, while other non-2 values lock every input and
 * hide submit. Dates are held as text in time0 and time1, set by the server load or by
 * DatePickerDialog and converted only on submit; the photo id comes from the saved record or from
 * UploadActivity through onActivityResult. toEntity checks each field in turn and sends the form
 * only when all are filled, then returns result 23 and closes.
 */
package com.velnemex.business;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实体认证
 *
 */

public class BusinessEntityActivity extends BaseActivity {

    private Context context;
    /**
     * Read from the "state" extra with default 2; initData, setViewAudit, btnFinish and
     * onBackPressed all branch on it.
     */
    private int state;

    private EditText editName;
    private EditText editAddress;
    private EditText editNumber;
    private TextView textTime0;
    private TextView textTime1;
    /**
     * Start and end dates as text; each must be non-empty before toEntity sends anything.
     */
    private String time0;
    private String time1;

    private ImageView image;
    /**
     * Set from the saved bl_image or from an upload; an empty value makes toEntity open the upload
     * screen instead of sending.
     */
    private String imageId;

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
        setContentView(R.layout.activity_business_entity);

        context = this;

        Intent intent = getIntent();
        // Read before initView and initData because both depend on it.
        state = intent.getIntExtra("state", 2);

        initView();
        initData();
    }

    private void initData() {
        // State 2 is a fresh form, so there is nothing to load.
        if (2 != state) {
            new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/entity").start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);
                    try {
                        JSONObject data = new JSONObject(dataStr);
                        // getString throws on a missing key; the catch passes the error to
                        // onJsonError and the fields after it stay unfilled.
                        editName.setText(ToolsText.getText(data.getString("company_name")));
                        editAddress.setText(ToolsText.getText(data.getString("company_address")));
                        editNumber.setText(ToolsText.getText(data.getString("bl_regno")));
                        editName.setText(ToolsText.getText(data.getString("company_name")));
                        editName.setText(ToolsText.getText(data.getString("company_name")));

                        // Server values go through ToolsTime.getTime2Day, and showDataPickerDialog
                        // later splits this text on "-" to preset the picker.
                        time0 = ToolsTime.getTime2Day(data.getString("bl_start_validity"));
                        textTime0.setText(time0);
                        time1 = ToolsTime.getTime2Day(data.getString("bl_end_validity"));
                        textTime1.setText(time1);

                        // A saved image id also satisfies the photo check in toEntity, so a
                        // corrected state-4 form can be resent without a new upload.
                        imageId = data.getString("bl_image");
                        if (!TextUtils.isEmpty(imageId)) {
                            String imageUrl = data.getString("bl_image_url");
                            image.setVisibility(View.VISIBLE);
                            ToolsImage.loader(context, imageUrl, image);
                        }
                    } catch (Exception e) {
                        onJsonError(e);
                    }
                }
            });
        }
    }

    private void initView() {
        setTitleText("实体认证");

        editName = (EditText) findViewById(R.id.name);
        editAddress = (EditText) findViewById(R.id.address);
        editNumber = (EditText) findViewById(R.id.number);
        textTime0 = (TextView) findViewById(R.id.time0);
        textTime1 = (TextView) findViewById(R.id.time1);
        textTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(0);
            }
        });
        textTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(1);
            }
        });

        // The clickable area and the preview ImageView are separate views; only the area is
        // disabled when the form is locked.
        View imageBtn = findViewById(R.id.image);
        image = (ImageView) findViewById(R.id.image_image);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUpload();

            }
        });

        View btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEntity();
            }
        });

        // Runs after the listeners are set; for locked states it disables these views so their
        // clicks do nothing.
        setViewAudit(imageBtn, btn);

    }

    /**
     * Request code 18 is matched in onActivityResult together with result code 23.
     */
    private void toUpload() {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 18);
        overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    /**
     * Checks in a fixed order: name, address and number are trimmed and the first empty one gets
     * an error and focus; then a missing start date, end date or photo opens its picker or the
     * upload screen instead. Only when every check passes is the form posted, so one tap fills at
     * most one gap.
     */
    private void toEntity() {
        String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("请正确填写您的公司名称");
            editName.requestFocus();
        } else {
            // Clears any error left from an earlier failed attempt once the field passes.
            editName.setError(null);
            String strAddress = editAddress.getText().toString().trim();
            if (TextUtils.isEmpty(strAddress)) {
                editAddress.setError("请正确填写您的公司地址");
                editAddress.requestFocus();
            } else {
                editAddress.setError(null);
                String strNumber = editNumber.getText().toString().trim();
                if (TextUtils.isEmpty(strNumber)) {
                    editNumber.setError("请正确填写您的营业执照注册号");
                    editNumber.requestFocus();
                } else {
                    editNumber.setError(null);
                    if (TextUtils.isEmpty(time0)) {
                        showDataPickerDialog(0);
                    } else if (TextUtils.isEmpty(time1)) {
                        showDataPickerDialog(1);
                    } else if (TextUtils.isEmpty(imageId)) {
                        toUpload();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("blcn", strName);
                        map.put("blca", strAddress);
                        map.put("blrn", strNumber);
                        // Each date is parsed by timeString2Long and converted with setTime2Php
                        // before being sent as blsv and blev.
                        map.put("blsv", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time0)));
                        map.put("blev", ToolsTime.setTime2Php(ToolsTime.timeString2Long(time1)));
                        map.put("blimg", imageId);
                        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/entity_edit").setMap(map).start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                super.onJsonData(dataStr, hintStr);
                                // Result 23 tells the caller the form was submitted, then the
                                // screen closes.
                                setResult(23);
                                finish();
                            }
                        });
                    }
                }
            }
        }
    }

    private void setViewAudit(View imageBtn, View btn) {
        if (2 != state) {
            TextView textState = (TextView) findViewById(R.id.state);
            textState.setVisibility(View.VISIBLE);
            // State 4 shows the "stateHint" extra, 3 shows "under review", and any other non-2
            // value shows "certified successfully".
            textState.setText(4 == state ? getIntent().getStringExtra("stateHint") : 3 == state ? "审核中" : "认证成功");
            // Only state 4 stays editable so a rejected application can be corrected and resent.
            if (4 != state) {
                editName.setEnabled(false);
                editAddress.setEnabled(false);
                editNumber.setEnabled(false);
                textTime0.setEnabled(false);
                textTime1.setEnabled(false);
                imageBtn.setEnabled(false);
                btn.setVisibility(View.GONE);
            }
        }
    }

    //0：起  1:止
    private void showDataPickerDialog(final int index) {
        String time;
        if (index == 0) {
            time = time0;
        } else {
            time = time1;
        }
        int initYear;
        int initMonth;
        int initDay;
        // The stored text is split on "-" into year, month and day; the month is reduced by 1
        // because DatePickerDialog counts months from 0, so a stored month 3 opens the picker at
        // index 2.
        if (!TextUtils.isEmpty(time)) {
            try {
                String[] split = time.split("-");
                initYear = Integer.valueOf(split[0]);
                initMonth = Integer.valueOf(split[1]) - 1;
                initDay = Integer.valueOf(split[2]);
            } catch (Exception e) {
                Calendar c = Calendar.getInstance();
                initYear = c.get(Calendar.YEAR);
                initMonth = c.get(Calendar.MONTH);
                initDay = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            Calendar c = Calendar.getInstance();
            initYear = c.get(Calendar.YEAR);
            initMonth = c.get(Calendar.MONTH);
            initDay = c.get(Calendar.DAY_OF_MONTH);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearNow, int monthNow, int dayNow) {
                // monthNow is 0-based, hence the +1; there is no zero padding, so month index 0
                // and day 5 give year + "-1-5".
                String checkTime = yearNow + "-" + (monthNow + 1) + "-" + dayNow;
                if (index == 0) {
                    time0 = checkTime;
                    textTime0.setText(time0);
                } else {
                    time1 = checkTime;
                    textTime1.setText(time1);
                }
            }
        }, initYear, initMonth, initDay).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 23 && requestCode == 18) {
            // Replaces any earlier id, including one loaded from the server.
            imageId = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            image.setVisibility(View.VISIBLE);
            ToolsImage.loader(context, imageUrl, image);
        }
    }

    @Override
    public void btnFinish(View v) {
        // States 2 and 4 leave the form editable and possibly unsent, so leaving goes through the
        // confirmation in toBack.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * finish runs only when the user confirms; dismissing the dialog keeps the form open with its
     * entries.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成实体认证,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }
}
