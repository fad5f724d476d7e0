/*
 * Shows a list of shop display images and lets the user add or delete them, keeping the list in
 * step with the server. onCreate styles the title bar, builds the adapter and the add button, then
 * requests the image list, whose callback fills the adapter. The add button opens UploadActivity;
 * when it returns, toAdd sends the new image id and appends it locally on success. Each row's
 * delete action goes through toDel, which asks for confirmation, sends a delete request and
 * removes that row on success.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessDisplay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessDisplay;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 门店展示
 */
public class BusinessDisplayActivity extends BaseActivity {

    /**
     * Set in onCreate and used as the context for dialogs, HTTP requests and intents; null before
     * onCreate runs.
     */
    private Context context;

    private View btnAdd;

    private RecyclerView mRecycler;
    /**
     * Created in initView; initData and the add and delete callbacks all change the list through
     * this one adapter.
     */
    private AdapterBusinessDisplay mAdapter;

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the call in onPause so each resume has a matching pause report.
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
        setContentView(R.layout.activity_business_display);
        context = this;

        // initView must run before initData, because the list request's callback calls
        // mAdapter.setData and would otherwise reach a null adapter.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Every request here sends field=2; delete and add also send imgurl.
        map.put("field", "2");

        new ToolsHttp(context, "http://app.example/index.php/rrg/customer/shop_decorate").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                try {
                    JSONObject data = new JSONObject(dataStr);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessDisplay>>(){}.getType();
                    // Gson reads the store_imgs array into InfoBusinessDisplay items through a
                    // TypeToken, since a generic ArrayList type cannot be passed as a plain class.
                    ArrayList<InfoBusinessDisplay> mList = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);
                    mAdapter.setData(mList);
                } catch (Exception e) {
                    // Bad JSON or a missing store_imgs key goes to onJsonError, and the adapter
                    // keeps its current data.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        //添加按钮
        btnAdd = findViewById(R.id.btn);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UploadActivity.class);
                // isNew=true is read by UploadActivity; request code 18 is what onActivityResult
                // checks.
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String image = intent.getStringExtra("image");

        // The name and image extras go to the adapter as they are; either is null if the launching
        // intent did not set it.
        mAdapter = new AdapterBusinessDisplay(name, image);
        mAdapter.setOnItemClickListener(new AdapterBusinessDisplay.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<InfoBusinessDisplay> mList) {

            }

            @Override
            public void onDelClick(int position, String ImageId) {
                // The adapter supplies both the row position and the image id, so the local
                // removal and the server request refer to the same item.
                toDel(position, ImageId);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initTitle() {
        //标题背景
        findViewById(R.id.title_layout).setBackgroundResource(com.velnemex.base.R.color.text_black);
        //标题
        TextView titleText = (TextView) findViewById(R.id.title_title);
        titleText.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        titleText.setText("门店展示");
        //返回箭头
        ImageView titleBack = (ImageView) findViewById(R.id.title_back);
        Drawable icon;
        // The Theme overload of getDrawable exists only from API 21, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < 21) {
            icon = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black);
        } else {
            icon = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black, this.getTheme());
        }

        // Wrapping lets setTint work on pre-21 devices too, turning the black back arrow white
        // against the black title bar.
        Drawable tintIcon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(tintIcon, Color.WHITE);
        titleBack.setImageDrawable(tintIcon);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match: 18 is the add request, and 23 is the result code checked for a
        // finished upload; any other result is ignored.
        if (resultCode == 23 && requestCode == 18) {
            final String imageId = data.getStringExtra("id");
            final String imageUrl = data.getStringExtra("url");

            // The server receives only the id; the url is kept for the new local row.
            toAdd(imageId, imageUrl);
        }
    }

    private void toDel(final int position, final String imageId) {
        ToolsDialog.showSureDialogCancelableTrue(context, "注意：是否删除该门店展示图？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("field", "2");
                // The image id is sent under the key imgurl, the same key toAdd uses.
                map.put("imgurl", imageId);

                new ToolsHttp(context, "http://app.example/index.php/rrg/customer/shop_image_del").setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        // The row at the position captured when delete was tapped is removed only
                        // after the server call succeeds, not when the dialog closes.
                        mAdapter.removeData(position);
                        ToolsToast.showToast("门店展示图删除成功！");
                    }
                });
            }
        });
    }

    private void toAdd(final String imageId, final String imageUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("field", "2");
        map.put("imgurl", imageId);

        new ToolsHttp(context, "http://app.example/index.php/rrg/customer/shop_image_add").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                // The new row is built from the upload's id and url instead of reloading the list,
                // so it appears without a second request.
                InfoBusinessDisplay display = new InfoBusinessDisplay(imageId, imageUrl);
                mAdapter.addData(display);
                ToolsToast.showToast("门店展示图添加成功！");
            }
        });
    }
}
