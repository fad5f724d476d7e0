/*
 * Lets a merchant create a new coupon or edit an existing one, chosen by the boolean "isEdit"
 * intent extra, which also sets the title and button text. In edit mode the fields are prefilled
 * from the InfoBusinessCoupon passed as "data", and its id is kept for the submit handler; in
 * create mode an empty id is passed instead. Both date fields are filled only through a
 * DatePickerDialog, which writes them as year-month-day. toSure checks the fields in order, builds
 * a form map and posts it, then sets result 23 and closes once the reply reaches onJsonData.
 */
package com.velnemex.business;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessCoupon;
import com.velnemex.rrgl.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

// 编辑/发布抵用券
public class BusinessCouponEditActivity extends BaseActivity {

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

    /**
     * Holds this activity, used as the Context for the date picker and the HTTP helper whose
     * callbacks run later.
     */
    private Context context;

    /**
     * editMoney0 is sent as "value", editMoney1 as "need", editNumber as "num" and editName as
     * "name"; textTime0 and textTime1 hold the start and expiry dates.
     */
    private EditText editMoney0;
    private EditText editMoney1;
    private EditText editNumber;
    private EditText editName;
    private TextView textTime0;
    private TextView textTime1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_coupon_edit);

        context = this;

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra defaults to false, so the screen opens in create mode.
        boolean isEdit = intent.getBooleanExtra("isEdit", false);
        setTitleText(isEdit ? "编辑抵用券" : "发布抵用券");

        editMoney0 = findViewById(R.id.money0);
        editMoney1 = findViewById(R.id.money1);
        editNumber = findViewById(R.id.number);
        editName = findViewById(R.id.name);

        textTime0 = findViewById(R.id.time0);
        textTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(0);
            }
        });

        textTime1 = findViewById(R.id.time1);
        textTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPickerDialog(1);
            }
        });

        TextView textBtn = findViewById(R.id.btn);
        if (isEdit) { // 修改状态
            textBtn.setText("确认编辑");
            // Edit mode reads the coupon from the "data" extra; it is final so the click handler
            // below can send its id later.
            final InfoBusinessCoupon data = intent.getParcelableExtra("data");
            editMoney0.setText(data.getValue());
            editMoney1.setText(data.getNeed());
            editNumber.setText(data.getNum());
            editName.setText(data.getName());
            textTime0.setText(data.getStime());
            textTime1.setText(data.getEtime());

            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSure(data.getId());
                }
            });
        } else { // 新建
            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty id tells toSure to leave out the "id" key, which marks the request
                    // as a new coupon.
                    toSure("");
                }
            });
        }
    }

    /**
     * Index 0 edits the start date, any other value the expiry date; the picker opens on the date
     * already in the field, or on today when it is empty or cannot be parsed.
     */
    private void showDataPickerDialog(final int index) {
        ToolsToast.showToast(index == 0 ? "请选择开始时间" : "请选择过期时间");

        int y, m, d;
        String text = index == 0 ? textTime0.getText().toString().trim() : textTime1.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Calendar calendar = Calendar.getInstance();
            y = calendar.get(Calendar.YEAR);
            m = calendar.get(Calendar.MONTH);
            d = calendar.get(Calendar.DATE);
        } else {
            try {
                String[] ymd = text.split("-");
                y = Integer.valueOf(ymd[0]);
                // Calendar months are zero-based, so a month part of 3 becomes 2 here and the
                // picker shows March.
                m = Integer.valueOf(ymd[1]) - 1;
                d = Integer.valueOf(ymd[2]);
            } catch (Exception e) {
                Calendar calendar = Calendar.getInstance();
                y = calendar.get(Calendar.YEAR);
                m = calendar.get(Calendar.MONTH);
                d = calendar.get(Calendar.DATE);
            }
        }

        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is shifted back by one and nothing is zero-padded, giving the same
                // dash-separated form parsed above, so reopening the picker starts on the chosen
                // day.
                String text = year + "-" + (monthOfYear +1) + "-" + dayOfMonth;
                if (index == 0) {
                    textTime0.setText(text);
                } else {
                    textTime1.setText(text);
                }
            }
        }, y, m, d).show();
    }

    // 编辑/新建
    private void toSure(final String couponId) {
        // 抵用金额
        final String strMoney0 = editMoney0.getText().toString().trim();
        // Required fields are checked in screen order; the first empty one gets an error and focus
        // and stops the submit, and a field that passes has any old error cleared.
        if (TextUtils.isEmpty(strMoney0)) {
            editMoney0.setError("必须设置抵用金额");
            editMoney0.requestFocus();
            return;
        } else {
            editMoney0.setError(null);
        }

        // 使用条件
        final String strMoney1 = editMoney1.getText().toString().trim();
        if (TextUtils.isEmpty(strMoney1)) {
            editMoney1.setError("必须设置使用条件");
            editMoney1.requestFocus();
            return;
        } else {
            editMoney1.setError(null);
        }

        // 数量
        final String strNumber = editNumber.getText().toString().trim();
        if (TextUtils.isEmpty(strNumber)) {
            editNumber.setError("必须设置数量");
            editNumber.requestFocus();
            return;
        } else {
            editNumber.setError(null);
        }

        // 开始生效时间
        String strTime0 = textTime0.getText().toString().trim();
        if (TextUtils.isEmpty(strTime0)) {
            // A missing date opens its picker instead of showing an error; the user must press the
            // button again after choosing.
            showDataPickerDialog(0);
            return;
        }

        // 过期时间
        String strTime1 = textTime1.getText().toString().trim();
        if (TextUtils.isEmpty(strTime1)) {
            showDataPickerDialog(1);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Only an edit sends "id"; its absence marks a new coupon.
        if (!TextUtils.isEmpty(couponId)) {
            map.put("id", couponId);
        }
        map.put("pst", "1");
        String strName = editName.getText().toString().trim();
        // A blank name is replaced by the default "全店通用" before sending.
        if (TextUtils.isEmpty(strName)) {
            strName = "全店通用";
        }
        map.put("name", strName);
        map.put("value", strMoney0);
        map.put("need", strMoney1);
        map.put("num", strNumber);
        // Each date string goes through ToolsTime twice, first to a long and then into the format
        // the server expects.
        map.put("stime", ToolsTime.setTime2Php(ToolsTime.timeString2Long(strTime0)));
        map.put("etime", ToolsTime.setTime2Php(ToolsTime.timeString2Long(strTime1)));

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/coupon_adedt").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        if (!TextUtils.isEmpty(couponId)) {
                            InfoBusinessCoupon infoBusinessCoupon = new InfoBusinessCoupon();
                        }
                        // Result code 23 is the value this code also checks for as a completed
                        // result in BusinessCredentialsActivity.
                        setResult(23);
                        finish();
                    }
                });
    }

}
