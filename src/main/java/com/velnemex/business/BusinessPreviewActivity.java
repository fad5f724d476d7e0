/*
 * Offers four product display styles as a two-column grid of preview images. Tapping one posts its
 * 1-based number as goods_style and closes the screen once the server reports success.
 */
package com.velnemex.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.business.view.PreviewAdapter;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  商品展示样式选择
 */

public class BusinessPreviewActivity extends BaseActivity {

    /**
     * Preview images in style order: index 0 is style 1, through index 3 for style 4.
     */
    private ArrayList<Integer> imgArray;
    private RecyclerView preview;
    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_preview);
        // CreateToolsModel must run first because SetRecycler builds the adapter from context and
        // imgArray.
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {
        context = this;
        imgArray = new ArrayList<>();
        imgArray.add(R.mipmap.mall_shop_single);
        imgArray.add(R.mipmap.mall_shop_both);
        imgArray.add(R.mipmap.mall_shop_single2);
        imgArray.add(R.mipmap.mall_shop_waterfall);
    }

    private void CreateView() {
        preview = (RecyclerView) findViewById(R.id.recycler_preview);
        SetRecycler();
    }

    /**
     * position is already the 1-based style value. Only the success reply is overridden, so other
     * replies get ToolsHttpCallback's default handling.
     */
    private void initdata(int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_style", ""+position);
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/customer/save_goods_style").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                ToolsToast.showLongToast("修改成功...");
                finish();
            }
        });
    }

    private void SetRecycler() {
        preview.setLayoutManager(new GridLayoutManager(this,2));
        PreviewAdapter previewAdapter = new PreviewAdapter(this,imgArray,R.layout.item_business_preview);
        previewAdapter.openLoadAnimation();
        previewAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Converts the adapter's 0-based position; for example, tapping the third preview
                // (position 2) saves goods_style "3".
                initdata(position+1);
            }
        });
        preview.setAdapter(previewAdapter);
    }
}
