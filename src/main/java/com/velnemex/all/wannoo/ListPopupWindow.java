/*
 * Shows a list of strings in a popup window and, when a row is tapped, passes that row's position
 * to the registered listener and closes the popup. The constructor sizes the window and then
 * builds the list view, adapter and click handler. The listener is read at tap time, so it can be
 * set at any point before a row is tapped.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnemex.base.R;

import java.util.ArrayList;

public class ListPopupWindow extends PopupWindow {
    public ListPopupWindow(Context context, int w, int h, ArrayList<String> list) {
        super(w, h);
        initPop(context, list);
    }

    private void initPop(final Context mContext, ArrayList<String> mList) {
        ListView listView = new ListView(mContext);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setBackgroundResource(R.drawable.pop_bg);
        setContentView(listView);
        // Being focusable, together with a non-null background drawable, lets a touch outside the
        // popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        Drawable d;
        // Context.getDrawable(int) exists only from API 21, so older versions load the drawable
        // through Resources.
        if (Build.VERSION.SDK_INT >= 21) {
            d = mContext.getDrawable(R.drawable.tran);
        } else {
            d = mContext.getResources().getDrawable(R.drawable.tran);
        }
        setBackgroundDrawable(d);

        ArrayAdapter adapter = new ArrayAdapter(mContext, com.velnemex.rrgl.R.layout.pop_list, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // With no listener set, a tap still dismisses the popup.
                if (onClick != null) {
                    onClick.onItemClick(pos);
                }
                dismiss();
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onClick = onItemClickListener;
    }

    private OnItemClickListener onClick;

    /**
     * The int passed is the zero-based position of the tapped row in the list given to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int id);
    }

}
