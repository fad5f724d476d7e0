/*
 * Binds each top-level shopping category to a row showing its icon, name and an embedded grid of
 * its sub-categories, and turns taps into search requests. The caller replaces the whole list
 * through notifyDataChanged, and getView reads from it by position, reusing row views through a
 * ViewHolder kept as the view's tag. A row tap and a grid-cell tap both go through toSearch, which
 * hands the request to a registered OnClassifyCheck if there is one and otherwise opens
 * MallSearchGoodsActivity itself.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.info.MyinfoMallClassify;
import com.velnemex.info.MyinfoMallClassifySmall;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.wsm.view.MyGridView;

import java.util.ArrayList;

/**
 * 分类搜索 适配器
 *
 */
public class MyadapterMallClassify extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MyinfoMallClassify> list;
    /**
     * Optional; while it is null, toSearch launches the search activity directly.
     */
    private OnClassifyCheck onClassifyCheck;


    public MyadapterMallClassify(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference, not a copy, then redraws; a null list would make getCount
     * throw.
     */
    public void notifyDataChanged(ArrayList<MyinfoMallClassify> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.list_proxy_classify, null);
            holder = new ViewHolder();
            holder.all = view.findViewById(R.id.list_proxy_classify_all);
            holder.logo = (ImageView) view.findViewById(R.id.list_proxy_classify_logo);
            holder.name = (TextView)  view.findViewById(R.id.list_proxy_classify_name);
            holder.gridview = (MyGridView) view.findViewById(R.id.list_proxy_classify_gridview);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //获取数据
        final MyinfoMallClassify info = list.get(position);
        // These locals are final so the click listeners below can capture them; the listeners are
        // reassigned on every bind so a recycled view never searches for the category it showed
        // before.
        final String pname = info.getPname();
        //设置图标
        String pimg = info.getPimg();
        ToolsImage.setImageUserRound(pimg, holder.logo);
        //设置名字
        holder.name.setText(pname);
        //设置列表
        final ArrayList<MyinfoMallClassifySmall> listSmall = info.getList();
        // A fresh grid adapter is built on every bind, so a recycled row never keeps the previous
        // category's sub-items.
        MyadapterProxyClassifyGrid adapter = new MyadapterProxyClassifyGrid(context, listSmall);
        holder.gridview.setAdapter(adapter);

        //添加点击监听
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the whole row searches this category with mode 3, using its pid.
                toSearch(pname, 3, info.getPid());
            }
        });
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This info shadows the outer category: it is the tapped sub-item, searched with
                // mode 4 using its own name and id.
                MyinfoMallClassifySmall info = listSmall.get(i);
                toSearch(info.getName(), 4, info.getId());
            }
        });

        return view;
    }

    /**
     * storeId is passed on as the listener's searchId argument, and the listener takes the mode
     * last; the intent instead carries all three as extras keyed searchName, searchMode and
     * storeId.
     */
    private void toSearch(String searchName, int searchMode, String storeId){
        if(onClassifyCheck != null){
            onClassifyCheck.onClassify(searchName, storeId, searchMode);
        }else{
            Intent intent = new Intent();
            intent.setClass(context, MallSearchGoodsActivity.class);
            intent.putExtra("searchName", searchName);
            intent.putExtra("searchMode", searchMode);
            intent.putExtra("storeId", storeId);
            context.startActivity(intent);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position; taps are handled by the
     * listeners bound in getView, not by item lookup.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //条目控件组
    private class ViewHolder{
        View all;
        ImageView logo;
        TextView name;
        MyGridView gridview;
    }

    //选择监听
    public interface OnClassifyCheck {
        void onClassify(String searchName, String searchId, int searchMode);
    }
    public void setOnClassifyCheck(OnClassifyCheck onClassifyCheck){
        this.onClassifyCheck = onClassifyCheck;
    }
}
