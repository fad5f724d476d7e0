/*
 * Custom keypad that inflates a layout of ten digit keys, a point key and a delete key. It builds
 * the amount string in money one key at a time and reports each change through one
 * OnInputListener. Entry allows at most six integer digits and two decimals, and a lone leading
 * "0" is replaced by the next digit. clearMoney resets the amount from outside, which
 * Gathering3Activity does after a completed collection.
 */
package com.velnemex.gathering3;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.rrgl.R;

public class GatheringInputView extends LinearLayout {

    public GatheringInputView(Context context) {
        this(context, null);
    }

    public GatheringInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GatheringInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wannoo_view_gathering_input, this, true);

        // Every digit key shares one listener, which appends the key's own label text.
        for (int id : inputIds) {
            view.findViewById(id).setOnClickListener(inputClick);
        }

        view.findViewById(R.id.wannoo_view_gathering_input_point).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPoint(v);
            }
        });

        view.findViewById(R.id.wannoo_view_gathering_input_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel(v);
            }
        });
    }

    /**
     * Caps integer digits only while no point has been entered.
     */
    private final int MAX_INTEGER = 6;
    private final int inputIds[] = new int[]{
            R.id.wannoo_view_gathering_input0,
            R.id.wannoo_view_gathering_input1,
            R.id.wannoo_view_gathering_input2,
            R.id.wannoo_view_gathering_input3,
            R.id.wannoo_view_gathering_input4,
            R.id.wannoo_view_gathering_input5,
            R.id.wannoo_view_gathering_input6,
            R.id.wannoo_view_gathering_input7,
            R.id.wannoo_view_gathering_input8,
            R.id.wannoo_view_gathering_input9,
    };
    /**
     * Starts empty; once any key is pressed, delete never empties it again, so only clearMoney
     * does.
     */
    private String money = "";
    private OnClickListener inputClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int length = money.length();
            // The appended digit is whatever the pressed key displays, so each digit key's text
            // must be exactly its digit.
            CharSequence getText = ((TextView) v).getText();
            if (length == 0) {// 以前没有值
                money += getText;
                changeMoney(v, money);
            } else {// 以前有值
                int indexOf = money.indexOf(".");
                // A point can only follow a digit or be entered as "0.", so its index is at least
                // 1 here.
                if (indexOf > 0) {// 小数点前最多6位，小数点后最多2位
                    // t counts the point plus the decimals typed. For "12.3", length 4 minus index
                    // 2 gives 2, so a digit is allowed, making "12.34". There t is 3, and further
                    // digits are ignored.
                    int t = length - indexOf;
                    if (t < 3) {
                        money += getText;
                        changeMoney(v, money);
                    }
                } else {// 小数点前多6位
                    // "0" followed by 5 becomes "5", avoiding leading zeros such as "05".
                    if (length == 1 && '0' == money.charAt(0)) {
                        money = "" + getText;
                        changeMoney(v, money);
                    } else if (length < MAX_INTEGER) {
                        money += getText;
                        changeMoney(v, money);
                    }
                }
            }
        }
    };
    private void inputPoint(View v) {
        int length = money.length();
        if (length == 0) {// 没有值
            // A point pressed first yields "0.", so the amount never starts with a bare point.
            money = "0" + ".";
            changeMoney(v, money);
        } else {// 有值
            int indexOf = money.indexOf(".");
            // A second point is ignored.
            if (indexOf < 0) {// 不存在小数点，添加小数点再添加其他
                money += ".";
                changeMoney(v, money);
            }
        }
    }
    private void inputDel(View v) {
        int length = money.length();
        // Deleting the last character leaves "0" rather than empty; deleting from "0" sends "0"
        // again.
        if (length == 1) {// 就一个
            money = "0";
            changeMoney(v, money);
        } else if (length > 1){// 超过一个
            money = money.substring(0, length - 1);
            changeMoney(v, money);
        }
    }
    /**
     * The parameter shadows the field, and every caller passes the field itself.
     */
    private void changeMoney(View v, String money) {
        if (mListener != null) {
            mListener.onInputChange(v, money);
        }
    }
    public interface OnInputListener {
        void onInputChange(View v, String money);
    }
    public void setOnInputListener(OnInputListener li) {
        this.mListener = li;
    }
    private OnInputListener mListener;

    public void clearMoney() {
        money = "";
        // Passes a null view, so a listener must not rely on v.
        changeMoney(null, money);
    }
}
