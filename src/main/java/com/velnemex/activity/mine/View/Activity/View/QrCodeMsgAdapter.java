/*
 * Shows a numbered list of message strings in which the text between the first "<b>" and "</b>"
 * pair is drawn in white and the tags are removed. CrateData must supply the list before the
 * RecyclerView asks for a count or binds, because getItemCount and onBindViewHolder read articles
 * directly.
 */
package com.velnemex.activity.mine.View.Activity.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class QrCodeMsgAdapter extends RecyclerView.Adapter {

    private ArrayList<String> articles;
    private Context context;

    public void CrateData(ArrayList<String> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept so that SubWhiteMsg can look up the white colour when it
        // binds rows.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_qrcode_msg, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        SubWhiteMsg(myHolder.msg, articles.get(position));
        // Positions are zero-based, so the first row shows "1".
        myHolder.num.setText((position + 1) + "");
    }


    private void SubWhiteMsg(TextView textmsg, String msg) {
        // The indices below come from the original string, but the colour is applied to the
        // stripped one. Removing "<b>" shifts the closing tag left by 3. For "ab<b>cd</b>",
        // replace is "abcd", start is 2, end is 7, and end - 3 is 4, which covers "cd". Only the
        // first tag pair is located.
        String replace = msg.replace("<b>", "").replace("</b>", "");
        int start = msg.indexOf("<b>");
        int end = msg.indexOf("</b>");
        int color = ToolsColor.getColor(context, com.velnemex.base.R.color.white);
        ToolsText.setTextTwoColor(textmsg, replace, start, end - 3, color);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView msg;
        private TextView num;

        public MyHolder(View itemView) {
            super(itemView);
            CreateView(itemView);
        }

        private void CreateView(View itemView) {
            msg = (TextView) itemView.findViewById(R.id.text_qrcode_item_msg);
            num = (TextView) itemView.findViewById(R.id.text_qrcode_item_num);
        }
    }
}
