/*
 * Supplies the image items of a banner Gallery, loading each banner's image into a recycled item
 * view and drawing the currently selected index full size while insetting the others. The owner
 * sets the data with setBannerData before the list queries it, then reports selection changes
 * through setBannerPosition.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class GalleryBannerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoMallIndex.BannersBean> banners;
    /**
     * Index of the selected banner; it starts at 0 and setViewData compares every bound position
     * against it.
     */
    private int position;

    public GalleryBannerAdapter(Context context){
        this.context =context;
    }

    public void setBannerData(ArrayList<MyinfoMallIndex.BannersBean> banners){
        this.banners= banners;
        notifyDataSetChanged();

    }

    /**
     * Called on each gallery selection; notifyDataSetChanged rebinds the visible items so the
     * previous selection loses its full-size look.
     */
    public void setBannerPosition(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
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
            convertView= LayoutInflater.from(context).inflate(R.layout.item_mallshop_banner,null);
            viewHodel =new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else {
            viewHodel= (ViewHodel) convertView.getTag();
        }
        setViewData(viewHodel,position);
        return convertView;
    }

    private void setViewData(ViewHodel viewHodel, int position) {
        ToolsImage.loader(context,banners.get(position).getImage(),viewHodel.bannerimg);
        // The selected item fills its view; every other item gets 20 px left and right and 50 px
        // top and bottom padding, which shrinks its image.
        if(this.position==position){
            viewHodel.bannerimg.setPadding(0,0,0,0);
            viewHodel.bannerimg.setBackgroundColor(Color.alpha(1));
        }else {
            viewHodel.bannerimg.setPadding(20,50,20,50);
        }
    }

    class ViewHodel{
        private final ImageView bannerimg;

        public ViewHodel (View view){
            bannerimg= (ImageView) view.findViewById(R.id.image_mallshop_bannerimg);
        }
    }

}
