/*
 * Full-width popup that lists tab titles as tags in a TagFlowLayout, drawing the tag at selectPos
 * in red on the checked background and every other tag in grey on the unchecked one. Tapping a tag
 * stores its index and reports it to the ItTabPop listener, which must be set first; the click
 * handler itself does not dismiss the popup. The constructor copies the title list, so later
 * changes to the caller's list are not shown. showAsDropDown limits the height to the space below
 * the anchor on API 24 and above.
 */
package com.velnemex.coupon.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.rrgl.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TabFlowPop extends PopupWindow {
    private List<String> mTitleList = new ArrayList<>();
    private Context mContext;
    private View mPop;
    private TagFlowLayout mFlowLayout;
    private ItTabPop mItTabPop;
    /**
     * Index of the highlighted tag, compared with each position as the tag views are built.
     */
    private int mSelectPos;

    public void setListener(ItTabPop itTabPop) {
        mItTabPop = itTabPop;
    }

    public interface ItTabPop {
        void setTabPosition(int position);
    }

    public TabFlowPop(Context context, List<String> titleList, int selectPos) {
        mContext = context;
        mTitleList.clear();
        mTitleList.addAll(titleList);
        mSelectPos = selectPos;
        initPop();
    }

    private void initPop() {
        mPop = LayoutInflater.from(mContext).inflate(R.layout.pop_tab_flow, null);
        setContentView(mPop);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        initUI();
    }

    private void initUI() {
        mFlowLayout = mPop.findViewById(R.id.flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<String>(mTitleList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent but not attached, so the item layout's
                // own layout params apply.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.pop_tab_flow_item, mFlowLayout, false);
                tv.setText(s);
                if (position == mSelectPos) {
                    tv.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.red));
                    tv.setBackgroundResource(R.drawable.tab_flow_item_check);
                } else {
                    tv.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.grey_99));
                    tv.setBackgroundResource(R.drawable.tab_flow_item_uncheck);
                }
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mSelectPos = position;
                mItTabPop.setTabPosition(position);
                // Returning true marks the tap as handled.
                return true;
            }
        });
        // The tv_tran_back view only dismisses the popup and reports nothing to the listener.
        mPop.findViewById(R.id.tv_tran_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * On API 24 and above the height is set to the screen height minus the anchor's bottom edge,
     * e.g. 1920 - 300 = 1620 px, so the popup fills only the area under the anchor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
