/*
 * Builds the order confirmation list, one row per shop, with the shop's goods in a nested list,
 * freight, item count, amount, a buyer message box, an optional coupon entry and quantity
 * controls. setModle, setCoupon and setCouPonMsg change fields read by every row on the next
 * redraw; modle 0 hides the quantity bar, 2 shows the count without plus and minus buttons, and
 * any other value shows and wires them. Quantity taps and message edits go out through
 * OnNumChangedListener, while a coupon tap starts CouponIndexActivity for a result from the
 * hosting Activity.
 */
package com.velnemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mall.View.CouponIndex.CouponIndexActivity;
import com.velnemex.info.InfoCouponBean;
import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.info.MyinfoOrderGeneratedShop;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.wsm.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyAdapterOrderGenerated extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MyinfoOrderGeneratedShop> list;
    /**
     * Row mode read by getView; setModle does not redraw, so a new mode shows on the next
     * notifyDataChanged or other redraw.
     */
    private int modle;
    private OnNumChangedListener onNumChangedListener;
    /**
     * Coupon label text applied to every row while non-null; a row that carries its own coupon
     * overwrites it with that coupon's value.
     */
    private String msg;
    /**
     * When true, every row hides its coupon entry; rows without a coupon hide it regardless.
     */
    private boolean couponHidden;
    /**
     * Request code given to startActivityForResult, so the hosting Activity's onActivityResult can
     * recognise the coupon result.
     */
    private static final int COUPON = 66;
    private String coupon_id;
    private Gson gson;
    private Type type;

    public String getCoupon_id() {
        return coupon_id;
    }

    public MyAdapterOrderGenerated(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        gson = new Gson();
        type = new TypeToken<ArrayList<MyinfoOrderGeneratedCommodity>>() {
        }.getType();
    }

    public void setCoupon(boolean couponHidden) {
        this.couponHidden = couponHidden;
        notifyDataSetChanged();
    }

    public void setModle(int modle) {
        this.modle = modle;
    }

    public void notifyDataChanged(ArrayList<MyinfoOrderGeneratedShop> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCouPonMsg(String Msg) {
        msg = Msg;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_order_generated, null);
            vh = new ViewHolder();
            vh.textShopname = (TextView) convertView.findViewById(R.id.list_order_generated_text_shopname);
            vh.listview = (MyListView) convertView.findViewById(R.id.list_order_generated_listview);
            vh.layoutNum = convertView.findViewById(R.id.list_order_generated_num);
            vh.numSub = convertView.findViewById(R.id.list_order_generated_num_sub);
            vh.numNum = (TextView) convertView.findViewById(R.id.list_order_generated_num_num);
            vh.numAdd = convertView.findViewById(R.id.list_order_generated_num_add);
            vh.textFreight = (TextView) convertView.findViewById(R.id.list_order_generated_text_freight);
            vh.editMessage = (EditText) convertView.findViewById(R.id.list_order_generated_edit_message);
            vh.textNum = (TextView) convertView.findViewById(R.id.list_order_generated_text_num);
            vh.textMoney = (TextView) convertView.findViewById(R.id.list_order_generated_text_money);
            vh.coupon_name = (TextView) convertView.findViewById(R.id.tv_generated_coupon_name);
            vh.coupon = convertView.findViewById(R.id.list_order_generated_head_address_coupon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MyinfoOrderGeneratedShop info = list.get(position);
        vh.textShopname.setText(info.getStore_name());
        // A fresh commodity adapter per bind makes the nested list show this shop's goods even on
        // a recycled row.
        vh.listview.setAdapter(new MyadapterOrderGeneratedCommodity(context, info.getGoods()));
        vh.layoutNum.setVisibility(0 == modle ? View.GONE : View.VISIBLE);
        if (msg != null) {
            vh.coupon_name.setText("优惠券：" + msg);
        }
        // Built on every bind and captured by the click listener; it carries coupon_id and
        // store_id only when the shop has a coupon.
        final Intent intent = new Intent(context, CouponIndexActivity.class);
        Object coupon = list.get(position).getCoupon();
        // Local copy so a shop without a coupon hides its entry without changing the shared flag
        // for other rows.
        boolean hideCoupon = couponHidden;
        if (coupon == null) {
            vh.coupon.setVisibility(View.GONE);
            hideCoupon = true;
        } else {
            // The coupon object is turned back into a string and parsed by Gson; e.g. a coupon
            // value of 5 gives a label with 5 followed by 元.
            InfoCouponBean bean = gson.fromJson(coupon.toString(), InfoCouponBean.class);
            vh.coupon_name.setText("优惠券：" + bean.getCoupon_value() + "元");
            vh.coupon_name.setTextColor(context.getResources().getColor(com.velnemex.base.R.color.theme));
            intent.putExtra("coupon_id", bean.getCoupon_id());
            intent.putExtra("store_id", info.getStore_id());
        }
        // Example: couponHidden false with a coupon present shows the entry; setCoupon(true) or a
        // missing coupon hides it.
        if (hideCoupon) {
            vh.coupon.setVisibility(View.GONE);
        } else {
            vh.coupon.setVisibility(View.VISIBLE);
        }

        // The cast needs the adapter's context to be an Activity, since only an Activity can
        // receive the result.
        vh.coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(intent, COUPON);
            }
        });
        // Also drives the total item count text below, which is shown in every mode.
        final int num = info.getStore_quantity();
        if (0 != modle) {
            vh.numNum.setText("" + num);
            // In mode 2 no quantity listeners are attached here, and the plus and minus buttons
            // are hidden below.
            if (2 != modle) {
                // Callbacks pass only a delta, 0 for the number, -1 for minus and 1 for plus, with
                // no position; the adapter never changes num itself, so the caller must update the
                // data and call notifyDataChanged.
                vh.numNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onNumChangedListener) {
                            onNumChangedListener.onNumChanged(0);
                        }
                    }
                });
                vh.numSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onNumChangedListener) {
                            onNumChangedListener.onNumChanged(-1);
                        }
                    }
                });
                vh.numAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onNumChangedListener) {
                            onNumChangedListener.onNumChanged(1);
                        }
                    }
                });
            }
            vh.numSub.setVisibility(2 == modle ? View.GONE : View.VISIBLE);
            vh.numAdd.setVisibility(2 == modle ? View.GONE : View.VISIBLE);
        }
        vh.textFreight.setText(info.getDbgd_fare());
        vh.textNum.setText("共" + num + "件商品");
        Tools.setPriceaddSymbol(vh.textMoney, info.getStore_amount());
        // The old watcher must be detached before setText, or loading this row's text into a
        // recycled box would run the previous row's watcher and write into the other shop's data.
        if (vh.messageWatcher != null) {
            vh.editMessage.removeTextChangedListener(vh.messageWatcher);
        }
        vh.editMessage.setText(info.getMessage());
        final int pos = position;
        vh.messageWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the text on the shop and reports it with the row position so the caller
                // can collect one message per shop.
                info.setMessage(s);
                if (onNumChangedListener != null) {
                    onNumChangedListener.onMsgChanged(pos, s);
                }
            }
        };
        vh.editMessage.addTextChangedListener(vh.messageWatcher);
        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        private TextView textShopname;
        private MyListView listview;
        private View layoutNum;
        private View numSub;
        private TextView numNum;
        private View numAdd;
        private TextView textFreight;
        private EditText editMessage;
        private TextView textNum;
        private TextView textMoney;
        private TextView coupon_name;
        private View coupon;
        /**
         * Watcher currently attached to editMessage, kept so the next bind of this row can detach
         * it.
         */
        private TextWatcher messageWatcher;
    }

    /**
     * Callbacks from rows: onMsgChanged after every edit of a shop's message, onNumChanged with a
     * quantity delta of 0, -1 or 1.
     */
    public interface OnNumChangedListener {
        void onMsgChanged(int position, Editable s);

        void onNumChanged(int Num);
    }

    /**
     * Holds one listener, replaced by each call; null turns callbacks off because every call site
     * checks for it.
     */
    public void setOnNumChangedListener(OnNumChangedListener l) {
        onNumChangedListener = l;
    }

}
