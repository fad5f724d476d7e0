/*
 * Adds only the two-argument constructor used for XML inflation; otherwise it behaves exactly as
 * NumberPicker.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** 会员等级选择滚轮（布局 activity_invite_permission_dialog 中使用，分割线颜色由 InvitePermissionDialog 设置） */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
