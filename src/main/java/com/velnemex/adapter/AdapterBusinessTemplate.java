/*
 * Lists templates, each with a preview image, a title and a check box; setCheckChange moves the
 * single check mark and redraws only the affected rows. Taps do not change state locally. The
 * check box reverts itself and reports the template's tpl_index, and the preview button reports
 * the whole entry, both through the optional listener. Each row is padded by the parity of its
 * position, so alternate positions get mirrored left and right padding.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessTemplate;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessTemplate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoBusinessTemplate> mList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setData(ArrayList<InfoBusinessTemplate> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the first other checked entry it finds and stops, so it relies on at most one entry
     * being checked beforehand. It then marks pos and redraws only those two rows. pos must be a
     * valid index, or get throws.
     */
    public void setCheckChange(int pos) {
        int len = mList.size();
        for (int i = 0 ; i < len ; i++) {
            if (i != pos) {
                InfoBusinessTemplate data = mList.get(i);
                if (data.isCheck()) {
                    data.setCheck(false);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        mList.get(pos).setCheck(true);
        notifyItemChanged(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent , int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.list_business_template , parent , false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final Context context = viewHolder.itemView.getContext();
        final InfoBusinessTemplate data = mList.get(position);
        final Holder holder = (Holder) viewHolder;

        ToolsImage.loader(context , data.getPreview() , holder.image);
        holder.name.setText(data.getTitle());
        holder.check.setChecked(data.isCheck());

        // Dimension resources are returned in pixels as floats and truncated to int here.
        final int d18 = (int) context.getResources().getDimension(R.dimen.d18);
        final int d36 = (int) context.getResources().getDimension(R.dimen.d36);

        boolean isOddNumber = Tools.isOddNumber(position);

        // When isOddNumber is true, the row gets d18 on the left and d36 on the right, and the
        // inner views are padded on the right only. Otherwise every side is mirrored, so
        // neighbouring positions pad toward opposite sides.
        holder.layout.setPadding(isOddNumber ? d18 : d36 , 0 , isOddNumber ? d36 : d18 , 0);
        holder.name.setPadding(isOddNumber ? 0 : d18 , 0 , isOddNumber ? d18 : 0 , 0);
        holder.layout0.setPadding(isOddNumber ? 0 : d18 , 0 , isOddNumber ?d18:0, 0);

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemPreview(v , position , data);
                }
            }
        });
        // A checked entry's box is disabled, so the current choice cannot be tapped off.
        holder.check.setEnabled(!data.isCheck());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the box's own toggle so its state keeps following data.isCheck(). The box
                // changes only after the data is updated, for example through setCheckChange, and
                // the row is bound again.
                holder.check.setChecked(false);
                if (mListener != null && !data.isCheck()) {
                    mListener.onItemCheck(v , position , data.getTpl_index());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Both callbacks are optional; while no listener is set, these taps do nothing.
     */
    public interface OnItemClickListener {
        //模板预览
        void onItemPreview(View v , int position , InfoBusinessTemplate data);

        //模板选择
        void onItemCheck(View v, int position, String  tplIndex);
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final View layout;
        private final ImageView image;  //图片
        private final TextView name;    //名称
        private final CheckBox check;   //选择
        private final View layout0;
        private final View btn;         //按钮

        public Holder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout);

            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            check = (CheckBox) itemView.findViewById(R.id.radio);
            layout0 = itemView.findViewById(R.id.layout0);
            btn = itemView.findViewById(R.id.btn);
        }
    }

}
