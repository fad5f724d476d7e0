/*
 * Feeds a ListView from one of two favorite lists, chosen by Type. When Type is 1, rows come from
 * collect1 and show image, price and name. Otherwise rows come from collect2 and show image and
 * nickname, with the price hidden. Callers set Type, hand each list in once, and drop rows through
 * the Remove methods, each of which redraws the list.
 */
package com.velnemex.activity.mall.View.Collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 收藏列表适配器
 */

public class AdapterListCollect extends BaseAdapter {

    /**
     * Both lists are held by reference, so the getters return the same objects that the caller and
     * the adapter share.
     */
    private ArrayList<MyInfoMineCollect1> collect1;//收藏——商品
    private ArrayList<MyInfoMineCollect0> collect2;//收藏——店铺

    /**
     * 1 selects goods; any other value, including the default 0, selects stores.
     */
    private int Type;

    private Context context;

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    /**
     * Only the first list handed in is stored; later calls keep it and just redraw, so a list
     * changed in place shows its new contents.
     */
    public void CreateArray1(ArrayList<MyInfoMineCollect1> collect1) {
        if (this.collect1 == null) {
            this.collect1 = collect1;
        }
        notifyDataSetChanged();
    }

    public void CreateArray2(ArrayList<MyInfoMineCollect0> collect2) {
        if (this.collect2 == null) {
            this.collect2 = collect2;
        }
        notifyDataSetChanged();
    }

    public ArrayList<MyInfoMineCollect1> getCreateArray1() {
        return collect1;
    }

    public ArrayList<MyInfoMineCollect0> getCreateArray2() {
        return collect2;
    }


    /**
     * Removes from the list argument; the rows change only when this is the list the adapter
     * holds.
     */
    public void RemoveCollect1Item(ArrayList<MyInfoMineCollect1> collect1, int position) {
        collect1.remove(position);
        notifyDataSetChanged();
    }

    public void RemoveCollect2Item(ArrayList<MyInfoMineCollect0> collect2, int position) {
        collect2.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list for the current Type must already be set, or size() is called on null.
        return Type == 1 ? collect1.size() : collect2.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        CollectHolder collectHolder;
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_goods, parent, false);
            collectHolder = new CollectHolder(convertView);
            convertView.setTag(collectHolder);
        } else {
            collectHolder = (CollectHolder) convertView.getTag();
        }
        setViewData(collectHolder, position);
        return convertView;
    }

    private void setViewData(CollectHolder collectHolder, int position) {
        if (Type == 1) {//商品
            ToolsImage.setImage(collect1.get(position).getImage(), collectHolder.tbImage);
            collectHolder.price.setText(collect1.get(position).getPrice());
            collectHolder.name.setText(collect1.get(position).getName());
            // Visibility is set in both branches because a recycled row may have last shown the
            // other mode.
            collectHolder.price.setVisibility(View.VISIBLE);
        } else {//店铺
            ToolsImage.setImage(collect2.get(position).getUser_tbimage(), collectHolder.tbImage);
            collectHolder.name.setText(collect2.get(position).getUser_nickname());
            collectHolder.price.setVisibility(View.GONE);
        }
    }

    class CollectHolder {
        private final ImageView tbImage;
        private final TextView price, name;

        public CollectHolder(View itemView) {
            tbImage = (ImageView) itemView.findViewById(R.id.image_collect_tb_image);
            price = (TextView) itemView.findViewById(R.id.text_collect_price);
            name = (TextView) itemView.findViewById(R.id.text_collect_name);
        }
    }
}
