/*
 * Fills a grid of a shop's goods; each cell shows a thumbnail, name and price. Tapping a cell
 * opens IndexStoreCommodityActivity for that item. The image height is computed once in the
 * constructor from the screen width and applied when each cell is first inflated.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.index.IndexStoreCommodityActivity;
import com.velnemex.info.MyinfoIndexShop;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

public class MyadapterIndexShopGrid extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list reference, not a copy; the adapter only reads it.
     */
    private ArrayList<MyinfoIndexShop.Goods> listGoods;
    private Context context;
    private int imageSize;

    private class ViewHolder {
        ImageView image;
        TextView name, price;
        View layout;
    }

    public MyadapterIndexShopGrid(Context context, ArrayList<MyinfoIndexShop.Goods> listGoods) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listGoods = listGoods;
        // Image height is half the screen width less a margin. For example, on a 1080-pixel-wide
        // screen where getSize(18.0F) returns 54, imageSize = 540 - 54 = 486 pixels.
        imageSize = ToolsSize.getScreenWidth() / 2 - ToolsSize.getSize(18.0F);
    }

    @Override
    public int getCount() {
        return listGoods.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_index_shop_grid, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyinfoIndexShop.Goods goods = listGoods.get(position);

        ToolsImage.setImage(goods.getDbgd_tbimage(), holder.image);

        holder.name.setText(goods.getDbgd_name());
        holder.price.setText(goods.getDbgd_price());

        // A new listener on each bind captures this position's goods, so a recycled cell opens the
        // item it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
                // The detail screen receives the id as "gid" and the thumbnail URL as "image".
                intent.putExtra("gid", goods.getDbgd_id());
                intent.putExtra("image", goods.getDbgd_tbimage());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the views in the holder and fixes the image height. It runs only for newly inflated
     * cells, so recycled cells keep the height set at inflation.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.layout = convertView.findViewById(R.id.list_index_shop_layout);

        holder.image = (ImageView) convertView.findViewById(R.id.list_index_shop_image);

        holder.name = (TextView) convertView.findViewById(R.id.list_index_shop_name);
        holder.price = (TextView) convertView.findViewById(R.id.list_index_shop_price);

        // The image width fills the cell and its height is imageSize.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imageSize);
        holder.image.setLayoutParams(params);

        convertView.setTag(holder);
    }
}
