/*
 * Shows a list of choices, each with an image, a name, four fixed hint texts and three optional
 * hints that are hidden when empty. A tap picks one of two listener callbacks from the entry's
 * auth_type and audit_status. Some entries are therefore routed to onToActivity instead of
 * onItemClick.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGathering2Choice;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterGathering2Choice extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoGathering2Choice> mList = new ArrayList<>();

    public void setData(ArrayList<InfoGathering2Choice> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent , int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_gathering2_choice , parent , false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final Context context = viewHolder.itemView.getContext();
        final Holder holder = (Holder) viewHolder;
        final InfoGathering2Choice data = mList.get(position);

        ToolsImage.loader(context , data.getImg() , holder.image);
        holder.name.setText(data.getName());
        // The fields do not follow index order: hint01 shows desc3 and hint10 shows desc2.
        holder.hint00.setText(data.getDesc1());
        holder.hint01.setText(data.getDesc3());
        holder.hint10.setText(data.getDesc2());
        holder.hint11.setText(data.getDesc4());

        // Read once at bind time; the click handler uses these copies rather than reading the
        // entry again.
        final int auth_type  = mList.get(position).getAuth_type();
        final int audit_status  = mList.get(position).getAudit_status();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (mListener == null) return;
                // Only auth_type 2 with audit_status 0, 2 or 3 goes to onToActivity with that
                // status and the id. auth_type 2 with any other status, such as 1, and every other
                // auth_type go to onItemClick.
                if (auth_type == 2) {
                    if (audit_status == 0 || audit_status == 2 || audit_status == 3) {
                        mListener.onToActivity(audit_status, data.getId());
                    } else {
                        toPay();
                    }
                } else {
                    toPay();
                }
            }

            // Declared on the anonymous listener so that both fall-through branches send the same
            // trade type, id and pay type.
            private void toPay() {
                mListener.onItemClick(data.getTrade_type() , data.getId() , data.getPay_type());
            }
        });

        setHint(holder.hint5 , data.getDesc5());
        setHint(holder.hint6 , data.getDesc6());
        setHint(holder.hint7 , data.getDesc7());
    }

    /**
     * A null or empty hint is hidden with GONE so it takes no space; any other text is shown.
     */
    private void setHint(TextView text , String hint) {
        text.setText(hint);
        text.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int tradeType , String id , int pay_type);
        void onToActivity(int status , String id);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;  //图片
        private final TextView name;    //名称
        private final TextView hint00;
        private final TextView hint01;
        private final TextView hint10;
        private final TextView hint11;
        private final TextView hint5;
        private final TextView hint6;
        private final TextView hint7;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            hint00 = (TextView) itemView.findViewById(R.id.hint00);
            hint01 = (TextView) itemView.findViewById(R.id.hint01);
            hint10 = (TextView) itemView.findViewById(R.id.hint10);
            hint11 = (TextView) itemView.findViewById(R.id.hint11);
            hint5 = (TextView) itemView.findViewById(R.id.hint5);
            hint6 = (TextView) itemView.findViewById(R.id.hint6);
            hint7 = (TextView) itemView.findViewById(R.id.hint7);
        }
    }

}
