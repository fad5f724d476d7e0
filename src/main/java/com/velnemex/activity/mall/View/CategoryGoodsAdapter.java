/*
 * Feeds a ListView in which every row shows two goods side by side, so row r takes its goods from
 * goods_list indices 2r and 2r+1. Each row view is inflated from one layout that holds both a grid
 * subtree and a list subtree. initView caches their children in a ViewHolder stored as the view's
 * tag. setItemData fills both subtrees and shows only the one picked by isListview. Data grows
 * through NotifyDataSetChanged until ClerList empties it, and setListviewVisibly switches every
 * row's mode by refreshing the list.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

/**
 * 三级列表
 */
public class CategoryGoodsAdapter extends BaseAdapter {

    /**
     * Backing list, appended to and cleared in place; two entries make one displayed row, so an
     * odd count leaves the last row half filled.
     */
    private ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * false (the default) shows the grid subtree and true shows the list subtree; setItemData
     * reads it on every bind.
     */
    private boolean isListview;

    /**
     * Height in pixels given to both grid images, fixed at construction as half the screen width
     * minus ToolsSize.getSize(21); for a 1080-wide screen and a getSize result of 63 this is 540 -
     * 63 = 477.
     */
    private final int footImageHeight;

    public CategoryGoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        int screenWidth = ToolsSize.getScreenWidth();
        int dp21 = ToolsSize.getSize(21.0F);
        footImageHeight = (screenWidth / 2) - dp21;
    }

    public void NotifyDataSetChanged(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list) {
        // Appends rather than replaces, so earlier pages stay in the list; ClerList must run first
        // to start over.
        this.goods_list.addAll(goods_list);
        notifyDataSetChanged();
    }

    public void ClerList() {
        goods_list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows needed for pairs, which is size divided by two rounded up: size 0 gives round(0.25)
        // = 0, size 4 gives round(2.25) = 2, size 5 gives round(2.75) = 3.
        return (int) (Math.round(((double) (goods_list.size()) + 0.5) / 2));
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every row; setItemData reads goods_list by index instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Caches both layouts of a row: grid0 and list0 show the left good (index 2r), grid1 and list1
     * the right good (2r+1), and grid and list are the two containers switched by mode.
     */
    private class ViewHolder {
        View grid;
        View grid0;
        ImageView grid0Image;
        TextView grid0Name;
        TextView grid0Brokerage;
        TextView grid0PriceCost;
        TextView grid0Price;
        View grid1;
        ImageView grid1Image;
        TextView grid1Name;
        TextView grid1Brokerage;
        TextView grid1PriceCost;
        TextView grid1Price;
        View list;
        View list0;
        ImageView list0Image;
        TextView list0Name;
        TextView list0Brokerage;
        TextView list0PriceCost;
        TextView list0Price;
        TextView list0Sales;
        TextView list0Collect;
        View list1;
        ImageView list1Image;
        TextView list1Name;
        TextView list1Brokerage;
        TextView list1PriceCost;
        TextView list1Price;
        TextView list1Sales;
        TextView list1Collect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // A fresh view gets its holder built once; a recycled view carries it as its tag, set
            // at the end of initView, so the lookups run only on inflation.
            convertView = inflater.inflate(R.layout.list_mall_goods_grid, null);
            initView(convertView, vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        setItemData(position, vh);
        return convertView;
    }

    public boolean getListviewVisibly() {
        return isListview;
    }

    public void setListviewVisibly(boolean isListview) {
        this.isListview = isListview;
        notifyDataSetChanged();
    }

    private void initView(View convertView, ViewHolder vh) {

        vh.grid = convertView.findViewById(R.id.list_mall_goods_grid);
        vh.grid0 = convertView.findViewById(R.id.list_mall_goods_grid0);
        vh.grid0Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_grid0_image);

        vh.grid0Name = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_mame);
        vh.grid0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_brokerage);
        vh.grid0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_priceCost);
        vh.grid0Price = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_price);

        vh.grid1 = convertView.findViewById(R.id.list_mall_goods_grid1);
        vh.grid1Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_grid1_image);

        vh.grid1Name = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_mame);
        vh.grid1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_brokerage);
        vh.grid1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_priceCost);
        vh.grid1Price = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_price);

        // One params object, with parent width and footImageHeight as height, is shared by both
        // grid images so they get the same fixed height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footImageHeight);
        vh.grid0Image.setLayoutParams(params);
        vh.grid1Image.setLayoutParams(params);

        // Strike-through is ORed into the existing paint flags, keeping the others, so old prices
        // in the grid cells render crossed out.
        vh.grid0PriceCost.getPaint().setFlags(
                vh.grid0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        vh.grid1PriceCost.getPaint().setFlags(
                vh.grid1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        vh.list = convertView.findViewById(R.id.list_mall_goods_list);
        vh.list0 = convertView.findViewById(R.id.list_mall_goods_list0);
        vh.list0Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_list0_image);

        vh.list0Name = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_mame);
        vh.list0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_brokerage);
        vh.list0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_priceCost);
        vh.list0Price = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_price);

        vh.list0Sales = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_sales);
        vh.list0Collect = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_collect);

        vh.list1 = convertView.findViewById(R.id.list_mall_goods_list1);
        vh.list1Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_list1_image);

        vh.list1Name = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_mame);
        vh.list1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_brokerage);
        vh.list1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_priceCost);
        vh.list1Price = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_price);
        vh.list1Sales = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_sales);
        vh.list1Collect = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_collect);

        /* 列表的状态下*/
        vh.list0PriceCost.getPaint().setFlags(
                vh.list0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        vh.list1PriceCost.getPaint().setFlags(
                vh.list1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // getView's recycled branch casts this tag back to the holder, so it must be set before
        // the view is first returned.
        convertView.setTag(vh);
    }

    /**
     * Binds row position: shows one subtree and hides the other, then fills both grid and list
     * cells from good 2*position and, if present, 2*position+1. Both subtrees are filled every
     * time, so a mode switch only needs a re-bind.
     */
    private void setItemData(int position, final ViewHolder vh) {
        if (isListview) {
            vh.list.setVisibility(View.VISIBLE);
            vh.grid.setVisibility(View.GONE);
        } else {
            vh.grid.setVisibility(View.VISIBLE);
            vh.list.setVisibility(View.GONE);
        }

        // Index of the left good; row 2 reads indices 4 and 5.
        final int pos = position * 2;
        final MyInfoCategoryGoods.GoodsListBean goods0 = goods_list.get(pos);//产品
        final String goods0Id = goods0.getDbgd_id();//产品ID
        String goods0Image = goods0.getDbgd_tbimage();//图片
        String goods0Name = goods0.getDbgd_name();//产品名称
        String goods0Price = goods0.getDbgd_price();//产品价格
        String goods0PriceCost = goods0.getDbgd_old_price();//原产品价格

        ToolsImage.setImage(goods0Image, vh.grid0Image);
        vh.grid0Name.setText(goods0Name);
        vh.grid0Price.setText(goods0Price);
        vh.grid0PriceCost.setText(goods0PriceCost);
        // Listeners are set again on every bind because a recycled row may still hold the listener
        // of a good bound earlier; each one opens MallGoodsActivity with the good's id under
        // "goodsId".
        vh.grid0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goods0Id);
                context.startActivity(intent);
            }
        });

        ToolsImage.setImage(goods0Image, vh.list0Image);
        vh.list0Name.setText(goods0Name);
        vh.list0Price.setText(goods0Price);
        vh.list0PriceCost.setText(goods0PriceCost);
        vh.list0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goods0Id);
                context.startActivity(intent);
            }
        });

        // Last row of an odd count: with 5 goods, row 2 has pos 4 and pos+1 == 5, so the right
        // cells become INVISIBLE, which keeps their space in the layout, unlike GONE.
        if (pos + 1 == goods_list.size()) {
            vh.grid1.setVisibility(View.INVISIBLE);
            vh.list1.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back to VISIBLE because a recycled view may come from a
            // half-filled last row.
            vh.grid1.setVisibility(View.VISIBLE);
            vh.list1.setVisibility(View.VISIBLE);
            final MyInfoCategoryGoods.GoodsListBean goods1 = goods_list.get(pos + 1);//产品
            final String goods1Id = goods1.getDbgd_id();//产品ID
            String goods1Image = goods1.getDbgd_tbimage();//图片
            String goods1Name = goods1.getDbgd_name();//产品名称
            String goods1Price = goods1.getDbgd_price();//产品价格
            String goods1PriceCost = goods1.getDbgd_old_price();//原产品价格

            ToolsImage.setImage(goods1Image, vh.grid1Image);
            vh.grid1Name.setText(goods1Name);
            vh.grid1Price.setText(goods1Price);
            vh.grid1PriceCost.setText(goods1PriceCost);
            vh.grid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", goods1Id);
                    context.startActivity(intent);
                }
            });

            ToolsImage.setImage(goods1Image, vh.list1Image);
            vh.list1Name.setText(goods1Name);
            vh.list1Price.setText(goods1Price);
            vh.list1PriceCost.setText(goods1PriceCost);
            vh.list1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", goods1Id);
                    context.startActivity(intent);
                }
            });
        }

    }
}
