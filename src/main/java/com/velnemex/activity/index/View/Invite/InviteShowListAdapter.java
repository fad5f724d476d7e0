/*
 * RecyclerView adapter that shows a fixed list of three drawable icons and reports which one was
 * tapped. CraeteData fills the list and refreshes the view. getItemCount reads that list, so
 * CraeteData must be called before the RecyclerView lays out its items. Tapping an icon passes its
 * bound position to the listener set through setOnItemClickListener.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class InviteShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Integer> icons;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public void CraeteData(){
        icons = new ArrayList<>();
        icons.add(R.mipmap.icon_index_yqzq_item1);
        icons.add(R.mipmap.icon_index_yqzq_item2);
        icons.add(R.mipmap.icon_index_yqzq_item3);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured from the parent here and reused by onBindViewHolder to load the
        // drawables.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_invite_showlist,parent,false);

        return new InviteShowListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InviteShowListHolder inviteShowListHolder = (InviteShowListHolder)holder;
        Drawable drawable = context.getResources().getDrawable(icons.get(position));
        inviteShowListHolder.inviteShowImage.setImageDrawable(drawable);
        // position is fixed at bind time, and setOnItemClickListener must have been called before
        // any tap reaches this listener.
        inviteShowListHolder.inviteShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.ItemClickListener(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This throws if CraeteData has not been called, since icons is only created there.
        return icons.size();
    }

    class InviteShowListHolder extends RecyclerView.ViewHolder{

        private ImageView inviteShowImage;

        public InviteShowListHolder(View itemView) {
            super(itemView);
            CreateViewHolder(itemView);
        }

        private void CreateViewHolder(View itemView){
            inviteShowImage = (ImageView)itemView.findViewById(R.id.image_item_invite_showimage);
        }
    }

    public interface OnItemClickListener{
        void ItemClickListener(View v,int possition);
    }
}
