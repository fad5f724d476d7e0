// Stand-in for the SwipeMenuListView library (com.wsm copy, not served): a ListView where swiping a
// row to the left shows that row's menu (built by the SwipeMenuCreator) over its right end; tapping
// a menu button closes it and reports (row position, menu, button index) to OnMenuItemClickListener.
package com.wsm.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Unlike the SwipeMenuListView library, where the row slides left with the finger to uncover its
 * menu, a leftward swipe here is judged only on release, and the row stays put while a popup
 * covers its right end.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private float downX, downY;
    private int downPos = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (creator != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                downPos = pointToPosition((int) downX, (int) downY);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPos != INVALID_POSITION) {
                float dx = downX - ev.getX();
                if (dx > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(ev.getY() - downY) < dx / 2) {
                    ev.setAction(MotionEvent.ACTION_CANCEL); // a swipe is not a tap on the row
                    super.dispatchTouchEvent(ev);
                    showMenu(downPos);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) return;
        final SwipeMenu menu = new SwipeMenu();
        creator.create(menu);
        if (menu.items.isEmpty()) return;
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow pop = new PopupWindow(bar, 0, row.getHeight(), true);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(item.title);
            tv.setTextColor(item.titleColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            tv.setGravity(Gravity.CENTER);
            if (item.background != 0) tv.setBackgroundResource(item.background);
            bar.addView(tv, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.width;
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    // The listener's return value is ignored and the menu always closes first,
                    // unlike the library, where returning true keeps the menu open.
                    if (menuListener != null) menuListener.onMenuItemClick(position, menu, index);
                }
            });
        }
        pop.setWidth(width);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }
}
