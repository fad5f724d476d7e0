/*
 * Lists InfoUpgradeNewList packages, each row showing an image, name, remark and optional quantity
 * text. A check mark is drawn on the row whose position equals checkPosition, and setData resets
 * that to the first row. Tapping a row opens MallGoodsActivity for that entry's pack id, with the
 * type extra set to "pack". getGiftId returns the first entry's pack id, or an empty string when
 * the list is empty.
 */
package com.velnemex.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoUpgradeNewList;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterUpgradeNewGift extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<InfoUpgradeNewList> mList = new ArrayList<>();

    public void setData(List<InfoUpgradeNewList> list) {
        mList.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            mList.addAll(list);
        }
        // Every new data set starts with row 0 checked.
        checkPosition = 0;
        notifyDataSetChanged();
    }

    private int checkPosition; // 选择项;

    /**
     * Choosing the row that is already checked does nothing. Otherwise the old and new rows are
     * both rebound so their check icons swap. Example: moving from 0 to 2 rebinds rows 0 and 2.
     */
    private void setCheckPosition(int position) {
        if (checkPosition == position) return;
        notifyItemChanged(checkPosition); // 要取消的选择项刷新;
        checkPosition = position;
        notifyItemChanged(checkPosition); // 要选择的刷新;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Reads entry 0, not checkPosition. An empty list throws IndexOutOfBoundsException, which
     * resets checkPosition to 0. Any exception leads to the empty-string return.
     */
    public String getGiftId() {
        try {
            return mList.get(0).getPack_id();
        } catch (IndexOutOfBoundsException e) {
            checkPosition = 0;
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_upgrade_new_gift, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iHolder, int position) {
        Holder holder = (Holder) iHolder;
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final ImageView check;
        private final ImageView image;
        private final TextView textName;
        private final TextView textDesc;
        private final TextView textSpec;

        Holder(View itemView) {
            super(itemView);

            check = (ImageView) itemView.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_check);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_image);
            textName = (TextView) itemView.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_name);
            textDesc = (TextView) itemView.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_desc);
            textSpec = (TextView) itemView.findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_spec);
        }

        void setData(final InfoUpgradeNewList data) {

            ToolsImage.loader(image.getContext(), data.getImg(), image);

            textName.setText(data.getName());

            textDesc.setText(data.getRemark());

            String qty = data.getQty();
            textSpec.setText(qty);
            // An empty or null quantity hides the spec text.
            textSpec.setVisibility(TextUtils.isEmpty(qty) ? View.GONE : View.VISIBLE);

            // Compares against the holder's current adapter position, so the check icon follows
            // checkPosition after rebinding.
            check.setImageResource(checkPosition == getAdapterPosition() ?
                    R.drawable.check_green_on : R.drawable.check_green_off);

            // The listener is set again on each bind so that it captures the entry currently
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), MallGoodsActivity.class)
                            .putExtra("goodsId", data.getPack_id())
                            .putExtra("type", "pack"));
                }
            });
        }
    }
}
