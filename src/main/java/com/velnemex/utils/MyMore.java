package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.base.R;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.message.MessageActivity;

import java.util.ArrayList;

/**
 * 自定义更多导航
 */

public class MyMore extends RelativeLayout {

    private Context context;

    private PopupWindow pop;
    private int msgNum;
    private ArrayList<MyinfoPopMenu> listMenu;
    private int xoff, yoff;//弹出位置

    private BaseAdapter mAdapter;//监听更反馈

    public MyMore(Context context) {
        super(context);
        init(context);
    }

    public MyMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.setBackgroundResource(R.drawable.tran2tra1_press);
        this.context = context;

        listMenu = new ArrayList<>();

        //"更多"按钮
        ImageView imageMore = new ImageView(context);
        imageMore.setImageResource(com.velnemex.rrgl.R.drawable.icon_more_black);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        this.addView(imageMore, params);

        //提示有消息
        ImageView imagePrompt = new ImageView(context);
        imagePrompt.setImageResource(R.drawable.red_circle);
        int width = (int) getResources().getDimension(R.dimen.d9);
        LayoutParams params1 = new LayoutParams(width, width);
        // RelativeLayout treats any non-zero anchor as true for ALIGN_PARENT rules.
        params1.addRule(ALIGN_PARENT_TOP, Integer.MAX_VALUE);
        params1.addRule(ALIGN_PARENT_RIGHT, Integer.MAX_VALUE);
        int margin = (int) getResources().getDimension(R.dimen.d5);
        params1.topMargin = margin;
        params1.rightMargin = margin;

        this.addView(imagePrompt, params1);
        // Read once at construction, so the red dot and the row count do not change while this
        // view lives.
        msgNum = ToolsUser.getMessageNum();
        imagePrompt.setVisibility(msgNum > 0 ? VISIBLE : INVISIBLE);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });

    }

    /**
     * 弹出
     */
    public void showPop() {

        // Built lazily on the first showPop. The fixed Message and Home rows are inserted only
        // here, so items added earlier end up after them.
        if (pop == null) {
            listMenu.add(0, new MyinfoPopMenu(com.velnemex.rrgl.R.drawable.icon_gray_message, "消息"));
            listMenu.add(1, new MyinfoPopMenu(com.velnemex.rrgl.R.drawable.icon_gray_home, "首页"));

            int poplength = (int) getResources().getDimension(R.dimen.d162);

            // Negative offsets move the popup left and up from the anchor's bottom-left corner.
            xoff = -(int) getResources().getDimension(R.dimen.d117);
            yoff = -(int) getResources().getDimension(R.dimen.d27);

            View popSearchItems = LayoutInflater.from(context).inflate(com.velnemex.rrgl.R.layout.pop_more_menu, null);
            pop = new PopupWindow(poplength, LayoutParams.WRAP_CONTENT);
            pop.setAnimationStyle(com.velnemex.rrgl.R.style.popByRightAndTop);
            pop.setContentView(popSearchItems);
            // Focusable, outside touch and a background drawable together let a tap outside
            // dismiss the popup.
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

            //ListView
            ListView mListView = (ListView) popSearchItems.findViewById(com.velnemex.rrgl.R.id.pop_more_listview);
            //设置适配器
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return listMenu.size();
                }

                @Override
                public Object getItem(int position) {
                    // Item and id are unused; clicks are resolved by position alone.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A fresh row is inflated each time, without reusing convertView.
                    View view = LayoutInflater.from(context).inflate(com.velnemex.rrgl.R.layout.list_pop_more_items, null);
                    View line = view.findViewById(com.velnemex.rrgl.R.id.list_pop_more_line);

                    MyinfoPopMenu info = listMenu.get(position);

                    // The divider is hidden on the first row only.
                    if (position == 0) {
                        line.setVisibility(View.INVISIBLE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    ImageView image = (ImageView) view.findViewById(com.velnemex.rrgl.R.id.list_pop_more_image);
                    image.setImageResource(info.getDrawable());
                    TextView name = (TextView) view.findViewById(com.velnemex.rrgl.R.id.list_pop_more_name);
                    name.setText(info.getName());
                    TextView num = (TextView) view.findViewById(com.velnemex.rrgl.R.id.list_pop_more_num);
                    // The count badge appears only on the message row. Values above 99 show "99+",
                    // so 150 shows "99+".
                    if (position == 0 && msgNum > 0) {
                        num.setVisibility(VISIBLE);
                        num.setText(msgNum > 99 ? "99+" : "" + msgNum);
                    }
                    return view;
                }
            };

            mListView.setAdapter(mAdapter);
            //设置监听
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {//消息
                        context.startActivity(new Intent(context, MessageActivity.class));
                    } else if (1 == position) {//首页
                        context.startActivity(new Intent(context, com.velnemex.all.wannoo.Tools.getMainClass()));
                    } else {
                        if (onMoreListener != null) {
                            // Subtracts the two fixed rows, so the index counts custom items only.
                            // Example: row 3 gives index 1.
                            onMoreListener.onMoreMenu(position - 2);
                        }
                    }
                    // The popup closes after any item is clicked.
                    pop.dismiss();
                }
            });

        }

        pop.showAsDropDown(this, xoff, yoff);
    }

    /**
     * 设置弹出内容:快捷方式
     * listMenu
     */
    public void setOnMoreListener(ArrayList<MyinfoPopMenu> listMenu, OnMoreListener onMoreListener) {
        // Replaces the whole list, fixed rows included if it is already built. The list is held by
        // reference.
        this.listMenu = listMenu;
        this.onMoreListener = onMoreListener;
        ToolsSize.getSize(48 * (listMenu.size()) + 12);

        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置弹出内容:快捷方式
     */
    public void setOnMoreListener(int imageId, String name, OnMoreListener onMoreListener) {
        // Appended after any existing rows.
        listMenu.add(new MyinfoPopMenu(imageId, name));
        ToolsSize.getSize(48 * listMenu.size()+ 12);
        this.onMoreListener = onMoreListener;

        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除快捷方式
     *
     * @param index
     */
    public void delMenuItem(int index) {
        try {
            // Offset by 2 to match the callback index. An out-of-range index is silently ignored.
            listMenu.remove(index + 2);//因不删除消息和首页。
            ToolsSize.getSize(108.0F);
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * 更多弹出监听
     */
    public interface OnMoreListener {
        public void onMoreMenu(int index);
    }

    private OnMoreListener onMoreListener;
}
