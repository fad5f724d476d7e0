/*
 * Fills each row of a product-review list with the reviewer's avatar and nickname, the review
 * text, a line joining creation time and spec text, and up to five attached pictures. The caller
 * replaces the whole list through notifyDataChanged, and getView then binds by position, reusing
 * views through a ViewHolder stored as the row's tag. Each of the five picture views gets a click
 * listener that passes the row's picture list and that slot's fixed index to toImage.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 商城商品评论
 */
public class MyadapterMallComment extends BaseAdapter{

    private LayoutInflater layoutInflater;
    private ArrayList<InfoMallGoodsComment> list;

    public MyadapterMallComment(Context context) {
        layoutInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and redraws; a null list would make getCount throw.
     */
    public void notifyDataChanged(ArrayList<InfoMallGoodsComment> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so rows are never looked up
     * through the adapter.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView==null) {
            // Only a freshly inflated row looks up its views; a recycled row takes them from the
            // holder stored in its tag below.
            convertView = layoutInflater.inflate(R.layout.list_mall_comment, null);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.list_mall_comment_image);
            holder.textName = (TextView) convertView.findViewById(R.id.list_mall_comment_name);
            holder.textMsg = (TextView) convertView.findViewById(R.id.list_mall_comment_msg);
            holder.imageAll = (LinearLayout) convertView.findViewById(R.id.list_mall_comment_image_all);
            holder.image0 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image0);
            holder.image1 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image3);
            holder.image4 = (ImageView) convertView.findViewById(R.id.list_mall_comment_image4);
            holder.textTime = (TextView) convertView.findViewById(R.id.list_mall_comment_time);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        InfoMallGoodsComment info = list.get(position);
        holder.textName.setText(info.getUser_nickname());
        ToolsImage.setImage(info.getUser_headimgurl(), holder.image, 100);
        holder.textMsg.setText(info.getGdc_contents());
        String gdc_create_time = info.getGdc_create_time();
        String gdc_spec_text = info.getGdc_spec_text();
        // Time and spec share one text view, four spaces apart; if either getter returns null,
        // Java string concatenation shows the word null in its place.
        holder.textTime.setText(gdc_create_time + "    " + gdc_spec_text);

        final ArrayList<String> listImage = info.getGdc_images();
        // getGdc_images must not return null, since isEmpty is called on it directly. With no
        // pictures the strip is GONE and takes no space in the row.
        if(listImage.isEmpty()){
            holder.imageAll.setVisibility(View.GONE);
        }else{
            holder.imageAll.setVisibility(View.VISIBLE);
            final int size = listImage.size();
            // Walks the first five children of the picture strip, which the cast requires to be
            // ImageViews. With three pictures, children 0 to 2 show them and 3 and 4 become
            // INVISIBLE, keeping their space so the thumbnails stay in place; pictures beyond the
            // fifth are not shown.
            for(int i=0; i< 5; i++){
                ImageView image = (ImageView) holder.imageAll.getChildAt(i);
                if(i < size){
                    image.setVisibility(View.VISIBLE);
                    ToolsImage.setImage(listImage.get(i), image);
                }else{
                    image.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The five listeners are reassigned on every bind so each captures this row's listImage
        // rather than the list of the review the recycled view showed before; each passes its slot
        // index, 0 to 4.
        holder.image0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(listImage, 0);
            }
        });
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(listImage, 1);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(listImage, 2);
            }
        });
        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(listImage, 3);
            }
        });
        holder.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toImage(listImage, 4);
            }
        });

        return convertView;
    }

    private void toImage(ArrayList<String> listImage, int position){
        if(!listImage.isEmpty()){

        }
        Log.e("", "__" + listImage.isEmpty() + "__" + position);
    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        ImageView image;
        TextView textName;
        TextView textMsg;

        LinearLayout imageAll;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;

        TextView textTime;
    }
}
