/*
 * Shows each payment channel item's word as a one-line row and passes the clicked item to the
 * registered listener; clicks before a listener is set are ignored.
 */
package com.velnemex.adapter;

import com.velnemex.info.InfoGathering3Item;

/**
 * 收款通道列表（channel/get_paytype_new），点击一条交给监听器。
 */
public class AdapterGathering3 extends AdapterTextList<InfoGathering3Item> {

    private OnItemClickListener mListener;

    @Override
    String getText(InfoGathering3Item data) {
        return data.getWord();
    }

    @Override
    void onItemClick(int position, InfoGathering3Item data) {
        if (mListener != null) {
            mListener.onItemClick(data);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(InfoGathering3Item info);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
}
