/*
 * Lists the user's credit cards below a fixed "add card" row at adapter position 0, so row p shows
 * mList.get(p - 1). checkPosition holds the checked card as an adapter position, with 0 meaning
 * none. A tap on a card reports to OnCheckListener. In normal mode it sends checkCredit, and the
 * adapter does not move the check mark itself: the host has to call checkData. In edit mode a
 * confirm dialog leads to delCredit, after which the host calls delData. changeEditStatus switches
 * modes, rebinds every row and tells the listener.
 */
package com.velnemex.repayment.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.repayment.R;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.repayment.info.InfoCreditIndexList;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdapterCreditEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCheckListener {
        void addCredit();
        void checkCredit(View v, int position, String cardNumber);
        void delCredit(View v, int position, String cardNumber);
        void editStatusChange(boolean isEditStatus);
    }

    // Cards in display order, offset by one from adapter positions because of the add row.
    private final ArrayList<InfoCreditIndexList> mList = new ArrayList<>();
    private final OnCheckListener mListener;
    // Adapter position of the checked card; 0 points at the add row and so means no card is
    // checked.
    private int checkPosition;
    private boolean isEdit;

    public AdapterCreditEdit(OnCheckListener mListener) {
        this.mListener = mListener;
    }

    // Checks the first card whose number equals cardNumber, e.g. a match at list index 2 gives
    // checkPosition 3; with no match, an empty list or a null list, checkPosition becomes 0.
    public void setData(String cardNumber, List<InfoCreditIndexList> list) {
        mList.clear();
        final int size;
        if (null != list) {
            mList.addAll(list);
            size = list.size();
            checkPosition = 0;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(cardNumber, list.get(i).getCb_number())) {
                    checkPosition = i + 1;
                    break;
                }
            }
        } else {
            checkPosition = 0;
        }
        notifyDataSetChanged();
    }

    // position is an adapter position, so list index position - 1 is removed. If the removed card
    // was checked and cards remain, the listener is asked to check the new first card at row 1. A
    // checked row below the removed one moves up, e.g. checked 4, delete 2 gives 3.
    public void delData(int position) {
        mList.remove(position - 1);
        notifyItemRemoved(position);
        if (checkPosition == position && !mList.isEmpty()) {
            mListener.checkCredit(null, 1,  mList.get(0).getCb_number());
        }
        if (checkPosition > position) {
            checkPosition--;
        }
    }

    // Rebinds the old row to clear its mark and the new one to draw it; a repeated position does
    // nothing.
    public void checkData(int position) {
        if (checkPosition != position) {
            notifyItemChanged(checkPosition);
            checkPosition = position;
            notifyItemChanged(checkPosition);
        }
    }

    public void changeEditStatus() {
        changeEditStatus(!isEdit);
    }

    public void changeEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        mListener.editStatusChange(this.isEdit);
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.wannoo_list_credit_edit, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setInfo(0 == position ? null : mList.get(position - 1));
    }

    @Override
    public int getItemCount() {
        // The extra row is the add row, so an empty list still shows one row.
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView check;
        private final TextView text;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_image);
            check = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_hint);
            text = (TextView) itemView.findViewById(R.id.wannoo_list_credit_edit_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // NO_POSITION while the row is being removed or is not yet laid out; the tap
                    // is ignored.
                    if (RecyclerView.NO_POSITION == getAdapterPosition()) {
                        return;
                    }
                    if (0 == getAdapterPosition()) {
                        mListener.addCredit();
                    } else if (isEdit) {
                        ToolsDialog.showSureDialogCancelableTrue(v.getContext(),
                                "确定删除这张信用卡吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position is read when the dialog is confirmed, not when the row
                                // was tapped, so it reflects any rows that moved in between.
                                int position = getAdapterPosition();
                                mListener.delCredit(v, position, mList.get(position - 1)
                                        .getCb_number());
                            }
                        });
                    } else {
                        int position = getAdapterPosition();
                        // A tap on the card that is already checked sends nothing.
                        if (checkPosition != position) {
                            mListener.checkCredit(v, position, mList.get(position - 1)
                                    .getCb_number());
                        }
                    }
                }
            });
        }

        public void setInfo(InfoCreditIndexList info) {
            // Whether this is the add row is decided from the holder's adapter position, not from
            // the info argument.
            int pos = getAdapterPosition();
            if (0 == pos) {
                image.setImageResource(R.drawable.wannoo_credit_index_add);
                text.setText("添加信用卡");
            } else {
                ToolsImage.loaderUser(image.getContext(), info.getCb_bank_logo(), image);
                text.setText(info.getCb_bank());
            }
            // Edit mode shows the delete icon on every card row; normal mode shows the check icon
            // only on checkPosition; the add row never shows an icon.
            if (isEdit) {
                check.setImageResource(R.drawable.wannoo_credit_index_del);
                check.setVisibility(0 == pos ? View.INVISIBLE : View.VISIBLE);
            } else {
                check.setImageResource(R.drawable.wannoo_credit_index_check);
                check.setVisibility(0 == pos || checkPosition != pos ?
                        View.INVISIBLE : View.VISIBLE);
            }
        }
    }

}
