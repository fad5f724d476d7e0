/*
 * A RecyclerView adapter that shows a list of mall entries, each as a name and an image.
 * setlistdata swaps in the whole backing list and rebinds every row. onCreateViewHolder inflates
 * the row layout and MyViewHolder looks up its three views once. onBindViewHolder fills those
 * views and sends row taps to the listener registered through setOnItemListClickListener, passing
 * the row's position and holder.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MallShopListAdapter extends RecyclerView.Adapter<MallShopListAdapter.MyViewHolder> {

    private OnItemListClickListener onItemListClickListener;
    private ArrayList<MyinfoMallIndex.ListBean> lists;
    private LayoutInflater inflater;
    private Context mContext;
    public MallShopListAdapter(Context context) {
        mContext=context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show only after another
     * notify call.
     */
    public void setlistdata(ArrayList<MyinfoMallIndex.ListBean> lists){
        this.lists=lists;
        //调取通知刷新
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has been
        // set.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.showname.setText(lists.get(position).getName());
        ToolsImage.setImage(lists.get(position).getImage(),holder.showimage);
        //接口回调
        holder.itemlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound; a rebind installs a
                // fresh listener with the current position.
                onItemListClickListener.Click(position,holder);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建出view
        View view = inflater.inflate(R.layout.item_mallshop_list,parent,false);

        // The holder finds its child views here, once per created row rather than on every bind.
        return new MyViewHolder(view);
    }

    public void setOnItemListClickListener(OnItemListClickListener onItemListClickListener){
        this.onItemListClickListener=onItemListClickListener ;
    }

    //添加接口，设置静态
    interface OnItemListClickListener{
        void Click(int position, MyViewHolder holder);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView showimage;

        private final TextView showname;

        private final View itemlist;

        /**
         * These ids must exist in item_mallshop_list, the layout inflated in onCreateViewHolder.
         */
        public MyViewHolder(View view) {
            super(view);
            showimage = (ImageView) view.findViewById(R.id.image_item_showimage);
            showname = (TextView) view.findViewById(R.id.text_item_showname);
            itemlist = view.findViewById(R.id.layout_item_list);
        }
    }

}
