/*
 * Manages a shop's banner images, allowing at most five. It loads the current banners from the
 * server, shows them in a grid, and lets the user delete one or upload a new one through
 * UploadActivity. It can also switch the ViewFlipper to a second page of recommended images to
 * pick from. mList holds the saved banners and drives both the count text and the five-image cap.
 * One adapter serves both pages: setData shows the banners, and setCheckList shows the selectable
 * recommendations. While the picker page is shown, back navigation returns to the first page
 * instead of closing.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessBanner;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.info.InfoBusinessBannerSystem;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 店招首图
 */
public class BusinessBannerActivity extends BaseActivity {

    /**
     * Holds the activity itself. It is assigned in onCreate before any request, dialog or intent
     * uses it.
     */
    private Context context;

    private RecyclerView mRecycler;
    private AdapterBusinessBanner mAdapter;
    /**
     * Stays null until the first mode-0 load succeeds, so the add button does nothing before then.
     * Its size feeds every count and remaining-slot text.
     */
    private ArrayList<InfoBusinessBanner> mList;
    /**
     * Rebuilt from scratch on every recommended-image load.
     */
    private ArrayList<InfoBusinessBanner> mListSystem;

    private TextView titleText;
    private TextView titleRight;
    /**
     * Child 0 is the banner page. Any other displayed child is treated as the picker page.
     */
    private ViewFlipper mFlipper;
    private TextView textNum;
    private View btnAdd;
    private TextView textNumCheck;

    @Override
    protected void onResume() {     //友盟统计
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {      //友盟统计
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_banner);
        context = this;

        // The views must be bound before initData runs, because its callback uses mAdapter,
        // textNum and titleText.
        initTitle();
        initView();
        initData(0);
    }

    /**
     * Mode 0 reads the shop's banners from "store_imgs". Any other mode reads recommended images
     * from "imgs_rest" and flips to the picker. A JSON or parse failure is passed to onJsonError.
     */
    private void initData(final int mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("field", "1");

        new ToolsHttp(context, "https://app.shopapi.example/index.php/rrg/customer/shop_decorate").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);

                    Gson gson = new Gson();

                    if (mode == 0) {
                        Type type = new TypeToken<ArrayList<InfoBusinessBanner>>() {
                        }.getType();
                        // Each load replaces mList with a new list, which is then handed to the
                        // adapter.
                        mList = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);

                        mAdapter.setData(mList);

                        setImageNumShow();
                    } else {
                        Type type = new TypeToken<ArrayList<InfoBusinessBannerSystem>>() {
                        }.getType();
                        ArrayList<InfoBusinessBannerSystem> list = gson.fromJson(data.getJSONArray("imgs_rest").toString(), type);

                        mListSystem = new ArrayList<>();
                        // Each recommended entry is converted to InfoBusinessBanner, with
                        // getSystem as the id and getSystem_url as the URL, so the adapter handles
                        // one item type.
                        for (InfoBusinessBannerSystem info : list) {
                            mListSystem.add(new InfoBusinessBanner(info.getSystem(), info.getSystem_url()));
                        }

                        flipperNext();
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new AdapterBusinessBanner();
        mAdapter.setOnItemClickListener(new AdapterBusinessBanner.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ArrayList<InfoBusinessBanner> list) {
            }

            @Override
            public void onDelClick(final int position, final String ImageId) {
                toDel(position, ImageId);
            }

            @Override
            public void onCheckClick(int num) {
                // Remaining slots are 5 minus the saved banners. For example, with 3 saved, the
                // text reads "最多2张".
                textNumCheck.setText("已选择" + num + "张(最多" + (5 - mList.size()) + "张)");
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        mFlipper = (ViewFlipper) findViewById(R.id.flipper);

        textNum = (TextView) findViewById(com.kaola.sdk.R.id.text);

        btnAdd = findViewById(R.id.btn);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList == null) {
                    return;
                }
                // Only exactly five blocks adding. Otherwise the upload screen opens.
                if (5 == mList.size()) {
                    ToolsToast.showToast("最多只能添加5张店招首图");
                } else {
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("mode", 16);
                    intent.putExtra("isNew", true);
                    // Request code 18 is the one onActivityResult checks for.
                    startActivityForResult(intent, 18);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);        // 手机由低到上滑出效果
                }
            }
        });

        textNumCheck = (TextView) findViewById(R.id.text1);
    }

    private void setImageNumShow() {
        textNum.setText("已有" + mList.size() + "张(最多5张)");
    }

    private void initTitle() {
        findViewById(R.id.title_layout).setBackgroundResource(com.velnemex.base.R.color.text_black);

        titleText = (TextView) findViewById(R.id.title_title);
        titleText.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        titleText.setText("店招首图");

        ImageView titleBack = (ImageView) findViewById(R.id.title_back);
        Drawable icon;
        if (Build.VERSION.SDK_INT < 21) {
            icon = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black);
        } else {
            icon = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black, getTheme());
        }
        Drawable tintIcon = DrawableCompat.wrap(icon);
        // The back icon is tinted white to show on the black title bar.
        DrawableCompat.setTint(tintIcon, 0xFFFFFFFF);
        titleBack.setImageDrawable(tintIcon);

        titleRight = (TextView) findViewById(R.id.title_right_text);
        titleRight.setBackgroundResource(com.velnemex.base.R.drawable.tran2tra1_press_black);
        titleRight.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        titleRight.setText("保存");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends the adapter's checked ids as one string with an empty URL. The empty
                // URL makes toAdd reload the list rather than append a single item.
                if (mAdapter.getCheckNum() == 0) {
                    ToolsToast.showToast("请选择图片");
                } else {
                    toAdd(mAdapter.getCheckStr(), "");
                }
            }
        });
    }

    /**
     * The save button is hidden because it only applies on the picker page.
     */
    private void flipperBack() {
        titleText.setText("店招首图");
        titleRight.setVisibility(View.GONE);

        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_top);              //  手机由上到下滑入效果
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
        mFlipper.showPrevious();
    }

    private void flipperNext() {
        titleText.setText("选择推荐美图");
        titleRight.setVisibility(View.VISIBLE);

        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_top);              //  手机由上到下滑入效果
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
        mFlipper.showNext();

        // The selected count restarts at 0 each time the picker opens, before the adapter switches
        // to the selectable list.
        textNumCheck.setText("已选择" + 0 + "张(最多" + (5 - mList.size()) + "张)");  // 精选个数
        mAdapter.setCheckList(mListSystem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 23 carries an id and url that are added at once. Result 22 fetches
        // recommendations and flips to the picker. Any other result, or any other request code, is
        // ignored.
        if (requestCode == 18) {
            if (23 == resultCode) {            //  上传图片提交成功，直接进行下一步
                String imageId = data.getStringExtra("id");
                String imageUrl = data.getStringExtra("url");
                toAdd(imageId, imageUrl);
            } else if (22 == resultCode) {                              //  精选美图
                initData(1);
            }
        }
    }

    /**
     * After the user confirms, the image id is sent as "imgurl". On success, the item at the
     * position captured at click time is removed from both mList and the adapter, and the count is
     * refreshed.
     */
    private void toDel(final int position, final String ImageId) {
        ToolsDialog.showSureDialogCancelableTrue(context, "注意：是否删除该店招首图？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("field", "1");
                map.put("imgurl", ImageId);

                new ToolsHttp(context, "https://app.shopapi.example/index.php/rrg/customer/shop_image_del").setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        mList.remove(position);
                        mAdapter.removeData(position);
                        setImageNumShow();
                        ToolsToast.showToast("店招首图删除成功！");
                    }
                });
            }
        });
    }

    private void toAdd(final String imageId, final String imageUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("field", "1");
        map.put("imgurl", imageId);

        new ToolsHttp(context, "https://app.shopapi.example/index.php/rrg/customer/shop_image_add").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                // An empty URL means the call came from the picker's Save, which may add several
                // ids at once. So the code returns to page 0 and reloads the whole list from the
                // server. A single upload is instead appended locally to both the adapter and
                // mList without a reload.
                if (TextUtils.isEmpty(imageUrl)) {          //  选择推荐美图
                    flipperBack();
                    initData(0);
                } else {
                    InfoBusinessBanner info = new InfoBusinessBanner(imageId, imageUrl);
                    mAdapter.addData(info);
                    mList.add(info);
                    setImageNumShow();
                }
                ToolsToast.showToast("店招首图添加成功！");
            }
        });
    }

    @Override
    public void btnFinish(View v) {
        // The title-bar back button and the system back key share this rule: leave the picker
        // first, and close the activity only from page 0.
        if (mFlipper.getDisplayedChild() != 0) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFlipper.getDisplayedChild() != 0) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If any recommendations are checked, the user must confirm before they are discarded. Either
     * way, the flipper returns to page 0 and the adapter is reset to mList, replacing the picker
     * items.
     */
    private void toBack() {
        if (mAdapter.getCheckNum() != 0) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未保存选中的推荐美图,是否离开?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    flipperBack();
                    mAdapter.setData(mList);
                }
            });
        } else {
            flipperBack();
            mAdapter.setData(mList);
        }
    }
}
