/*
 * Binds a list of drawable resource ids to a RecyclerView, drawing each id's drawable into the
 * row's img_item_preview image; each row uses the layout passed as layoutResId.
 */
package com.velnemex.business.view;

import android.content.Context;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.rrgl.R;

import java.util.List;

public class PreviewAdapter extends BaseRecyclerAdapter<Integer> {

    /**
     * Kept to resolve each resource id to its drawable in convert.
     */
    private final Context context;

    public PreviewAdapter(Context context, List<Integer> data, int layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        final ImageView Preview = helper.getView(R.id.img_item_preview);
        Preview.setImageDrawable(context.getResources().getDrawable(item));
    }
}
