/*
 * Feeds a card grid from a built-in list of cards that ends in an add tile, and server cards are
 * inserted just before that tile. Taps and long presses go back through two listener interfaces,
 * which the hosting screen must set before the grid is touched. The screen then drives selection
 * and removal through setSelected and removeData. Each bind reads the list and selectedPosition,
 * so every mutator refreshes the whole grid with notifyDataSetChanged.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyCradEdit;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class EditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private OnLongClickListener onLongClickListener;
    private Context context;
    /**
     * Backing list. It is null until CreateData runs, and AddData keeps its last element, the add
     * tile, at the end.
     */
    private ArrayList<MyCradEdit> CardArray;
    /**
     * Index of the checked card. It starts at 0, so the first card is checked until setSelected is
     * called.
     */
    private int selectedPosition;

    /**
     * Replaces the list instead of appending to it, so calling this again discards any server
     * cards. Nine built-in cards fill indexes 0 to 8, and the add tile (id -1, empty title) sits
     * at index 9. Nothing is notified here; the caller refreshes.
     */
    public void CreateData() {
        CardArray = new ArrayList<>();
        CardArray.add(new MyCradEdit(1, "一码付收款", R.mipmap.mine_code4));
        CardArray.add(new MyCradEdit(5, "商户收款宝", R.mipmap.mine_code5));
        CardArray.add(new MyCradEdit(3, "营销咨询", R.mipmap.mine_code3));
        CardArray.add(new MyCradEdit(4, "企业宣传", R.mipmap.mine_code1));
        CardArray.add(new MyCradEdit(6, "我的二维码", R.mipmap.mine_code6));
        CardArray.add(new MyCradEdit(7, "我的商铺", R.mipmap.mine_code7));
        CardArray.add(new MyCradEdit(8, "我的名片", R.mipmap.mine_code8));
        CardArray.add(new MyCradEdit(9, "我的微店", R.mipmap.mine_code9));
        CardArray.add(new MyCradEdit(10, "邀请注册", R.mipmap.mine_code10));
        CardArray.add(new MyCradEdit(-1, "", R.mipmap.mine_code12));

    }

    /**
     * Only the index is stored; the full refresh rebinds every row so the tick moves.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCardEditID(int position){
        return CardArray.get(position).getId();
    }

    /**
     * Inserts each card at size()-1, just in front of the add tile, and gives it the shared
     * mine_code11 icon. With 10 items, the first card lands at 9 and the tile moves to 10; the
     * next lands at 10 and the tile moves to 11, so the incoming order is kept. With an empty list
     * the index would be -1 and add throws.
     */
    public void AddData(ArrayList<MyCradEdit> CardAddArray) {
        for (MyCradEdit myCradEdit : CardAddArray) {
            myCradEdit.setDrawable(R.mipmap.mine_code11);
            CardArray.add(CardArray.size() - 1, myCradEdit);
            notifyDataSetChanged();
        }
    }

    /**
     * Later cards shift down one index; the full refresh rebinds them so their captured positions
     * match again.
     */
    public void removeData(int position) {
        CardArray.remove(position);
        notifyDataSetChanged();
    }

    //获取点击的卡片数据
    public MyCradEdit getCardEditData(int position) {
        return CardArray.get(position);
    }

    //item点击接口
    interface OnItemClickListener {
        public void ItemClickListener(int position);
    }

    //item长按接口
    interface OnLongClickListener {
        public void LongClickListener(EditCardHolder editCardHolder, int position, MyCradEdit myCradEdit);
    }

    //点击接口的实现
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //长按接口的实现
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }


    //创建卡片的Grid项
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept because onBindViewHolder loads drawables and launches activities
        // with it, so binding relies on a holder having been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_bosscode_top_grid,
                        parent, false);
        return new EditCardHolder(view);
    }

    //获得数据并填充到View层
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final EditCardHolder editCardHolder=(EditCardHolder)holder;

        // Each card stores a drawable resource id, resolved here through the saved context.
        Drawable drawable=context.getResources().getDrawable(CardArray.get(position).getDrawable());

        editCardHolder.item_text.setText(CardArray.get(position).getTitle());
        editCardHolder.item_text.setVisibility(View.VISIBLE);
        editCardHolder.item_text.setGravity(Gravity.CENTER);
        editCardHolder.item_img.setImageDrawable(drawable);

        // The add tile is recognised only by being last, not by its -1 id.
        final boolean isAddCard = position + 1 == CardArray.size(); // 加号的位置
        // INVISIBLE rather than GONE keeps the checkbox's space, so the tile lays out like the
        // other cells.
        editCardHolder.item_check.setVisibility(isAddCard ? View.INVISIBLE : View.VISIBLE);

        //长按
        editCardHolder.item_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only added cards (index 9 up to, not including, the add tile) reach the
                // long-press listener. Returning false lets the press go on to normal click handling.
                if (position >= 9 && !isAddCard) {
                    onLongClickListener.LongClickListener(editCardHolder, position, CardArray.get(position));
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The listener runs first, so the host sees the add-tile tap. Then request code 11 starts
        // the custom-card screen, and the host reloads on its result.
        editCardHolder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点击效果
                onItemClickListener.ItemClickListener(position);
                if(isAddCard){
                    // Casting the saved context to Activity is what lets the result come back to
                    // the hosting screen.
                    Intent intent = new Intent(context, MineDiyCodeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 11);
                }

            }
        });
        // A tap on the checkbox reports the same position as a tap on the image; its own toggle is
        // overwritten at the next bind.
        editCardHolder.item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点击效果
                onItemClickListener.ItemClickListener(position);
            }
        });
        // Only the card at selectedPosition is checked, and every other bound row is reset to
        // unchecked, which keeps a single tick despite view recycling.
        final boolean isSelected = selectedPosition == position; // 勾勾的位置
        editCardHolder.item_check.setChecked(isSelected ? true : false);

    }

    //获得数量
    @Override
    public int getItemCount() {
        return CardArray.size();
    }

    //item的ViewHolder
    class EditCardHolder extends RecyclerView.ViewHolder {

        public final TextView item_text;
        public final ImageView item_img;
        public final CheckBox item_check;
        /**
         * 每一个item的内容
         */

        public EditCardHolder(View view) {
            // The three views are looked up once per holder, so binding doesn't search the layout
            // each time.
            super(view);
           item_text=(TextView) view.findViewById(R.id.txt_item);
           item_img=(ImageView) view.findViewById(R.id.img_item);
           item_check=(CheckBox) view.findViewById(R.id.check_card_select);
        }


    }
}
