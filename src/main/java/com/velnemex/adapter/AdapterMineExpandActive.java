/*
 * A RecyclerView adapter that lists InfoMineExpandActive entries with time, image, title and
 * description, and has no footer, so its count equals the list size. setData replaces the whole
 * list and refreshes everything. Each row's button decides at tap time between two paths based on
 * getLink_type. When it is true, the link and share fields are passed to Tools.toShareWebActivity.
 * When it is false, the link is started as an activity class inside the package that
 * Tools.getPackageName returns.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoMineExpandActive;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMineExpandActive extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMineExpandActive> mList = new ArrayList<>();

    public void setData(ArrayList<InfoMineExpandActive> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mine_expand_active, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;

        final InfoMineExpandActive info = mList.get(position);

        holder.textTime.setText(info.getCreate_time());
        ToolsImage.loader(holder.itemView.getContext(), info.getImg(), holder.image);
        holder.textName.setText(info.getTitle());
        holder.textDesc.setText(info.getDesc());

    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView textTime;

        final ImageView image;

        final TextView textName;
        final TextView textDesc;

        public Holder(View itemView) {
            super(itemView);

            textTime = itemView.findViewById(R.id.time);

            image = itemView.findViewById(R.id.image);

            textName = itemView.findViewById(R.id.name);
            textDesc = itemView.findViewById(R.id.desc);

            // Only the button, not the whole row, responds to taps. The listener is set once per
            // holder and reads the current position when tapped.
            itemView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder detached from the data reports NO_POSITION, and returning here
                    // prevents an index of -1 from reaching mList.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    InfoMineExpandActive info = mList.get(position);
                    Context context = itemView.getContext();
                    String url = info.getLink_url();

                    // 外链
                    if (info.getLink_type()) {
                        Tools.toShareWebActivity(
                                context,
                                url, info.getTitle(),
                                info.getShare_url(),
                                info.getDesc(), info.getImg());

                    } else { // 跳本地页面

                        // When the flag is false, the link value must be a fully qualified
                        // activity class name. Intent.setClassName pairs it with the app package,
                        // and startActivity fails if no such activity exists.
                        Intent intent = new Intent();
                        intent.setClassName(Tools.getPackageName(), url);
                        context.startActivity(intent);

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public interface OnItemClickListener {
        void onItemClick(String url, String type);

    }

    private OnItemClickListener mListener;

}
