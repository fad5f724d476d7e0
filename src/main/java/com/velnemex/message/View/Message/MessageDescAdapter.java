/*
 * Binds each message row of the detail list: an icon, a description built from the row's parameter
 * lines, a title and the send time. The message type set through SetType controls only the icon,
 * which is hidden for LOGISTICS_MSG. openEmptyView supplies the placeholder shown when the list is
 * empty.
 */
package com.velnemex.message.View.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class MessageDescAdapter extends BaseRecyclerAdapter<MyinfoMineMsgOrder>{

    private final static int IM_MSG = 9;
    private final static int ORDER_MSG = 2;//订单
    private final static int WEALTH_MSG = 3;//财富
    private final static int LOGISTICS_MSG = 4;//物流
    private final static int REMIND_MSG = 5;//提醒
    private final static int SYATEM_MSG = 1;//系统
    private final static int INDUSTRY_MSG = 10;//行业
    /**
     * Stays 0 until SetType is called, so the icon is visible by default.
     */
    private int type;


    public MessageDescAdapter(Context context, List<MyinfoMineMsgOrder> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    public void SetType(int type) {
        this.type = type;
        // Rebinds all rows so icon visibility follows the new type.
        notifyDataSetChanged();
    }

    public void openEmptyView() {
        // Inflated without a parent, so the XML root's layout params are dropped; full-size params
        // are set explicitly next.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_message_null_data, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        addEmptyView(inflate);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyinfoMineMsgOrder item) {
        ImageView DescIcon = helper.getView(R.id.image_item_msg_desc_icon);
        if (LOGISTICS_MSG == type) {
            DescIcon.setVisibility(View.GONE);
        } else {
            DescIcon.setVisibility(View.VISIBLE);
        }
        // The image is loaded even when the icon is hidden.
        ToolsImage.setImage(item.getIcon(), DescIcon);
        ArrayList<String> parm = item.getParm();
        // Each parameter line is followed by a blank line: ["a","b"] gives "a\n\nb\n\n". When
        // there are no parameters the description text is cleared.
        if (parm.size() != 0) {
            StringBuffer MsgBuffer = new StringBuffer();
            for (String msg : parm) {
                MsgBuffer.append(msg + "\n\n");
            }
            helper.setText(R.id.text_item_msg_desc_desc, MsgBuffer.toString());
        } else {
            helper.setText(R.id.text_item_msg_desc_desc, "");
        }
        // The send time fills two views, this one and the one set last.
        helper.setText(R.id.text_item_msg_desc_time, item.getMsg_send_time());
        helper.setText(R.id.text_item_msg_desc_title, item.getMsg_content());
        helper.setText(R.id.text_item_msg_time, item.getMsg_send_time());
    }
}
