/*
 * Backs the shopping-cart list with two row kinds: store rows come first, one per
 * MyinfoMallSpcart, and each hosts a nested MyadapterMallSpcartCommodity for that store's goods.
 * Rows for MyinfoMallSpcartLose entries follow them. The owning MallSpcartActivity supplies rows
 * through the notify methods and supplies selection through notifyCheck, a map from store id to a
 * map keyed by cart id, which this adapter only reads to draw check icons. Taps on store checks,
 * edit labels and nested goods are turned into OnShopListener calls that carry the store row
 * position, so the listener makes the actual state changes.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.info.MyinfoMallSpcart;
import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.info.MyinfoMallSpcartLose;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.wsm.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyadapterMallSpcart extends BaseAdapter {

    /**
     * View-type ids. getViewTypeCount returns 2, so these must stay 0 and 1; the list view then
     * hands back only recycled views of the same type, and the holder fields filled for that
     * layout match.
     */
    private static final int TYPE = 0;
    private static final int TYPE_LOSE = 1;
    private LayoutInflater inflater;
    /**
     * The constructor casts its Context to this activity, so any other Context throws
     * ClassCastException at construction.
     */
    private MallSpcartActivity context;
    /**
     * Store id to inner map keyed by cart id. A store is drawn as fully selected only when its
     * inner map has as many entries as the store has goods; only the counts are compared, not the
     * ids.
     */
    private HashMap<String, HashMap<String, Double>> mapCheck;
    /**
     * Store rows occupy adapter positions 0 to list.size()-1, and the rows of list1 follow after
     * them.
     */
    private ArrayList<MyinfoMallSpcart> list;
    private ArrayList<MyinfoMallSpcartLose> list1;

    public MyadapterMallSpcart(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = (MallSpcartActivity) context;
        this.list = new ArrayList<>();
        this.list1 = new ArrayList<>();
        this.mapCheck = new HashMap<>();
    }

    /**
     * Keeps the passed reference without copying it; a null list would make getCount throw.
     */
    public void notifyDataChanged(ArrayList<MyinfoMallSpcart> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void notifyLoseChanged(ArrayList<MyinfoMallSpcartLose> list) {
        this.list1 = list;
        this.notifyDataSetChanged();
    }

    public void notifyDataChanged(ArrayList<MyinfoMallSpcart> list, ArrayList<MyinfoMallSpcartLose> list2) {
        this.list = list;
        this.list1 = list2;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the selection map and redraws every row, which rebuilds each nested goods adapter
     * from the new inner maps.
     */
    public void notifyCheck(HashMap<String, HashMap<String, Double>> mapCheck) {
        this.mapCheck = mapCheck;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos;
        final int mode;
        // The type is computed before inflation because both the layout choice and the binding
        // branch on it.
        final int itemViewType = getItemViewType(position);
        final String shopId;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (itemViewType == TYPE) {
                convertView = inflater.inflate(R.layout.list_mall_spcart, null);
                holder.btnShop = convertView.findViewById(R.id.list_mall_spcart_shop);
                holder.imageCheck = convertView.findViewById(R.id.list_mall_spcart_check);
                holder.textShopname = convertView.findViewById(R.id.list_mall_spcart_shopname);
                holder.textEdit = convertView.findViewById(R.id.list_mall_spcart_edit);
                holder.listview = convertView.findViewById(R.id.list_mall_spcart_listview);
            } else {
                convertView = inflater.inflate(R.layout.list_mall_spcart_lose, null);
                // Rows for list1 fill only image, name and spec; the store fields of the holder
                // stay null for them.
                holder.image = convertView.findViewById(com.kaola.sdk.R.id.image);
                holder.name = convertView.findViewById(R.id.name);
                holder.spec = convertView.findViewById(R.id.spec);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (itemViewType == TYPE) {
            // Copied into a final local so the click listeners created below capture this row's
            // position.
            pos = position;
            final MyinfoMallSpcart info = list.get(position);
            shopId = info.getStore_id();
            holder.textShopname.setText(info.getStore_name());

            MyadapterMallSpcartCommodity adapterCommodity;
            // Mode 0 shows the edit label with one text and mode 1 with the other. Mode 2 hides
            // the label and blocks the store tap with a toast.
            mode = info.getMode();//编辑 状态
            final ArrayList<MyinfoMallSpcartCommodity> listCommodity = info.getGood();
            if (mapCheck.containsKey(shopId)) {
                HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
                // Example: a store with 3 goods and 3 entries in its inner map gets the
                // full-selection icon; with 2 entries it gets the off icon.
                if (mapCommodity.size() == listCommodity.size()) {
                    holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);//全选
                } else {
                    holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                }
                // The nested adapter receives the same inner map object, so its per-goods icons
                // agree with this store's selection.
                adapterCommodity = new MyadapterMallSpcartCommodity(context, mode, listCommodity, mapCommodity);
            } else {
                holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                // A store missing from mapCheck gets a fresh empty map, so none of its goods draw
                // as checked.
                adapterCommodity = new MyadapterMallSpcartCommodity(context, mode, listCommodity, new HashMap<String, Double>());
            }
            // Listeners are set again on every bind so a recycled row never acts on the row it
            // showed before.
            holder.imageCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopCheck(holder, shopId, listCommodity, pos);
                }
            });
            holder.btnShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the mode captured at bind time. Mode 2 only shows a toast; other modes
                    // open MallShopActivity2 with the store id as the "shopId" extra.
                    if (2 == mode) {
                        ToolsToast.showLongToast("请点击右上角完成哦！");
                    } else {
                        Intent intent = new Intent(context, MallShopActivity2.class);
                        intent.putExtra("shopId", shopId);
                        context.startActivity(intent);
                    }
                }
            });

            if (2 == mode) {
                holder.textEdit.setVisibility(View.GONE);
            } else {
                holder.textEdit.setVisibility(View.VISIBLE);
                if (1 == mode) {
                    holder.textEdit.setText("完成");
                } else {
                    holder.textEdit.setText("编辑");
                }
            }
            // shopEdit decides the new mode from this bind-time mode value, not from the label
            // text.
            holder.textEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopEdit(holder, mode, listCommodity, pos);
                }
            });
            // Forwards nested goods events upward and adds the store row position; the check event
            // also adds the store id.
            adapterCommodity.setOnCommodityListener(new MyadapterMallSpcartCommodity.OnCommodityListener() {
                @Override
                public void onCommodityCheck(int pos_grid, String spcartId, boolean b, double subtotal) {
                    onShopListener.onCommodityCheck(pos, shopId, pos_grid, spcartId, b, subtotal);
                }

                @Override
                public void onCommodityChange(int pos_grid, String spcartId, int change) {
                    onShopListener.onCommodityChange(pos, pos_grid, spcartId, change);

                }
                @Override
                public void onComobineChange(int pos_grid, String commodityId, String comobineId) {
                    onShopListener.onComobineChange(pos, pos_grid, commodityId, comobineId);
                }
            });
            if (holder.listview != null && adapterCommodity != null) {
                holder.listview.setAdapter(adapterCommodity);
            }

        } else {
            // Maps the adapter position into list1. Example: with 3 store rows, position 4 reads
            // list1 index 1.
            pos = position - list.size();
            MyinfoMallSpcartLose info = list1.get(pos);
            final String spcartId = info.getCart_id();
            ToolsImage.setImage(info.getTbimage(), holder.image);
            holder.name.setText(info.getGood_name());
            holder.spec.setText(info.getSpec());
            // A tap only shows a toast. The long press returns true so it is consumed, and it
            // passes the list1 index, not the adapter position, to onLoseDel.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsToast.showToast("抱歉！失效商品无法查看详情");
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onShopListener.onLoseDel(pos, spcartId);
                    return true;
                }
            });
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Store rows plus lost rows; getItemViewType splits positions at list.size().
        return list.size() + list1.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must read rows from the lists they
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < list.size()) {
            return TYPE;
        }
        return TYPE_LOSE;
    }

    /**
     * One holder class serves both layouts; the fields belonging to the other layout stay null.
     */
    private class ViewHolder {
        View view;
        View btnShop;
        ImageView imageCheck;
        TextView textShopname;
        TextView textEdit;
        MyListView listview;
        ImageView image;
        TextView name, spec;
    }

    /**
     * 店铺的显示模式是 在未完成时查看，完成时编辑
     */
    private void shopEdit(ViewHolder holder, int mode, ArrayList<MyinfoMallSpcartCommodity> listCommodity, int pos) {
        if (null == onShopListener) {
            return;
        }
        if (mode == 1) {
            holder.textEdit.setText("编辑");
            onShopListener.onShopChange(pos, 0);
            int count = listCommodity.size();
            for (int i = 0; i < count; i++) {
                View view = holder.listview.getChildAt(i);
                View textSee = view.findViewById(R.id.list_mall_spcart_commodity_see);
                View layoutEdit = view.findViewById(R.id.list_mall_spcart_commodity_edit);
                View textEditSKU = view.findViewById(R.id.text_spcart_view);
                textSee.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);
                textEditSKU.setVisibility(View.GONE);
            }
        } else {
            holder.textEdit.setText("完成");
            onShopListener.onShopChange(pos, 1);
            int count = listCommodity.size();
            for (int i = 0; i < count; i++) {
                View view = holder.listview.getChildAt(i);
                View textSee = view.findViewById(R.id.list_mall_spcart_commodity_see);
                View layoutEdit = view.findViewById(R.id.list_mall_spcart_commodity_edit);
                View editDel = view.findViewById(R.id.list_mall_spcart_commodity_edit_del);
                View textEditSKU = view.findViewById(R.id.text_spcart_view);
                textSee.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                editDel.setVisibility(View.VISIBLE);
                textEditSKU.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Chooses between select-all and deselect-all from the counts in mapCheck. A fully selected
     * store sends false and any other store sends true. Only when the store has no entry at all
     * are the nested check icons also painted directly.
     */
    private void shopCheck(ViewHolder holder, String shopId, ArrayList<MyinfoMallSpcartCommodity> listCommodity, int pos) {
        Log.e("", "店铺勾选___" + mapCheck.containsKey(shopId));
        if (null == onShopListener) {
            return;
        }
        if (mapCheck.containsKey(shopId)) {
            HashMap<String, Double> map = mapCheck.get(shopId);
            Log.e("", map.size() + "___" + listCommodity.size());
            if (map.size() == listCommodity.size()) {
                holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_off);
                onShopListener.onShopCheck(pos, shopId, false);
            } else {
                onShopListener.onShopCheck(pos, shopId, true);
                holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
            }
        } else {
            onShopListener.onShopCheck(pos, shopId, true);
            holder.imageCheck.setImageResource(R.drawable.icon_shopping_check_no);
            int num = listCommodity.size();
            for (int i = 0; i < num; i++) {
                View view = holder.listview.getChildAt(i);
                ImageView image = view.findViewById(R.id.list_mall_spcart_commodity_check);
                image.setImageResource(R.drawable.icon_shopping_check_no);
            }
        }

    }


    /**
     * Null until setOnShopListener is called; shopEdit and shopCheck return early while it is
     * null.
     */
    private OnShopListener onShopListener;

    public void setOnShopListener(OnShopListener l) {
        this.onShopListener = l;
    }

    /**
     * In every method, pos or pos_list is the store row position, except in onLoseDel, where pos
     * is an index into list1.
     */
    public interface OnShopListener {
        void onShopChange(int pos, int mode);

        void onShopCheck(int pos, String shopId, boolean b);

        /**
         * The ineger parameter receives the store row position.
         */
        void onCommodityCheck(int ineger, String shopId, int pos_grid, String spcartId, boolean b, double subtotal);

        /**
         * @param change = -1 表示减少1、change = 1 表示增加1、change = 2 表示删除、change = 0 表示编辑
         */
        void onCommodityChange(int pos_list, int pos_grid, String spcartId, int change);

        void onLoseDel(int pos, String spcartId);

        void onComobineChange(int pos_list, int pos_grid, String commodityId, String comobineId);
    }
}
