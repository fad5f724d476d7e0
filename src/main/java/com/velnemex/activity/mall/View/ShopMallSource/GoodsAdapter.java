/*
 * Displays goods in one item layout that holds both a single-goods list row and a two-goods grid
 * row, and shows whichever matches the current mode. The setters replace, append to or clear the
 * held list and then notify. getCount and getView derive the rows from that list and the mode
 * flag, so grid mode packs two goods into each row. A tap on a goods cell opens its detail through
 * Tools.toCommodity, while a tap on an add button passes the goods id to the ListAddClickListener
 * set through setListadd. Rows are recycled through a MyViewHolder stored in each row's tag.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * The click listeners look up goods by index when tapped, so changes to the list after binding
 * change what a tap on an already-bound row opens.
 */
class GoodsAdapter extends BaseAdapter {
    private ArrayList<MyInfoSourceIndexGoods> goods;//货源商品列表
    private boolean isgrid;//判断当前显示类型
    /**
     * Must be set through setListadd before any add button is tapped, because the listeners call
     * it without a null check.
     */
    private ListAddClickListener clickListener;

    private Context context;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Description:设置初始商品列表
     *
     * @param goods
     */
    public void setGoodsData(ArrayList<MyInfoSourceIndexGoods> goods) {
        // Keeps the caller's list object itself, so later addAll or clear calls here also change
        // the caller's list, and changes made by the caller show up here.
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * Description:接受分类数据
     *
     * @param goods
     */
    public void setAreaGoodsData(ArrayList<MyInfoSourceIndexGoods> goods) {
        // The first batch becomes the list and later batches are appended; for example, 10 goods
        // followed by 6 more give 16.
        if (this.goods == null)
            this.goods = goods;
        else
            this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Description:添加更多商品
     *
     * @param goods
     */
    public void addMoreGoodsData(ArrayList<MyInfoSourceIndexGoods> goods) {
        // Appends to the held list, so one of the setters must have run first; with no list held
        // yet, this throws a NullPointerException.
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Description:设置new商品
     *
     * @param goods
     */
    public void setnewGoodsData(ArrayList<MyInfoSourceIndexGoods> goods) {
        // Replaces the contents in place rather than the list reference, and like addMoreGoodsData
        // it needs a list already held.
        this.goods.clear();
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Description:清除数据
     *
     * @param goods
     */
    public void ClearAarray(ArrayList<MyInfoSourceIndexGoods> goods) {
        // Empties the held list without notifying, so the shown rows stay until a later notify.
        if (this.goods != null) {
            this.goods.clear();
        }
    }

    public void setListModel(boolean isgrid) {
        // The row count differs between the two modes, so the notify makes the view rebuild its
        // rows.
        this.isgrid = isgrid;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With no list held, the count stays 1, which gives one row that getView leaves unbound.
        int count = 1;

        if (isgrid) {
            if (goods != null) {
                // Grid mode rounds up: 5 goods give 5/2+1 = 3 rows and 4 goods give 2, while an
                // empty list gives 0 rows in either mode.
                if (goods.size() % 2 != 0)
                    count = goods.size() / 2 + 1;
                else count = goods.size() / 2;
            }
        } else {
            if (goods != null) {
                count = goods.size();
            }
        }

        return count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder is
        // taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_categories_listitem, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);//绑定ViewHolder对象
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        if (null != goods) {//判断加载类型  grid/list

            // Both containers are set on every bind, because a recycled row may still be showing
            // the other mode.
            if (isgrid) {
                viewHolder.grid.setVisibility(View.VISIBLE);
                viewHolder.list.setVisibility(View.GONE);
                setGridViewdata(viewHolder, position);
            } else {
                viewHolder.list.setVisibility(View.VISIBLE);
                viewHolder.grid.setVisibility(View.GONE);
                setListViewdata(viewHolder, position);
            }
        }
        return convertView;
    }

    private void setGridViewdata(MyViewHolder viewHolder, final int position) {
        // For example, row 2 starts at goods 4 and also shows goods 5 if it exists.
        final int index = position * 2;//每行两个商品，取出第1个的位置

        // 商品图片
        ToolsImage.setImage(goods.get(index).getDbgd_tbimage(), viewHolder.dbgd_tbimage1);
        viewHolder.dbgd_name1.setText(goods.get(index).getDbgd_name());
        // Float.valueOf decides how the price is printed, so 12.50 shows as "¥12.5" and 12 as
        // "¥12.0".
        viewHolder.dbgd_price1.setText("¥" + Float.valueOf(goods.get(index).getDbgd_price()));
        viewHolder.brokerage1.setText("佣金¥" + Float.valueOf(goods.get(index).getBrokerage()));//佣金
        viewHolder.sellerc_count1.setText(goods.get(index).getSellers_count() + "人在卖");//在卖人数

        // The listeners are set again on each bind so a recycled row never keeps another row's
        // index, and they look up the goods only when tapped.
        viewHolder.grid1.setOnClickListener(new View.OnClickListener() {//商品1跳转
            @Override
            public void onClick(View v) {
                Tools.toCommodity(context, goods.get(index).getDbgd_id(), 2);
            }
        });
        viewHolder.gridadd1.setOnClickListener(new View.OnClickListener() {//加入卖货按钮1
            @Override
            public void onClick(View v) {
                clickListener.addData(goods.get(index).getDbgd_id());
            }
        });

        // The second cell is hidden only when the first cell holds the last goods; with 5 goods,
        // row 2 has index 4 and size 5, so only one cell shows. Otherwise the cell is made visible
        // again, because a recycled row may have hidden it.
        if (goods.size() != index + 1) { //第1个不是最后一个时
            //页面显示第2个信息
            viewHolder.grid2.setVisibility(View.VISIBLE);

            // 商品图片
            ToolsImage.setImage(goods.get(index + 1).getDbgd_tbimage(), viewHolder.dbgd_tbimage2);
            viewHolder.dbgd_name2.setText(goods.get(index + 1).getDbgd_name());
            viewHolder.dbgd_price2.setText("¥" + Float.valueOf(goods.get(index + 1).getDbgd_price()));
            viewHolder.brokerage2.setText("佣金¥" + Float.valueOf(goods.get(index + 1).getBrokerage()));//佣金
            viewHolder.sellerc_count2.setText(goods.get(index + 1).getSellers_count() + "人在卖");//在卖人数

            viewHolder.grid2.setOnClickListener(new View.OnClickListener() {//商品2跳转
                @Override
                public void onClick(View v) {
                    Tools.toCommodity(context, goods.get(index + 1).getDbgd_id(), 2);
                }
            });
            viewHolder.gridadd2.setOnClickListener(new View.OnClickListener() {//加入卖货按钮2
                @Override
                public void onClick(View v) {
                    clickListener.addData(goods.get(index + 1).getDbgd_id());
                }
            });

        } else {
            viewHolder.grid2.setVisibility(View.GONE);
        }
    }

    /**
     * In list mode the position is the goods index directly.
     */
    private void setListViewdata(MyViewHolder viewHolder, final int position) {
        // 商品图片
        ToolsImage.setImage(goods.get(position).getDbgd_tbimage(), viewHolder.dbgd_tbimage);
        viewHolder.dbgd_name.setText(goods.get(position).getDbgd_name());
        viewHolder.dbgd_price.setText("¥" + Float.valueOf(goods.get(position).getDbgd_price()));
        viewHolder.brokerage.setText("佣金¥" + Float.valueOf(goods.get(position).getBrokerage()));//佣金
        viewHolder.sellerc_count.setText(goods.get(position).getSellers_count() + "人在卖");//在卖人数

        viewHolder.list.setOnClickListener(new View.OnClickListener() {//商品跳转
            @Override
            public void onClick(View v) {
                Tools.toCommodity(context, goods.get(position).getDbgd_id(), 2);
            }
        });
        viewHolder.listadd.setOnClickListener(new View.OnClickListener() {//加入卖货按钮
            @Override
            public void onClick(View v) {
                clickListener.addData(goods.get(position).getDbgd_id());
            }
        });
    }

    public void setListadd(ListAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the views of the list row and of both grid cells, found once from the inflated layout
     * so that binding does not search for them again.
     */
    class MyViewHolder {
        //LIST
        private final TextView dbgd_name;
        private final ImageView dbgd_tbimage;
        private final TextView dbgd_price;
        private final TextView brokerage;
        private final TextView sellerc_count;
        private final View listadd;

        //GRID
        private final TextView dbgd_name1;
        private final ImageView dbgd_tbimage1;
        private final TextView dbgd_price1;
        private final TextView brokerage1;
        private final TextView sellerc_count1;

        private final TextView dbgd_name2;
        private final ImageView dbgd_tbimage2;
        private final TextView dbgd_price2;
        private final TextView brokerage2;
        private final TextView sellerc_count2;

        private final View gridadd1;
        private final View gridadd2;

        private final View grid;
        private final View grid1;
        private final View grid2;
        private final View list;

        public MyViewHolder(View itemView) {
            dbgd_name = (TextView) itemView.findViewById(R.id.Dbgd_Name);
            dbgd_name1 = (TextView) itemView.findViewById(R.id.Dbgd_Name1);
            dbgd_name2 = (TextView) itemView.findViewById(R.id.Dbgd_Name2);

            dbgd_tbimage = (ImageView) itemView.findViewById(R.id.Dbgd_Tbimage);
            dbgd_tbimage1 = (ImageView) itemView.findViewById(R.id.Dbgd_Tbimage1);
            dbgd_tbimage2 = (ImageView) itemView.findViewById(R.id.Dbgd_Tbimage2);

            dbgd_price = (TextView) itemView.findViewById(R.id.Dbgd_Price);
            dbgd_price1 = (TextView) itemView.findViewById(R.id.Dbgd_Price1);
            dbgd_price2 = (TextView) itemView.findViewById(R.id.Dbgd_Price2);

            brokerage = (TextView) itemView.findViewById(R.id.brokerage);
            brokerage1 = (TextView) itemView.findViewById(R.id.brokerage1);
            brokerage2 = (TextView) itemView.findViewById(R.id.brokerage2);

            sellerc_count = (TextView) itemView.findViewById(R.id.Sellers_Count);
            sellerc_count1 = (TextView) itemView.findViewById(R.id.Sellers_Count1);
            sellerc_count2 = (TextView) itemView.findViewById(R.id.Sellers_Count2);

            grid = itemView.findViewById(com.velnemex.base.R.id.gridview);
            grid1 = itemView.findViewById(R.id.gridview1);
            grid2 = itemView.findViewById(R.id.gridview2);
            listadd = itemView.findViewById(R.id.linelayout_categories_add);
            gridadd1 = itemView.findViewById(R.id.linelayout_categories_add1);
            gridadd2 = itemView.findViewById(R.id.linelayout_categories_add2);
            list = itemView.findViewById(R.id.listview);
        }
    }

    /**
     * Receives the goods id of the add button that was tapped.
     */
    interface ListAddClickListener {
        void addData(String string);
    }
}
