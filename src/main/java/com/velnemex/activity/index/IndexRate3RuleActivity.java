/*
 * Static screen that shows the membership rules layout and sets its title; it loads no data.
 */
package com.velnemex.activity.index;

import android.os.Bundle;

import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;

public class IndexRate3RuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_rate3_rule);

        setTitleText("会员规则");
    }
}
