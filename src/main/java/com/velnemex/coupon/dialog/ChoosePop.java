/*
 * Full-width popup offering three sort choices, each a text label with a matching marker image.
 * The constructor's position picks which choice starts out marked, and tapping a choice marks it,
 * reports a fixed triple of position, order and orderby strings to the ITListener, and dismisses.
 * setListener must be called before any choice is tapped, since the click handlers call the
 * listener directly. showAsDropDown limits the popup's height to the space under its anchor on API
 * 24 and above.
 */
package com.velnemex.coupon.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePop extends PopupWindow {
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    private View mPop;
    private TextView mTvUpToDown;
    private TextView mTvDownToUp;
    private TextView mTvAll;
    private ImageView mImgAll;
    private ImageView mImgUpToDown;
    private ImageView mImgDownToUp;
    /**
     * 0 marks the all choice, 1 the upTodown choice, and any other value the downToup choice.
     */
    private int mPosition;
    private ITListener mListener;

    public ChoosePop(Context context, int position) {
        mContext = context;
        mPosition = position;
        initPop();
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    /**
     * Receives the chosen index and two strings passed unchanged from the click handlers.
     */
    public interface ITListener {
        void onChooseData(int position, String order, String orderby);
    }

    private void initPop() {
        mPop = LayoutInflater.from(mContext).inflate(R.layout.pop_choose, null);
        setContentView(mPop);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // tap outside the content or the back key dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        initUI();
    }

    private void initUI() {
        mTvUpToDown = (TextView) mPop.findViewById(R.id.tv_coupon_upTodown);
        mTvDownToUp = (TextView) mPop.findViewById(R.id.tv_coupon_downToup);
        mTvAll = (TextView) mPop.findViewById(R.id.tv_all);
        mImgAll = (ImageView) mPop.findViewById(R.id.img_all);
        mImgUpToDown = (ImageView) mPop.findViewById(R.id.img_upTodown);
        mImgDownToUp = (ImageView) mPop.findViewById(R.id.img_downToup);
        // Marks the starting choice before any listener is attached, so nothing is reported for
        // it.
        if (mPosition == 0) {
            allSort();
        } else if (mPosition == 1) {
            upToDownSort();
        } else {
            downToUpSort();
        }
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSort();
                // Reports index 0 with order "1" and an empty orderby; the other two choices share
                // order "4" and differ only in orderby "1" or "2".
                mListener.onChooseData(0, "1", "");
                dismiss();
            }
        });
        mTvUpToDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upToDownSort();
                mListener.onChooseData(1, "4", "1");
                dismiss();
            }
        });
        mTvDownToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downToUpSort();
                mListener.onChooseData(2, "4", "2");
                dismiss();
            }
        });
        // The tv_tran_back view only dismisses and reports nothing.
        mPop.findViewById(R.id.tv_tran_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each of the three mark methods selects exactly one label and shows exactly one image while
     * hiding the other two, so only one choice ever looks chosen.
     */
    private void downToUpSort() {
        mTvUpToDown.setSelected(false);
        mTvAll.setSelected(false);
        mTvDownToUp.setSelected(true);
        mImgUpToDown.setVisibility(View.GONE);
        mImgAll.setVisibility(View.GONE);
        mImgDownToUp.setVisibility(View.VISIBLE);
    }

    private void upToDownSort() {
        mTvUpToDown.setSelected(true);
        mTvAll.setSelected(false);
        mTvDownToUp.setSelected(false);
        mImgUpToDown.setVisibility(View.VISIBLE);
        mImgAll.setVisibility(View.GONE);
        mImgDownToUp.setVisibility(View.GONE);
    }

    private void allSort() {
        mTvUpToDown.setSelected(false);
        mTvAll.setSelected(true);
        mTvDownToUp.setSelected(false);
        mImgUpToDown.setVisibility(View.GONE);
        mImgAll.setVisibility(View.VISIBLE);
        mImgDownToUp.setVisibility(View.GONE);
    }


    /**
     * On API 24 and above the height becomes the screen height minus the anchor's bottom edge in
     * screen coordinates, e.g. 1920 - 300 = 1620 px for an anchor ending at 300, so the popup
     * covers only the area under it; older versions keep MATCH_PARENT.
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
