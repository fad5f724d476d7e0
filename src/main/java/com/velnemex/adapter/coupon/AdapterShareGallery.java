/*
 * Shows a row of shareable images, each with a check mark; a click makes the tapped image the only
 * checked one. The host passes an ITGallery at construction and learns the chosen URL through
 * setImage, which the adapter calls while binding a checked item. setData copies the given items
 * into the adapter's own list and rebinds everything.
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.coupon.InfoImage;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterShareGallery extends RecyclerView.Adapter<AdapterShareGallery.ViewHolder> {

    //图片分享
    private List<InfoImage> mInfoImageList = new ArrayList<>();
    private Context mContext;
    private ITGallery mItGallery;

    public AdapterShareGallery(Context context, ITGallery itGallery) {
        mContext = context;
        mItGallery = itGallery;
    }

    public void setData(List<InfoImage> infoImageList) {
        mInfoImageList.clear();
        mInfoImageList.addAll(infoImageList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear only after the
     * next rebind.
     */
    public List<InfoImage> getListData() {
        return mInfoImageList;
    }

    @NonNull
    @Override
    public AdapterShareGallery.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_grallery_item, null);
        return new AdapterShareGallery.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterShareGallery.ViewHolder holder, final int position) {
        ToolsImage.loader(mContext, mInfoImageList.get(position).getImageUrl(), holder.mImgGalleryItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item first leaves one checked image; notifyDataSetChanged then
                // rebinds all rows, so the new check mark appears and setImage receives the tapped
                // image's URL.
                for (InfoImage image : mInfoImageList) {
                    image.setCheck(false);
                }
                mInfoImageList.get(position).setCheck(true);
                AdapterShareGallery.this.notifyDataSetChanged();
            }
        });

        // setImage runs on each bind of a checked item, so it can fire again when that row scrolls
        // back into view, and it is not called while no item is checked.
        if (mInfoImageList.get(position).isCheck()) {
            holder.mCheckBox.setImageResource(R.drawable.check);
            mItGallery.setImage(mInfoImageList.get(position).getImageUrl());
        } else {
            holder.mCheckBox.setImageResource(R.drawable.check_non);
        }

    }

    @Override
    public int getItemCount() {
        return mInfoImageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgGalleryItem;
        private final ImageView mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgGalleryItem = (ImageView) itemView.findViewById(R.id.img_gallery_item);
            mCheckBox = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }

    public interface ITGallery {
        void setImage(String imgUrl);
    }
}
