/*
 * Binds each category to a row by setting its title text and loading its image URL into the row's
 * ImageView.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

public class CategoriesImageAdapter extends BaseRecyclerAdapter<InfoSourceIndex.CategoriesBean> {

    public CategoriesImageAdapter(Context context, List<InfoSourceIndex.CategoriesBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoSourceIndex.CategoriesBean item) {
        // Neither value is converted or checked here, so a null title or URL goes straight to the
        // view and the image helper.
        helper.setText(R.id.text_categories_image_title,item.getTitle());
        ImageView imageView = helper.getView(R.id.image_categories_image_url);
        ToolsImage.setImage(item.getUrl(), imageView);
    }
}
