/*
 * Shows each question's title as a one-line row; a click hands the row position and the question's
 * link, not the item, to the listener, and does nothing while no listener is set.
 */
package com.velnemex.adapter;

import com.velnemex.info.InfoMineServiceQuestion;

/**
 * 我的客服 常见问题列表，点击把问题的链接交给监听器。
 */
public class AdapterMineServiceQusetion extends AdapterTextList<InfoMineServiceQuestion> {

    private OnItemClickListener mListener;

    @Override
    String getText(InfoMineServiceQuestion data) {
        return data.getTitle();
    }

    @Override
    void onItemClick(int position, InfoMineServiceQuestion data) {
        if (mListener != null) {
            mListener.onItemClick(position, data.getLink());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String link);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
}
