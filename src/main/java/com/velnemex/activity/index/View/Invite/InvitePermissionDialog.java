/*
 * Activity shown as a bottom sheet that lets the user pick a membership level from a wheel and
 * returns the chosen label to the caller. Create fills the choices from the saved user group and
 * the "del" extra, which narrows the list. OK returns the label in the "index" extra with
 * RESULT_FIRST_USER; close returns RESULT_OK with no data. CreateView must run before Create
 * because Create configures the picker bound there.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import java.lang.reflect.Field;

public class InvitePermissionDialog extends BaseActivity {

    private CustomNumberPicker picker;
    private String[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_permission_dialog);
        // Full width, content height, pinned to the bottom of the screen.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        CreateView();
        Create();
    }

    private void CreateView() {
        picker = (CustomNumberPicker) findViewById(R.id.prick_invite_dialog_permission);
        // Keeps the picker's inner text field from taking focus, so a value cannot be typed in.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(picker);

        findViewById(R.id.text_permission_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is an index into data, e.g. with three labels and value 2 the
                // third label is returned.
                String label = data[picker.getValue()];
                Intent intent = getIntent();
                intent.putExtra("index", label);
                // The caller can tell a choice from a cancel by the code: RESULT_FIRST_USER
                // carries "index", RESULT_OK does not.
                setResult(RESULT_FIRST_USER, intent);
                finish();
            }
        });

        findViewById(R.id.text_permission_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void Create() {
        String del = getIntent().getStringExtra("del");
        // Only groups 2 and 3 fill data and configure the picker. Each "del" value drops one or
        // more labels, e.g. group 3 with "PT" keeps only the first label.
        int GroupID = ToolsUser.getUserGroup();     // 保存的会员等级
        switch (GroupID) {
            case 2:
                if ("card".equals(del)) {
                    data = new String[]{"普通会员"};
                    picker.setValue(1);
                } else {
                    data = new String[]{"普通会员", "Boss卡"};
                    picker.setValue(2);
                }
                // The maximum is set before the displayed values, so the picker's range already
                // matches the array's length when the labels are applied.
                picker.setMaxValue(data.length - 1);
                picker.setDisplayedValues(data);
                picker.setMinValue(0);
                break;
            case 3:
                if ("PT".equals(del)) {
                    data = new String[]{"普通会员"};
                    picker.setValue(1);
                } else if ("card".equals(del)) {
                    data = new String[]{"普通会员", "金牌店长"};
                    picker.setValue(2);
                } else if ("jpdz".equals(del)) {
                    data = new String[]{"普通会员", "Boss卡"};
                    picker.setValue(2);
                } else {
                    data = new String[]{"普通会员", "Boss卡", "金牌店长"};
                    picker.setValue(3);
                }
                picker.setMaxValue(data.length - 1);
                picker.setDisplayedValues(data);
                picker.setMinValue(0);
                break;
            default:
                break;
        }
    }

    /**
     * Finds NumberPicker's private "mSelectionDivider" field by reflection and swaps it for a
     * drawable in the "tran" color, recoloring the lines around the selected row. If no field has
     * that name, nothing changes; a failed set is only printed.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(com.velnemex.base.R.color.tran)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first field with the matching name.
                break;
            }
        }
    }

}
