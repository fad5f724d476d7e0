/*
 * Builds grid cells for small categories, each with a round image and a name, and hides divider
 * lines according to where the cell sits. Every getView call inflates a fresh cell and ignores
 * convertView, so no view state carries over between positions. The parity checks treat positions
 * as pairs (0,1), (2,3) and so on, as rows of two.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallClassifySmall;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterProxyClassifyGrid extends BaseAdapter {

    private Context context;

    private ArrayList<MyinfoMallClassifySmall> list;

    public MyadapterProxyClassifyGrid(Context context, ArrayList<MyinfoMallClassifySmall> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ImageView image;
        TextView name;
        TextView nameSecond;

        convertView = LayoutInflater.from(context).inflate(R.layout.list_proxy_classify_grid, null);
        image = (ImageView) convertView.findViewById(R.id.list_proxy_classify_grid_image);
        name = (TextView) convertView.findViewById(R.id.list_proxy_classify_grid_name);
        nameSecond = (TextView) convertView.findViewById(R.id.list_proxy_classify_grid_name_second);
        View viewline = convertView.findViewById(R.id.list_proxy_classify_grid_line);
        View viewlineBottom = convertView.findViewById(R.id.list_proxy_classify_grid_line_bottom);

        // Odd positions hide viewline and even positions show it.
        if ((position & 1) != 0)
            viewline.setVisibility(View.GONE);
        else
            viewline.setVisibility(View.VISIBLE);

        // The bottom line is hidden on the final pair only: with 5 items just position 4 loses it,
        // and with 6 items positions 4 and 5 both do.
        final int count = this.getCount();
        if ((count & 1) != 0) {        //奇数
            if (position == count - 1)
                viewlineBottom.setVisibility(View.GONE);
            else
                viewlineBottom.setVisibility(View.VISIBLE);
        } else {                     //偶数
            if (position == count - 1 || position == count - 2)
                viewlineBottom.setVisibility(View.GONE);
            else
                viewlineBottom.setVisibility(View.VISIBLE);
        }

        final MyinfoMallClassifySmall info = list.get(position);
        name.setText(info.getName());
        ToolsImage.setImageUserRound(info.getImg(), image);

        return convertView;
    }

}
