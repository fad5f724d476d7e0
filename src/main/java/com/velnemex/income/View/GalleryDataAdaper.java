/*
 * List adapter that shows one name string per row. It inflates the row layout once and keeps its
 * TextView in a holder stored as the view tag, so recycled rows skip the lookup. The row count
 * follows the size of the list passed in, which is kept by reference.
 */
package com.velnemex.income.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class GalleryDataAdaper extends BaseAdapter {

    private Context context;
    private ArrayList<String> dataNameList;

    public GalleryDataAdaper(Context context,ArrayList<String>dataNameList) {
        this.context=context;
        this.dataNameList=dataNameList;
    }

    @Override
    public int getCount() {
        return dataNameList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the list element, so callers get an Integer
        // index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHelodel viewHelodel;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_gallery_data,null);
            viewHelodel=new MyViewHelodel(view);
            view.setTag(viewHelodel);
        }else {
            // Recycled rows were inflated in the branch above, so their tag is already a holder.
            viewHelodel= (MyViewHelodel) view.getTag();
        }
        SetViewData(viewHelodel,i);
        return view;
    }

    private void SetViewData(MyViewHelodel viewHelodel, int i) {
        viewHelodel.numname.setText(dataNameList.get(i));
    }

    class MyViewHelodel{
        public final TextView numname;
        public MyViewHelodel(View view) {
            numname=(TextView)view.findViewById(R.id.NumName);
        }
    }
}
