package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows a list of strings as single text items and reports taps to a
 * listener with the tapped holder and position. The list is supplied through CreateChildNameArray
 * and is held by reference. It must be set before the RecyclerView asks for the item count,
 * because getItemCount reads it directly. A listener must be registered before the first tap,
 * since the click handler calls it unconditionally.
 */
public class IncomeChildNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> childNameArray;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list becomes the data source itself, and the full refresh makes the RecyclerView
     * rebind every item.
     */
    public void CreateChildNameArray(ArrayList<String> childNameArray) {
        this.childNameArray = childNameArray;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on every call, so it is only set once the first
        // holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_name, parent, false);
        return new ChildNameHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChildNameHolder childNameHolder = (ChildNameHolder) holder;
        childNameHolder.childName.setText(childNameArray.get(position));
        // A new listener is attached on each bind, so a recycled view always reports the position
        // it was last bound to.
        childNameHolder.childName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.ItemClickListener(childNameHolder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childNameArray.size();
    }

    class ChildNameHolder extends RecyclerView.ViewHolder {
        private final TextView childName;

        public ChildNameHolder(View itemView) {
            super(itemView);
            childName = (TextView) itemView.findViewById(R.id.text_child_name);
        }
    }

    public interface OnItemClickListener {
        void ItemClickListener(RecyclerView.ViewHolder holder, int position);
    }

}
