/*
 * Shows the add-staff screen; it only sets the layout and the title.
 */
package com.velnemex.business;

import android.os.Bundle;

import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;

public class BusinessStaffAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_staff_add);

        setTitleText("添加员工");
    }
}
