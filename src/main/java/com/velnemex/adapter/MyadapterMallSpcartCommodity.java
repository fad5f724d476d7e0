/*
 * Renders the goods of one cart store as rows inside the store row's nested list, in a display
 * mode fixed when the adapter is built. Each row shows the stored quantity plus a pending change.
 * Its check icon is read from the cart-id map handed in by the store adapter, and its combination
 * label falls back to the SKU id and the spec. User actions are not applied here: check taps,
 * quantity steps, edit requests, deletions and combination changes are reported through
 * OnCommodityListener with the row position and cart id.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.HashMap;

public class MyadapterMallSpcartCommodity extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int mode;
    private ArrayList<MyinfoMallSpcartCommodity> listGoods;
    private HashMap<String, Double> mapCheck;

    /**
     * The map is kept by reference and only read here; it must not be null, because getView calls
     * containsKey on it.
     */
    public MyadapterMallSpcartCommodity(Context context, int mode, ArrayList<MyinfoMallSpcartCommodity> listGoods, HashMap<String, Double> mapCommodity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.listGoods = listGoods;
        this.mapCheck = mapCommodity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_mall_spcart_commodity, null);
            // initView also stores the holder as the view's tag, which the recycled branch below
            // reads back.
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyinfoMallSpcartCommodity info = listGoods.get(position);
        final String commodityId = info.getGood_id();
        final String spcartId = info.getCart_id();
        final double price = info.getPrice();
        ToolsImage.setImage(info.getTbimage(), holder.image);
        int changeNum = info.getChangeNum();
        // Example: a stored quantity of 3 with changeNum -1 shows "x2" and "2".
        final int quantity = info.getQuantity() + changeNum;
        holder.textNum.setText( "x" + quantity);
        holder.editTextNum.setText( "" + quantity);
        holder.textName.setText(info.getGood_name());
        Tools.setPrice(holder.textPrice, price);
        // A pending combination id wins; when it is empty, the SKU id is used, and the name falls
        // back to the spec in the same way.
        String comobineId = info.getChangeComobineId();//组合id
        if (TextUtils.isEmpty(comobineId)) {
            comobineId = info.getSku_id();
        }
        final String combineId = comobineId;
        String comobineName = info.getChangeComobineStr();//组合名称
        if (TextUtils.isEmpty(comobineName)) {
            comobineName = info.getSpec();
        }
        final int pos = position;

        // Mode 0 shows the view layout. Mode 1 shows the edit layout with delete, and any other
        // mode shows the edit layout without delete.
        if (mode == 0) {
            holder.layoutSee.setVisibility(View.VISIBLE);
            holder.layoutEdit.setVisibility(View.GONE);
        } else {
            holder.layoutSee.setVisibility(View.GONE);
            holder.layoutEdit.setVisibility(View.VISIBLE);
            if (mode == 1) {
                holder.editbtnDel.setVisibility(View.VISIBLE);
            } else {
                holder.editbtnDel.setVisibility(View.GONE);
            }
        }
        // A cart id present in the map draws the checked icon.
        if (mapCheck.containsKey(spcartId)) {
            holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
        } else {
            holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
        }
        // The label needs both an id and a name. Otherwise the button becomes INVISIBLE, keeping
        // its space, and both texts are cleared so a recycled row shows no stale name.
        if (!TextUtils.isEmpty(combineId) && !TextUtils.isEmpty(comobineName)) {
            holder.textComobine.setVisibility(View.VISIBLE);
            holder.editBtnComobine.setVisibility(View.VISIBLE);
            holder.textComobine.setText(comobineName);
            holder.editTextComobine.setText(comobineName);
        } else {
            holder.editBtnComobine.setVisibility(View.INVISIBLE);
            holder.textComobine.setVisibility(View.GONE);
            holder.textComobine.setText("");
            holder.editTextComobine.setText("");
        }

        final ViewHolder holder2 = holder;
        holder.imageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == onCommodityListener) {
                    return;
                }
                // Uses the displayed quantity, pending change included. Example: quantity 2 at
                // price 9.5 gives 19.0. The icon flips at once, while the map itself changes only
                // when the listener updates it.
                double subtotal = quantity * price;
                if (mapCheck.containsKey(spcartId)) {
                    holder2.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                    onCommodityListener.onCommodityCheck(pos, spcartId, false, subtotal);
                } else {
                    holder2.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
                    onCommodityListener.onCommodityCheck(pos, spcartId, true, subtotal);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods page only in mode 0; in edit modes the tap does nothing.
                if (mode == 0) {
                    Tools.toCommodity(context, commodityId);
                }
            }
        });
        // In mode 0 a long press asks for deletion (change 2). The event is consumed when the
        // request is made, so the click does not also fire.
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode == 0 && onCommodityListener != null) {
                    onCommodityListener.onCommodityChange(pos, spcartId, 2);
                    return true;
                }
                return false;
            }
        });

        holder.editBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == onCommodityListener) {
                    return;
                }
                // Never asks to go below 1; at quantity 1 the tap is ignored. Adding has no upper
                // limit here.
                if (quantity > 1) {
                    onCommodityListener.onCommodityChange(pos, spcartId, -1);
                }
            }
        });
        holder.editTextNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == onCommodityListener) {
                    return;
                }
                // Change 0 asks the listener to edit the quantity directly rather than stepping
                // it.
                onCommodityListener.onCommodityChange(pos, spcartId, 0);
            }
        });
        holder.editBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == onCommodityListener) {
                    return;
                }
                onCommodityListener.onCommodityChange(pos, spcartId, 1);
            }
        });
        holder.editBtnComobine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a combination id there is nothing to change, so the tap is ignored.
                if (TextUtils.isEmpty(combineId)) {
                    return;
                }
                if (null == onCommodityListener) {
                    return;
                }
                onCommodityListener.onComobineChange(pos, commodityId, combineId);
            }
        });
        holder.editbtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same delete request (change 2) as the long press, but available in edit mode 1.
                if (null != onCommodityListener)
                    onCommodityListener.onCommodityChange(pos, spcartId, 2);
            }
        });
        return convertView;
    }


    /**
     * Looks up every child view once per inflated row and keeps them in the tag, so reused rows
     * skip findViewById.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.layout = convertView.findViewById(R.id.list_mall_spcart_commodity_layout);
        holder.imageCheck = convertView.findViewById(R.id.list_mall_spcart_commodity_check);
        holder.image = convertView.findViewById(R.id.list_mall_spcart_commodity_image);
        holder.layoutSee = convertView.findViewById(R.id.list_mall_spcart_commodity_see);
        holder.textName = convertView.findViewById(R.id.list_mall_spcart_commodity_name);
        holder.textComobine = convertView.findViewById(R.id.list_mall_spcart_commodity_comobine);
        holder.textPrice = convertView.findViewById(R.id.list_mall_spcart_commodity_price);
        holder.textNum = convertView.findViewById(R.id.list_mall_spcart_commodity_num);
        holder.layoutEdit = convertView.findViewById(R.id.list_mall_spcart_commodity_edit);
        holder.editBtnSub = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_sub);
        holder.editTextNum = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_num);
        holder.editBtnAdd = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_add);
        holder.editTextComobine = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_comobine);
        holder.editBtnComobine = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_comobine_layout);
        holder.editbtnDel = convertView.findViewById(R.id.list_mall_spcart_commodity_edit_del);
        convertView.setTag(holder);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // One row per goods entry of this store.
        return listGoods.size();
    }


    private class ViewHolder {
        View layout;
        ImageView imageCheck;
        ImageView image;

        View layoutSee;
        TextView textName;
        TextView textComobine;
        TextView textPrice;
        TextView textNum;

        View layoutEdit;
        View editBtnSub;
        TextView editTextNum;
        View editBtnAdd;
        TextView editTextComobine;
        View editBtnComobine;
        View editbtnDel;

    }

    private OnCommodityListener onCommodityListener;

    public void setOnCommodityListener(OnCommodityListener l) {
        this.onCommodityListener = l;
    }

    public interface OnCommodityListener {

        void onCommodityCheck(int pos, String spcartId, boolean b, double subtotal);

        /**
         * @param change = -1 表示减少1 、change = 1 表示增加1、change = 2 表示删除、change = 0 表示编辑
         */
        void onCommodityChange(int pos, String spcartId, int change);

        /**
         * The pos_grid parameter receives the row position, and commodityId receives the goods id.
         */
        void onComobineChange(int pos_grid, String commodityId, String comobineId);
    }
}
