/*
 * Adapter for rows that pair a name with its total and highlight one selected row. nameList and
 * totalList are read at the same index, and the count comes from nameList, so totalList must be at
 * least as long. setposition stores the selected index and redraws the list. The starting value -1
 * matches no row, so nothing is highlighted until setposition is called.
 */
package com.velnemex.income.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class GalleryNameAdaper extends BaseAdapter{

    /**
     * Index of the highlighted row; -1 means none.
     */
    private int position=-1;
    private ArrayList<String>nameList;
    private ArrayList<String>totalList;
    private Context mContext;


    public GalleryNameAdaper(Context context,ArrayList<String>nameList,ArrayList<String>totalList){
        this.mContext=context;
        this.nameList=nameList;
        this.totalList=totalList;
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHodel viewHodel;
        if (view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_gallery_name,null);
            viewHodel=new MyViewHodel(view);
            view.setTag(viewHodel);
        }else {
            viewHodel= (MyViewHodel) view.getTag();
        }
        setViewData(viewHodel,i);
        return view;
    }

    public void setposition(int position){
        this.position=position;
        notifyDataSetChanged();
    }

    private void setViewData(MyViewHodel viewHodel, int i) {
        viewHodel.name.setText(nameList.get(i));
        viewHodel.num.setText(totalList.get(i));
        // Both branches set colour and size on every bind because rows are recycled. Without the
        // else branch, a row reused from the highlighted position would keep the theme colour and
        // large text. The selected row gets name 15 and total 30 in the theme colour; the others
        // get 12 in gray. The float sizes are in scaled pixels.
        if (position==i){
            viewHodel.name.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.theme));
            viewHodel.name.setTextSize(15);
            viewHodel.num.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.theme));
            viewHodel.num.setTextSize(30);
        }else{
            viewHodel.name.setTextColor(Color.GRAY);
            viewHodel.name.setTextSize(12);
            viewHodel.num.setTextColor(Color.GRAY);
            viewHodel.num.setTextSize(12);
        }

    }

    class MyViewHodel{
        TextView name,num;
        MyViewHodel(View view) {
            name=(TextView)view.findViewById(R.id.name);
            num=(TextView)view.findViewById(R.id.num);
        }
    }

}
