/*
 * Shows message categories with an icon, an unread badge, a title, the last time and the last
 * content, and passes a row tap to the listener. setData replaces the whole list and refreshes
 * every row.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoMessage;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<InfoMessage> mList = new ArrayList<>();

	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		this.mListener = li;
	}

	public void setData(ArrayList<InfoMessage> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_message, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Context context = holder.itemView.getContext();
		Holder h = (Holder) holder;

		final InfoMessage data = mList.get(position);

		ToolsImage.loader(context, data.getMt_img(), h.image);

		// Badge: 0 or less hides it (INVISIBLE keeps its space), 1 to 99 show the number, and 100
		// or more show "99+".
		int num = data.getNum();
		h.number.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
		h.number.setText( num <= 99 ? ""+num : "99+");

		h.title.setText(data.getMt_name());
		h.time.setText(data.getLast_time());
		h.message.setText(data.getLast_content());

		h.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value passed is the entry's message type, not its row index, despite the
				// parameter's name.
				if (mListener != null) mListener.onItemClick(data.getMsg_type());
			}
		});

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	private class Holder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView number;
		final TextView title;
		final TextView time;
		final TextView message;
		public Holder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.image);
			number = itemView.findViewById(R.id.number);
			title = itemView.findViewById(R.id.title);
			time = itemView.findViewById(R.id.time);
			message = itemView.findViewById(R.id.message);
		}
	}
}
