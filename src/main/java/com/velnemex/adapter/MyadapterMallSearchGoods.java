/*
 * Shows search-result goods two per row, in a grid style or a list style, from one row layout that
 * holds both. Each adapter position covers the goods at indexes 2·position and 2·position+1, so
 * getCount returns the number of rows, not the number of goods. getView fills both styles' views
 * for the pair and only toggles which container is visible from isListview, so switching styles
 * through setListviewVisibly needs just a redraw. A tap on either cell, in either style, opens
 * that goods by id through Tools.toCommodity.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallSearchGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

/**
 *
 * 搜索结果 商品
 *
 */
public class MyadapterMallSearchGoods extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MyinfoMallSearchGoods> listGoods;
    /**
     * True shows the list-style container; false, the default, shows the grid-style one.
     */
    private boolean isListview;

    /**
     * Height given to both grid images, fixed once in the constructor.
     */
    private int gridImageHeight;

    public MyadapterMallSearchGoods(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listGoods = new ArrayList<>();
        // Half the screen width minus what ToolsSize.getSize returns for 21; for example, a
        // 1080-pixel screen and a result of 63 give 540 − 63 = 477. Using it as the image height
        // makes each grid image as tall as this estimated cell width.
        int itemWidth = ToolsSize.getScreenWidth()/2 - ToolsSize.getSize(21.0F);
        gridImageHeight = itemWidth;
    }

    /**
     * Keeps the caller's list reference; getCount and getView index into it directly, so it must
     * not be null.
     */
    public void notifyDataChanged(ArrayList<MyinfoMallSearchGoods> list){
        this.listGoods = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the newly chosen container becomes the visible one.
     */
    public void setListviewVisibly(boolean visibly){
        this.isListview = visibly;
        notifyDataSetChanged();
    }
    public boolean getListviewVisibly() {
        return isListview;
    }

    /**
     * Adding 0.5 before halving and rounding gives ceil(n/2): 5 goods give round(2.75) = 3 rows, 4
     * give round(2.25) = 2, 1 gives round(0.75) = 1 and 0 gives round(0.25) = 0. Math.round
     * returns a long here, hence the int cast.
     */
    @Override
    public int getCount() {
        //每行两项，即 n/2 向上取整
        return (int) Math.round((listGoods.size() + 0.5)/2);
    }

    /**
     * getItem returns null and getItemId returns 0 for every position; taps are handled by
     * listeners bound in getView, not by item lookup.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates the combined layout, and initView stores its holder as the tag that
        // the else branch reads back on recycled rows.
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_mall_goods_grid, null);
            initView(view, holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        /** 加载控制 */
        //控制显示
        if(isListview){
            // Both containers are always filled below; only their visibility follows isListview,
            // and GONE drops the hidden one from the layout.
            holder.list.setVisibility(View.VISIBLE);
            holder.grid.setVisibility(View.GONE);
        }else{
            holder.grid.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.GONE);
        }
        //当前行第一项的下标
        int dPos = position * 2;

        /** 控制第一项 */
        MyinfoMallSearchGoods info0 = listGoods.get(0 + dPos);
        // Slot 0 always exists: position is below getCount, so dPos is at most size − 1 (with 5
        // goods the last row has dPos 4).
        final String goodsId0 = info0.getGoodsId();
        final String image0 = info0.getImage();
        final String name0 = info0.getName();
        // Brokerage and price get a ￥ prefix here, while PriceCost is shown as returned, struck
        // through by initView.
        final String brokerage0 = "返佣 ￥" + info0.getBrokerage();
        final String price0 = "￥" + info0.getPrice();
        final String PriceCost0 = info0.getPriceCost();
        //图片
        ToolsImage.setImage(image0, holder.grid0Image);
        //文字
        holder.grid0Name.setText(name0);
        holder.grid0Brokerage.setText(brokerage0);
        holder.grid0Price.setText(price0);
        holder.grid0PriceCost.setText(PriceCost0);
        //监听
        holder.grid0.setOnClickListener(new View.OnClickListener() {
            // Listeners are reassigned on every bind so they capture this row's goods id rather
            // than one left over from the recycled row; the grid and list cells for the same goods
            // open the same id.
            @Override
            public void onClick(View v) {
                Tools.toCommodity(context, goodsId0, 1);
            }
        });

        //图片
        ToolsImage.setImage(image0, holder.list0Image);
        //文字
        holder.list0Name.setText(name0);
        holder.list0Brokerage.setText(brokerage0);
        holder.list0Price.setText(price0);
        holder.list0PriceCost.setText(PriceCost0);
        // Only the list style shows sales and collect counts; the grid style has no views for
        // them.
        holder.list0Sales.setText("销量：" + info0.getSalesNum());
        holder.list0Collect.setText("收藏：" + info0.getCollectNum());
        //监听
        holder.list0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toCommodity(context, goodsId0, 1);
            }
        });

        //判断是否超出
        if((dPos + 1) == listGoods.size()){
            // True only on the last row when the goods count is odd: with 5 goods, row 2 has dPos
            // 4 and 4 + 1 = 5. INVISIBLE rather than GONE keeps the empty half's space in the
            // layout.
            holder.grid1.setVisibility(View.INVISIBLE);
            holder.list1.setVisibility(View.INVISIBLE);
        }else{
            // A recycled view may have had its second cell hidden, so both styles' second cells
            // are made visible again before they are filled.
            holder.grid1.setVisibility(View.VISIBLE);
            holder.list1.setVisibility(View.VISIBLE);

            /** 控制第二项 */
            MyinfoMallSearchGoods info1 = listGoods.get(1 + dPos);
            // Same binding as the first goods, applied to the second goods of the pair, at index
            // dPos + 1.
            final String goodsId1 = info1.getGoodsId();
            final String image1 = info1.getImage();
            final String name1 = info1.getName();
            final String brokerage1 = "返佣 ￥" + info1.getBrokerage();
            final String price1 = "￥" + info1.getPrice();
            final String PriceCost1 = info1.getPriceCost();
            //图片
            ToolsImage.setImage(image1, holder.grid1Image);
            //文字
            holder.grid1Name.setText(name1);
            holder.grid1Brokerage.setText(brokerage1);
            holder.grid1Price.setText(price1);
            holder.grid1PriceCost.setText(PriceCost1);
            //监听
            holder.grid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toCommodity(context, goodsId1, 1);
                }
            });

            //图片
            ToolsImage.setImage(image1, holder.list1Image);
            //文字
            holder.list1Name.setText(name1);
            holder.list1Brokerage.setText(brokerage1);
            holder.list1Price.setText(price1);
            holder.list1PriceCost.setText(PriceCost1);
            holder.list1Sales.setText("销量：" + info1.getSalesNum());
            holder.list1Collect.setText("收藏：" + info1.getCollectNum());
            //监听
            holder.list1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toCommodity(context, goodsId1, 1);
                }
            });
        }

        return view;
    }

    /**
     * Looks up every grid and list view once per inflated row and applies the settings that
     * persist across recycling: the fixed grid image height and the strike-through on both styles'
     * PriceCost text. It must end by storing the holder as the tag, since getView reads it back
     * for recycled rows.
     */
    private void initView(View view, ViewHolder holder){
        /** 初始化 */
        holder.grid = view.findViewById(R.id.list_mall_goods_grid);
        holder.grid0 = view.findViewById(R.id.list_mall_goods_grid0);
        holder.grid0Image = (ImageView) view.findViewById(R.id.list_mall_goods_grid0_image);
        holder.grid0Name = (TextView) view.findViewById(R.id.list_mall_goods_grid0_mame);
        holder.grid0Brokerage = (TextView) view.findViewById(R.id.list_mall_goods_grid0_brokerage);
        holder.grid0PriceCost = (TextView) view.findViewById(R.id.list_mall_goods_grid0_priceCost);
        holder.grid0Price = (TextView) view.findViewById(R.id.list_mall_goods_grid0_price);

        holder.grid1 = view.findViewById(R.id.list_mall_goods_grid1);
        holder.grid1Image = (ImageView) view.findViewById(R.id.list_mall_goods_grid1_image);
        holder.grid1Name = (TextView) view.findViewById(R.id.list_mall_goods_grid1_mame);
        holder.grid1Brokerage = (TextView) view.findViewById(R.id.list_mall_goods_grid1_brokerage);
        holder.grid1PriceCost = (TextView) view.findViewById(R.id.list_mall_goods_grid1_priceCost);
        holder.grid1Price = (TextView) view.findViewById(R.id.list_mall_goods_grid1_price);

        // A single params object, full width and gridImageHeight tall, is shared by both grid
        // images.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gridImageHeight);
        holder.grid0Image.setLayoutParams(params);
        holder.grid1Image.setLayoutParams(params);

        // OR-ing the flag into the current paint flags adds strike-through without clearing the
        // others; doing it once here is enough because the paint stays with the TextView when the
        // row is recycled.
        holder.grid0PriceCost.getPaint().setFlags(holder.grid0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.grid1PriceCost.getPaint().setFlags(holder.grid1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.list = view.findViewById(R.id.list_mall_goods_list);
        holder.list0 = view.findViewById(R.id.list_mall_goods_list0);
        holder.list0Image = (ImageView) view.findViewById(R.id.list_mall_goods_list0_image);
        holder.list0Name = (TextView) view.findViewById(R.id.list_mall_goods_list0_mame);
        holder.list0Brokerage = (TextView) view.findViewById(R.id.list_mall_goods_list0_brokerage);
        holder.list0PriceCost = (TextView) view.findViewById(R.id.list_mall_goods_list0_priceCost);
        holder.list0Price = (TextView) view.findViewById(R.id.list_mall_goods_list0_price);
        holder.list0Sales = (TextView) view.findViewById(R.id.list_mall_goods_list0_sales);
        holder.list0Collect = (TextView) view.findViewById(R.id.list_mall_goods_list0_collect);

        holder.list1 = view.findViewById(R.id.list_mall_goods_list1);
        holder.list1Image = (ImageView) view.findViewById(R.id.list_mall_goods_list1_image);
        holder.list1Name = (TextView) view.findViewById(R.id.list_mall_goods_list1_mame);
        holder.list1Brokerage = (TextView) view.findViewById(R.id.list_mall_goods_list1_brokerage);
        holder.list1PriceCost = (TextView) view.findViewById(R.id.list_mall_goods_list1_priceCost);
        holder.list1Price = (TextView) view.findViewById(R.id.list_mall_goods_list1_price);
        holder.list1Sales = (TextView) view.findViewById(R.id.list_mall_goods_list1_sales);
        holder.list1Collect = (TextView) view.findViewById(R.id.list_mall_goods_list1_collect);

        holder.list0PriceCost.getPaint().setFlags(holder.list0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.list1PriceCost.getPaint().setFlags(holder.list1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        view.setTag(holder);
    }

    /**
     * Holds the grid and list containers and, for each, the views of the left (0) and right (1)
     * cells.
     */
    private class ViewHolder{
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
}
