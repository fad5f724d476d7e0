/*
 * Shows either one credit card's repayment summary or an empty prompt, and passes taps on its
 * three controls to a DataChangeListener together with the current card status. initView looks up
 * every view from the inflated layout and wires the click handlers, so it must run before
 * setDetails, which writes to those views. setDetails is the only place that switches between the
 * empty and filled states and the only place that parses the card status. The listener then
 * receives that status, and each later tap reports it.
 */
package com.velnemex.repayment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.repayment.info.InfoCreditIndexList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CreditIndexFragment extends BaseFragment {

    // Callback for the host: onClick gets a code for the control that was tapped (-1 title button,
    // 0 empty/card image, 1 bottom button) plus the current cardStatus; onStatus gets the parsed
    // status each time non-null details are shown.
    public interface DataChangeListener {
        void onClick(int id, int status);
        void onStatus(int status);
    }

    private TextView textTitle;
    private ImageView viewEmpty;
    private View viewCard;
    private ImageView cardImage;
    private TextView cardBank;
    private TextView cardName;
    private TextView cardCard;
    private TextView cardRepay;
    private TextView cardBill;
    private TextView cardMoney0;
    private TextView cardMoney1;
    private TextView cardState;

    // Last info passed to setDetails; null when none has been set or null was passed.
    private InfoCreditIndexList details;

    // Starts true and mirrors whether setDetails last got null; setEmpty changes only this flag
    // and leaves the views as they are.
    private boolean isEmpty = true;
    // Parsed from the plan status in setDetails; a null setDetails call does not reset it, so the
    // previous card's status remains and is still sent with clicks.
    private int cardStatus;

    private DataChangeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_credit_index;
    }

    @Override
    protected void init() {
        initView();
    }

    // Reads from inflate, which must already hold the inflated layout; textTitle, viewEmpty and
    // viewCard stay null until this runs, and setDetails would then fail.
    private void initView() {
        textTitle = (TextView) inflate.findViewById(R.id.wannoo_credit_index_title);
        inflate.findViewById(R.id.wannoo_credit_index_title_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onClick(-1, cardStatus);
                        }
                    }
                });

        viewEmpty = (ImageView) inflate.findViewById(R.id.wannoo_credit_index_empty);
        viewCard = inflate.findViewById(R.id.wannoo_credit_index_card);
        cardImage = (ImageView) inflate.findViewById(R.id.wannoo_credit_index_card_image);
        cardBank = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_bank);
        cardName = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_name);
        cardCard = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_card);
        cardRepay = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_repay);
        cardBill = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_bill);
        cardMoney0 = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_money0);
        cardMoney1 = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_money1);
        cardState = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_state);

        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(0, cardStatus);
                }
            }
        });

        inflate.findViewById(R.id.wannoo_credit_index_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == listener) return;
                        listener.onClick(1, cardStatus);
                    }
                });
    }

    public InfoCreditIndexList getDetails() {
        return details;
    }

    public void setDetails(InfoCreditIndexList info) {
        this.details = info;
        // Null info is the only thing that selects the empty state: title, image and card
        // visibility all follow this flag.
        isEmpty = null == info;
        textTitle.setText(isEmpty ? "请先添加信用卡" : "还款设置");
        viewEmpty.setImageResource(isEmpty ?
                R.drawable.wannoo_credit_index_empty : R.drawable.wannoo_credit_index_credit);
        viewCard.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            ToolsImage.loaderUser(context, info.getCb_bank_logo(), cardImage);
            cardBank.setText(info.getCb_bank());
            cardName.setText(info.getCb_name());
            String cbNumber = info.getCb_number();
            // Only the last four characters are shown, e.g. "6222021234567890" gives "7890"; the
            // number must have at least four characters or substring throws.
            cardCard.setText(cbNumber.substring(cbNumber.length() - 4));
            cardRepay.setText("还款日:" + info.getCb_repay_date());
            cardBill.setText("账单日:" + info.getCb_bill_date());
            cardMoney0.setText(info.getPlan_amount());
            cardMoney1.setText(info.getTotal_poundage());
            cardState.setText(info.getStatus_remark());
            // Stored so the click handlers can report it; ToolsText.getInt does the conversion
            // from the status string.
            cardStatus = ToolsText.getInt(info.getSplan_status());
            // Called only in the filled branch, and only if a listener is already set; a listener
            // set after setDetails does not get this status until the next call.
            if (null != listener) listener.onStatus(cardStatus);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    // Changes only the stored value reported with clicks; no view is refreshed.
    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

}
