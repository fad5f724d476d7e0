/*
 * Lists InfoGatheringUnionpayNew entries followed by one fixed footer row holding a button.
 * getItemCount reports one more than the list size, and getItemViewType marks the position equal
 * to the list size as the footer: with three entries, positions 0 to 2 are body rows and position
 * 3 is the footer, and an empty list shows the footer alone. The OnClickListener passed to the
 * constructor receives both kinds of tap, itemClick with the tapped entry for body rows and
 * footClick for the footer button.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringUnionpayNew;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGatheringUnionpayNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoGatheringUnionpayNew> mList = new ArrayList<>();
    private OnClickListener mListener;// 回调接口

    /**
     * A null list is treated as empty, which leaves only the footer on screen.
     */
    public void setData(List<InfoGatheringUnionpayNew> list) {

        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }


    // 构造函数，接收外部回掉接口
    public AdapterGatheringUnionpayNew(OnClickListener l) {
        mListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (TYPE_FOOT == viewType) {
            View view = inflater.inflate(R.layout.wannoo_list_gathering_unionpay_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_gathering_unionpay_new, parent, false);
            holder = new Holder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer carries no per-position data, so only body rows are bound here.
        if (TYPE_FOOT != getItemViewType(position)) {
            ((Holder) holder).setInfo(mList.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;// 多一个 Foot
    }

    public interface OnClickListener {
        void footClick();

        void itemClick(InfoGatheringUnionpayNew info);
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView desc;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_image);
            name = (TextView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_name);
            desc = (TextView) itemView.findViewById(R.id.wannoo_list_gathering_unionpay_new_desc);

            // The listener is attached once per holder, so the entry is looked up from the
            // holder's current adapter position at tap time rather than captured at bind time,
            // which keeps it right after the holder is reused for another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back when the row is being removed or the data changed
                    // before the next layout pass; the tap is then dropped instead of indexing the
                    // list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.itemClick(mList.get(position));
                }
            });
        }

        /**
         * Fills one body row: the bank logo is loaded into the image through ToolsImage, the
         * description becomes the name, and the phone number goes into the second text.
         */
        void setInfo(InfoGatheringUnionpayNew info) {

            // 图片
            ToolsImage.loader(image.getContext(), info.getBank_logo(), image);
            // 银行
            name.setText(info.getDesc());
            // 手机号
            String phoneNo = info.getPhone_no();
            // A null or empty phone number hides that text view entirely, so the row leaves no
            // blank line.
            desc.setVisibility(TextUtils.isEmpty(phoneNo) ? View.GONE : View.VISIBLE);
            desc.setText(phoneNo);
        }

    }

    private class FootHolder extends RecyclerView.ViewHolder {

        private final View btn;

        public FootHolder(View itemView) {
            super(itemView);

            btn = itemView.findViewById(R.id.wannoo_list_gathering_unionpay_foot_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.footClick();
                }
            });
        }

    }

}
