/*
 * Lists regions for an address picker and highlights the row at index pos with theme colours,
 * while the other rows are drawn black on white. setList replaces the data and moves the highlight
 * to the region matching an id, and setSel moves it by index. getList returns the current list
 * reference.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.info.MyinfoRegion;

import java.util.ArrayList;

public class MyadapterMineAddressSelecte extends BaseAdapter {

    private LayoutInflater inflater;
    private int pos;
    /**
     * Resolved once in the constructor from the theme colour resources.
     */
    private int orange,grayback;
    private ArrayList<MyinfoRegion> list;

    public MyadapterMineAddressSelecte(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<MyinfoRegion>();
        orange = context.getResources().getColor(R.color.title_bg);
        grayback = context.getResources().getColor(R.color.grayback);
    }

    /**
     * An id of 0 resets the highlight to the first row; otherwise the first matching id wins.
     * Example: ids 11, 12, 13 with regionId 12 give pos 1. When no id matches, pos keeps its
     * previous value.
     */
    public void setList(ArrayList<MyinfoRegion> list, int regionId) {
        this.list = list;
        if (0 != regionId) {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                int id = list.get(i).getRegion_id();
                if (id == regionId) {
                    pos = i;
                    break;
                }
            }
        } else {
            pos = 0;
        }
        this.notifyDataSetChanged();
    }

    public void setSel(int pos) {
        this.pos = pos;
        this.notifyDataSetChanged();
    }

    public ArrayList<MyinfoRegion> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new row on every call.
        View view = inflater.inflate(com.velnemex.rrgl.R.layout.list_mine_address_select, null);
        TextView text = view.findViewById(com.velnemex.rrgl.R.id.list_mine_address_select_name);

        MyinfoRegion info = list.get(position);
        info.getRegion_id();
        // Only the row at pos gets the highlight colours; every other row is reset to opaque black
        // text on an opaque white background.
        if (position == pos) {
            text.setTextColor(orange);
            text.setBackgroundColor(grayback);
        } else {
            text.setTextColor(0xff000000);
            text.setBackgroundColor(0xffffffff);
        }

        String name = info.getRegion_name();
        text.setText(name);

        return view;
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

}
