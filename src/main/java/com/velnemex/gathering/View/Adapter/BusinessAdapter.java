/*
 * Supplies list rows for a set of business entries, each showing its audit state, name, optional
 * failure reason, image and first rate entry. setListData stores the entry list and setListImg
 * stores a map from numeric id to image URL, and each calls notifyDataSetChanged so visible rows
 * redraw. getView reuses or inflates a row and hands it to setViewData, which reads both stores by
 * position. getCount reads the list directly, so setListData has to run before the list view asks
 * for its count.
 */
package com.velnemex.gathering.View.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringBusiness;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessAdapter extends BaseAdapter {

    private Context                     context;
    private ArrayList<InfoGatheringBusiness> itemList;
    /**
     * Keyed by the integer parsed from each entry's id string. It is only read for rows whose id
     * is not 998.
     */
    private HashMap<Integer,String>     imgURL;


    public BusinessAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void setListImg(HashMap<Integer, String> ImgURL) {
        this.imgURL = ImgURL;
        notifyDataSetChanged();
    }
    public void setListData(ArrayList<InfoGatheringBusiness> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }
    /**
     * Position accessors for callers reacting to a tapped row. Each reads the current list, so
     * positions must come from the same data set the rows were drawn from.
     */
    public int getaudit(int position) {
        return itemList.get(position).getAudit();
    }
    public int getID(int position) {
        // Integer.valueOf parses the id string, so a non-numeric id throws NumberFormatException.
        return Integer.valueOf(itemList.get(position).getId());
    }
    public String getNAME(int position) {
        return itemList.get(position).getName();
    }
    public int getLtflag(int position) {
        return itemList.get(position).getLt_flag();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs once per
        // inflated row view rather than on every scroll.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        setViewData(viewholder, position);
        return convertView;
    }

    private void setViewData(ViewHolder viewholder, int position) {
        // The id is parsed once and used both to pick the 998 branch and as the key into imgURL.
        Integer integer = Integer.valueOf(itemList.get(position).getId());
        viewholder.audit_desc.setText(itemList.get(position).getAudit_desc());
        viewholder.name.setText(itemList.get(position).getName());//商家名称
        //fail_reason失败原因(仅审核状态为失败时有值数据类型varchar)
        if (TextUtils.isEmpty(itemList.get(position).getFail_reason())) {
            viewholder.fail_reason.setVisibility(View.INVISIBLE);
        } else {
            viewholder.fail_reason.setVisibility(View.VISIBLE);
            viewholder.fail_reason.setText(itemList.get(position).getFail_reason());
        }
        //费率
        int id = integer;
        // Only the first rate_list entry is shown, so an entry with an empty rate_list throws
        // IndexOutOfBoundsException here. The 998 row uses a bundled drawable and unlabeled
        // values.
        if (998 == id ){
            viewholder.img.setImageResource(R.drawable.gathering_business2_boss);
            viewholder.type.setText("* " + itemList.get(position).getRate_list().get(0).getType());
            viewholder.rate.setText("* " + itemList.get(position).getRate_list().get(0).getRate());
            viewholder.cashout.setText("* " + itemList.get(position).getRate_list().get(0).getCashout());
        }else {
            //图片
            ToolsImage.loaderFit(context, imgURL.get(integer), viewholder.img);
            // Other rows get labels, e.g. rate "0.6" shows "* 收单：0.6" and cashout "2" shows "*
            // 提款(元)：2/笔". A missing map key passes null to the image loader.
            viewholder.type.setText("* " + itemList.get(position).getRate_list().get(0).getType());
            viewholder.rate.setText("* 收单：" + itemList.get(position).getRate_list().get(0).getRate());
            viewholder.cashout.setText("* 提款(元)：" + itemList.get(position).getRate_list().get(0).getCashout() + "/笔");
        }
    }

    /**
     * Holds the row's child views, found once per inflated row and kept in its tag.
     */
    class ViewHolder {
        public ImageView    img;
        public TextView     audit_desc;//审核状态说明
        public TextView     name;
        public TextView     fail_reason;
        public TextView     type;
        public TextView     rate;
        public TextView     cashout;

        ViewHolder(View view) {
            img         = (ImageView) view.findViewById(R.id.image_business_img);
            audit_desc  = (TextView)  view.findViewById(R.id.button_business_audit_desc);
            name        = (TextView)  view.findViewById(R.id.text_business_name);
            fail_reason = (TextView)  view.findViewById(R.id.text_business_fail_reason);
            type        = (TextView)  view.findViewById(R.id.text_business_type);
            rate        = (TextView)  view.findViewById(R.id.text_business_rate);
            cashout     = (TextView)  view.findViewById(R.id.text_business_cashout);
        }
    }
}
