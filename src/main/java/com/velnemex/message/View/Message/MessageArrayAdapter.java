package com.velnemex.message.View.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMessage;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * Binds one message category per row: name, last time, last content, image and an unread badge.
 */
public class MessageArrayAdapter extends BaseRecyclerAdapter<InfoMessage>{
    public MessageArrayAdapter(Context context, List<InfoMessage> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMessage item) {
        helper.setText(R.id.text_manage_mt_name, item.getMt_name());
        helper.setText(R.id.text_manage_last_time, item.getLast_time());
        helper.setText(R.id.text_manage_last_content, item.getLast_content());
        ImageView MTImage= helper.getView(R.id.image_manage_mt_img);
        ToolsImage.setImage(item.getMt_img(),MTImage);
        // The badge is only made visible when the count is above zero.
        if (item.getNum() > 0) {
            helper.getView(R.id.text_manage_num).setVisibility(View.VISIBLE);
        }
        // Hides the divider under the last row. For 5 items that is layout position 4.
        if ((getData().size() - 1) == helper.getLayoutPosition()) {
            helper.getView(R.id.text_manage_line).setVisibility(View.GONE);
        }
    }
}
