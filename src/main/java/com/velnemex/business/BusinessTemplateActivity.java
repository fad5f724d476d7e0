/*
 * Lets a merchant choose a store template from a two-column grid. initView builds the adapter and
 * its click handlers before initData fetches the list, so the response always has an adapter to
 * fill. The response's "tpl_list" array is parsed with Gson into InfoBusinessTemplate items.
 * Preview opens a dialog that stacks the template's header, page and footer images. Check posts
 * the chosen template id, and the adapter moves its checked mark only after the server answers
 * with data.
 */
package com.velnemex.business;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessTemplate;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessTemplate;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 店铺模板
 */
public class BusinessTemplateActivity extends BaseActivity {

    private Context context;

    /**
     * Shared by initView, the list-loading callback and the check callback.
     */
    private AdapterBusinessTemplate mAdapter;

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
        setContentView(R.layout.activity_business_template);
        context = this;

        initView();
        initData();
    }


    /*********/
    /* 初始化 */
    /*********/
    private void initData() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/tpl_select")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);

                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the full generic type
                            // ArrayList<InfoBusinessTemplate>, which a plain class literal cannot
                            // express.
                            Type type = new TypeToken<ArrayList<InfoBusinessTemplate>>() {}.getType();
                            // getJSONArray throws when "tpl_list" is missing, and the catch below
                            // passes that to onJsonError.
                            ArrayList<InfoBusinessTemplate> list = gson.fromJson(data.getJSONArray("tpl_list").toString(), type);

                            mAdapter.setData(list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("店铺模板");

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 2));

        mAdapter = new AdapterBusinessTemplate();
        mAdapter.setOnItemClickListener(new AdapterBusinessTemplate.OnItemClickListener() {
            @Override
            public void onItemPreview(View v, int position, InfoBusinessTemplate data) {
                Log.e("预览", "__这个还没做_");
                showPreviewDialog(data);
            }

            @Override
            public void onItemCheck(View v, int position, String templateId) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tpl_index", templateId);
                new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/save_tpl")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                super.onJsonData(dataStr, hintStr);
                                mAdapter.setCheckChange(position);
                            }
                        });
            }
        });
        mRecycler.setAdapter(mAdapter);
    }


    /**********/
    /* 提示框 */
    /**********/
    private void showPreviewDialog(InfoBusinessTemplate data) {
        // Preview dialog: transparent background, centered layout, and three images loaded top to
        // bottom from the header, page and footer urls.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.menu_business_template);
        window.setGravity(Gravity.CENTER);
        ImageView image0 = (ImageView) window.findViewById(R.id.image0);
        ImageView image = (ImageView) window.findViewById(com.kaola.sdk.R.id.image);
        ImageView image1 = (ImageView) window.findViewById(R.id.image1);
        ToolsImage.loader(context, data.getHeader(), image0);
        ToolsImage.loader(context, data.getPage(), image);
        ToolsImage.loader(context, data.getFooter(), image1);
        loge.e("筛选初始化");

        // btn closes the preview; nothing is saved from it.
        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
