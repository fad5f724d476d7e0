/*
 * Feeds the goods ListView, binding each product's image, name, current price, struck-through old
 * price, highlighted profit and a buy button. The backing list is append-only: setGoodsdata adds
 * each batch to the end and refreshes, which is how paged results accumulate.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMallShop;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MallShopGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InfoMallShop.GoodsBean> goods;

    public MallShopGoodsAdapter(Context context) {
        this.context=context;
        // Starts empty so getCount returns 0 before any data arrives.
        this.goods=new ArrayList<>();
    }

    public void setGoodsdata(ArrayList<InfoMallShop.GoodsBean> goods){
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_mallshop_goods,null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else {
            viewHodel= (ViewHodel) convertView.getTag();
        }
        setViewData(viewHodel,position);
        return convertView;
    }

    private void setViewData(ViewHodel viewHodel, int position) {
        // These values are final because the click listener built below captures them.
        final InfoMallShop.GoodsBean goodsBean=goods.get(position);
        final String image = goodsBean.getDbgd_index_image();
        final String name = goodsBean.getDbgd_name();
        ToolsImage.setImage(image,viewHodel.dbgdimage);
        viewHodel.dbgdname.setText(name);
        viewHodel.dbgdprice.setText("¥"+goodsBean.getDbgd_price());
        viewHodel.dbgdoldprice.setText("¥"+goodsBean.getDbgd_old_price());
        // Builds text like 赚3.5元 for a profit of 3.5; the value passes through Float.valueOf, so a
        // whole number shows with a trailing .0.
        final String Profit = "赚"+Float.valueOf(goodsBean.getDbgd_profit())+"元";
        // Indices 1 and length-1 leave out the first and last characters, so in 赚3.5元 (length 5)
        // only positions 1 to 4, the amount, get the color 0xffff3355.
        ToolsText.setTextTwoColor(viewHodel.profit,Profit,1,Profit.length()-1, 0xffff3355);

        // setFlags replaces the paint's flags with strike-through plus anti-alias; it runs on
        // every bind, so recycled rows keep the old-price look.
        viewHodel.dbgdoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // A new listener is set on every bind so a recycled row's button acts on the item now
        // shown, opening the share screen with its share URL, name, image and a fixed message.
        viewHodel.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toShareActivity(goodsBean.getShare_url(),context,name,"我发现了好东西,不说出来感觉对不起你!",image);
            }
        });
    }

    class ViewHodel{
        private final ImageView dbgdimage;
        private final TextView dbgdname;
        private final TextView dbgdprice;
        private final TextView dbgdoldprice;
        private final TextView profit;
        private final View btn_buy;

        public ViewHodel(View view){
            dbgdimage= (ImageView) view.findViewById(R.id.image_dbgd_index_image);
            dbgdname= (TextView) view.findViewById(R.id.text_dbgd_name);
            dbgdprice= (TextView) view.findViewById(R.id.tet_dbgd_price);
            dbgdoldprice= (TextView) view.findViewById(R.id.text_dbgd_old_price);
            profit= (TextView) view.findViewById(R.id.text_dbgd_profit);
            btn_buy=  view.findViewById(R.id.btn_buy);
        }
    }

}
