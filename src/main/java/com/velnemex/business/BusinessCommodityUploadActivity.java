/*
 * Lets a merchant create a new commodity or edit an existing one, then send it to the goods_adedt
 * endpoint. onCreate reads an optional commodityId, wires the form in initView, then calls
 * initData(-1), which loads the category list and, when an id is present, fills the form from the
 * server. Cover and display images come back from UploadActivity through onActivityResult as ids
 * plus urls, and the category comes from a dialog. Pressing btn1 calls initData(1), which checks
 * the form, posts it, and on success returns result 23 and closes.
 */
package com.velnemex.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessCommodityDisplay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.business.view.DialogBusinessCommodityClassify;
import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusinessCommodityUploadActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Held so anonymous listeners and helpers can pass this activity as a Context; it is assigned
     * in onCreate before initView or initData runs.
     */
    private Context context;

    /**
     * Null or empty when creating a new commodity. Otherwise it is sent as "id" both when loading
     * and when submitting, it picks the title in initView, and it tells the load callback to read
     * the "ginfo" object.
     */
    private String commodityId;

    private EditText editName;
    private ImageView image;

    /**
     * Server id of the cover image, filled either from the loaded commodity or from an upload
     * returned with request code 18; submission is blocked while it is empty.
     */
    private String imageId;
    private EditText editDescribe; // 商品描述
    private RecyclerView mRecycler; // 商品展示
    private AdapterBusinessCommodityDisplay mAdapterDisplay;
    /**
     * Parallel to displayUrlList: entries at the same index describe the same display image, so
     * every add, set or remove has to touch both lists at the same position. Only the ids are
     * submitted; the urls feed the adapter.
     */
    private ArrayList<String> displayIdList = new ArrayList<>(); // ID
    private ArrayList<String> displayUrlList = new ArrayList<>(); // Url
    /**
     * Set by toUploadDisplay before the uploader opens and read back in onActivityResult, so it
     * must not change while the uploader is open; any value other than -1 is an index replaced in
     * both lists.
     */
    private int displayPosition = -1; // 要操作商品图片的位置 -1 为新增
    private EditText editMoney; // 商品价格
    private EditText editNumber; // 库存数量
    private EditText editSpecifications; // 商品规格

    private TextView textClassify; // 商品所属分类
    /**
     * Replaced by the server's "cate" array on each load and appended to when the category dialog
     * reports a newly added category; it is handed to that dialog as its data source.
     */
    private ArrayList<InfoBusinessCommodityClassify> classifyList = new ArrayList<>();
    /**
     * Starts empty so a new commodity cannot be submitted until a category is picked in the dialog
     * or the loaded commodity's "cid" is applied.
     */
    private String classifyId = ""; // 商品所属分类ID

    private EditText editRebate; // 返利比例
    private EditText editLogistics; // 物流费用
    private CheckBox btnLogistics; // 是否收取物流费用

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
        setContentView(R.layout.activity_business_commodity_upload);

        commodityId = getIntent().getStringExtra("commodityId");

        // Assigned before initView and initData, which both pass context on. initView has to run
        // before initData because the load callback writes into the views and the adapter that
        // initView creates.
        context = this;

        // 初始化控件
        initView();
        // 网络请求:默认:-1,上传:1
        initData(-1);
    }

    /**
     * 网络请求
     *
     * @param mode 模式
     */
    private void initData(final int mode) {
        // One endpoint serves both modes. With mode -1 the request carries at most an id, and the
        // reply holds the categories and, when editing, the commodity. Any other mode checks the
        // form and sends the full field map.
        ToolsHttp http = new ToolsHttp(
                context, "http://app.mall.example/index.php/rrg/customer/goods_adedt");
        // For a new commodity no map is set at all, so the load request carries no parameters.
        if (-1 == mode) {
            if (!TextUtils.isEmpty(commodityId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", commodityId);
                http.setMap(map);
            }
        } else {
            // 商品名称
            String name = editName.getText().toString().trim();
            // Checks run in form order and stop at the first failure, and nothing is sent in that
            // case. For a missing cover, display image or category, the matching picker opens
            // straight away so the user can supply the value.
            if (TextUtils.isEmpty(name)) {
                editName.setError("请正确填写商品名称");
                editName.requestFocus();
                return;
            } else {
                // Clearing the error here removes a message left on the field by an earlier failed
                // submit.
                editName.setError(null);
            }

            // 商品封面图
            if (TextUtils.isEmpty(imageId)) {
                ToolsToast.showToast("请上传商品封面图");
                toUploadImage(); return;
            }

            // 商品展示图
            if (displayIdList.isEmpty()) {
                ToolsToast.showToast("请至少上传一张商品展示图");
                toUploadDisplay(-1); return;
            }

            // 商品价格
            String money = editMoney.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                editMoney.setError("请正确填写商品价格");
                editMoney.requestFocus();
                return;
            } else {
                editMoney.setError(null);
            }

            // 商品库存
            String number = editNumber.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                editNumber.setError("请正确填写商品库存数量");
                editNumber.requestFocus();
                return;
            } else {
                editNumber.setError(null);
            }

            // 商品分类
            if (TextUtils.isEmpty(classifyId)) {
                ToolsToast.showToast("请设置商品所属分类");
                showClassifyDialog(); return;
            }

            // Built only after every required check has passed, so a partly filled map is never
            // sent.
            HashMap<String, String> map = new HashMap<>();

            // ID
            if (!TextUtils.isEmpty(commodityId)) {
                // The id is included only when editing, in the same way as the load request.
                map.put("id", commodityId);
            }

            // 状态
            map.put("pst", "1");

            // 商品名称
            map.put("gname", name);

            // 商品封面图ID
            map.put("tbimg", imageId);

            // 商品描述
            String describe = editDescribe.getText().toString().trim();
            // Optional fields such as the description are left out of the map when blank, rather
            // than sent empty.
            if (!TextUtils.isEmpty(describe)) {
                map.put("dec", describe);
            }

            // 商品展示图ID
            StringBuilder imgIds = new StringBuilder();
            // Each id is prefixed with a bar; for example, ids a and b give "|a|b", and
            // substring(1) drops the leading bar to send "a|b". The earlier isEmpty check
            // guarantees at least one id, so substring(1) always has a character to skip.
            for (String id : displayIdList) {
                imgIds.append("|" + id);
            }
            map.put("imgs", imgIds.substring(1));

            // 商品价格
            map.put("price", money);

            // 库存数量
            map.put("stock", number);

            // 商品规格
            String specifications = editSpecifications.getText().toString();
            // Blankness is tested on the trimmed text, but the untrimmed text is what gets sent,
            // so a non-blank spec keeps its surrounding spaces.
            if (!TextUtils.isEmpty(specifications.trim())) {
                map.put("spec", specifications);
            }

            // 商品所属分类
            map.put("cate_id", classifyId);

            // 商品返利比例
            String rebate = editRebate.getText().toString().trim();
            // An empty rebate is sent as "0" rather than left out, unlike the description, spec
            // and fare.
            if (TextUtils.isEmpty(rebate)) {
                rebate = "0";
            }
            map.put("brokerage", rebate);

            // 物流费用
            String logistics = editLogistics.getText().toString().trim();
            // Whether fare is sent depends only on the text. The checkbox only enables the field
            // and changes its background.
            if (!TextUtils.isEmpty(logistics)) {
                map.put("fare", logistics);
            }

            http.setMap(map);
        }

        // The callback is shared by both modes and branches on mode again to decide whether the
        // reply is form data or confirms a submit.
        http.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    if (-1 == mode) { // 获取信息和分类
                        JSONObject data = new JSONObject(dataStr);

                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type, so Gson builds
                        // InfoBusinessCommodityClassify objects instead of plain maps.
                        Type typeClassify = new TypeToken<ArrayList<InfoBusinessCommodityClassify>>() { }.getType();
                        classifyList = gson.fromJson(data.getJSONArray("cate").toString(), typeClassify);

                        // ginfo is read only when editing; for a new commodity only the categories
                        // are used.
                        if (!TextUtils.isEmpty(commodityId)) {
                            JSONObject info = data.getJSONObject("ginfo");
                            // 商品名称
                            editName.setText(ToolsText.getText(info.getString("gname")));
                            // 商品封面图
                            imageId = ToolsText.getText(info.getString("tbimg"));
                            // The cover view stays hidden until a cover id exists.
                            if (!TextUtils.isEmpty(imageId)) {
                                image.setVisibility(View.VISIBLE);
                                ToolsImage.loader(context,
                                        ToolsText.getText(info.getString("tbimg_url")), image);
                            }
                            // 商品描述
                            editDescribe.setText(ToolsText.getText(info.getString("gdec")));
                            // 商品展示图
                            Type typeString = new TypeToken<ArrayList<String>>() { }.getType();
                            // Both lists are replaced from the reply and must be the same length
                            // and order, because later edits index them together. The adapter is
                            // given only the url list.
                            displayIdList = gson.fromJson(info.getJSONArray("imgs").toString(), typeString);
                            displayUrlList = gson.fromJson(info.getJSONArray("imgs_url").toString(), typeString);
                            mAdapterDisplay.setData(displayUrlList);
                            // 商品价格
                            editMoney.setText(ToolsText.getText(info.getString("price")));
                            // 库存数量
                            editNumber.setText(ToolsText.getText(info.getString("stock")));
                            // 商品规格
                            editSpecifications.setText(ToolsText.getText(info.getString("spec")));
                            // 所属分类
                            classifyId = ToolsText.getText(info.getString("cid"));
                            // 返利比例
                            editRebate.setText(ToolsText.getText(info.getString("brokerage")));
                            // 物流费用
                            editLogistics.setText(ToolsText.getText(info.getString("fare")));
                        }
                    } else {
                        // Any reply reaching onJsonData in submit mode is treated as success.
                        // Result 23 is set before finishing so the caller can tell that a
                        // submission happened.
                        ToolsToast.showToast("商品上传成功!");
                        setResult(23);
                        finish();
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing key, goes to the shared onJsonError.
                    // Fields already set before the failure keep their values.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 初始化标题栏
        setTitleText(TextUtils.isEmpty(commodityId) ? "上传商品" : "商品编辑");

        // 商品名称
        editName = (EditText) findViewById(R.id.name);

        // 商品封面图
        image = (ImageView) findViewById(com.kaola.sdk.R.id.image);
        findViewById(R.id.image_btn).setOnClickListener(this);

        // 商品描述
        editDescribe = (EditText) findViewById(R.id.describe);

        // 商品展示
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        // Display images scroll horizontally in a single row.
        mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapterDisplay = new AdapterBusinessCommodityDisplay();
        // When isAdd is true, the position goes to toUploadDisplay, where -1 appends and an index
        // replaces. Otherwise, the image at that position is removed from both parallel lists at
        // the same index.
        mAdapterDisplay.setOnItemClickListener(new AdapterBusinessCommodityDisplay.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isAdd) {
                if (isAdd) {
                    toUploadDisplay(position);
                } else {
                    displayIdList.remove(position);
                    displayUrlList.remove(position);
                }
            }
        });
        mRecycler.setAdapter(mAdapterDisplay);

        // 商品价格
        editMoney = (EditText) findViewById(R.id.money);

        // 库存数量
        editNumber = (EditText) findViewById(R.id.number);

        // 商品规格
        editSpecifications = (EditText) findViewById(R.id.specifications);

        // 所属分类
        textClassify = (TextView) findViewById(R.id.classify_text);
        findViewById(R.id.classify).setOnClickListener(this);

        // 返利比例
        editRebate = (EditText) findViewById(R.id.rebate);
        findViewById(R.id.rebate_btn).setOnClickListener(this);

        // 物流费用
        final View logisticsLayout = findViewById(R.id.logistics_layout);
        editLogistics = (EditText) findViewById(R.id.logistics);
        btnLogistics = (CheckBox) findViewById(R.id.logistics_btn);
        // Toggling only changes whether the fee field can be edited and which background it shows.
        btnLogistics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editLogistics.setEnabled(isChecked);
                logisticsLayout.setBackgroundResource(isChecked ?
                        com.velnemex.base.R.color.back_white : com.velnemex.base.R.color.grey_title);
            }
        });

        // 暂未开放
        findViewById(R.id.btn0).setOnClickListener(this);

        // 提交商品
        findViewById(R.id.btn1).setOnClickListener(this);
    }

    /**
     * 去上传展示图
     *
     * @param position 要操作商品图片的位置
     */
    private void toUploadDisplay(int position) {
        // Stored first because onActivityResult needs it to choose between appending and
        // replacing. Request code 17 marks display uploads; since only 18 is tested for the cover,
        // 17 falls into the display branch.
        displayPosition = position;
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 17);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 from the uploader is handled; any other result leaves the images
        // unchanged.
        if (23 == resultCode) {
            if (18 == requestCode) { // 商品封面

                // Replaces the cover id and reloads the view from the returned url, making the
                // view visible if it was hidden.
                imageId = data.getStringExtra("id");
                String logoUrl = data.getStringExtra("url");

                if (image.getVisibility() != View.VISIBLE) {
                    image.setVisibility(View.VISIBLE);
                }
                ToolsImage.loader(context, logoUrl, image);
            } else { // 商品展示
                // This local imageId shadows the cover field, so a display upload never changes
                // the cover id.
                String imageId = data.getStringExtra("id");
                String imageUrl = data.getStringExtra("url");

                // For example, with two images, displayPosition -1 appends at index 2, while 1
                // overwrites the second image in both lists and in the adapter.
                if (-1 == displayPosition) {
                    displayIdList.add(imageId);
                    displayUrlList.add(imageUrl);
                    mAdapterDisplay.addData(imageUrl);
                } else {
                    displayIdList.set(displayPosition, imageId);
                    displayUrlList.set(displayPosition, imageUrl);
                    mAdapterDisplay.changeData(displayPosition, imageUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn: // 去上传商品封面图
                toUploadImage(); break;
            case R.id.classify: // 选择所属分类
                showClassifyDialog(); break;
            case R.id.rebate_btn : // 商品返利比例说明
                showRebateDialog(); break;

            case R.id.btn0: // 暂未开放
                ToolsToast.showToast("升级中…"); break;
            case R.id.btn1: // 提交商品
                // Submitting reuses initData; mode 1 selects checking and posting instead of
                // loading.
                initData(1); break;
        }
    }

    /**
     * 去上传商品封面图
     */
    private void toUploadImage() {
        Intent intent = new Intent(context, UploadActivity.class);
        // isClip is set only for the cover, not for display uploads. Request code 18 routes the
        // result to the cover branch of onActivityResult.
        intent.putExtra("isClip", true);
        intent.putExtra("isNew", true);
        startActivityForResult(intent, 18);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 选择所属分类
     */
    private void showClassifyDialog() {
        // The dialog gets the current list and selection. onItemClick records the chosen id and
        // shows its name, and onClassifyAdd appends the new category to classifyList, so later
        // dialogs list it too.
        DialogBusinessCommodityClassify dia = new DialogBusinessCommodityClassify(
                context, classifyList, classifyId);
        dia.setOnDialogListener(new DialogBusinessCommodityClassify.OnItemClickListener() {
            @Override
            public void onItemClick(String checkId, String checkName) {
                classifyId = checkId;
                textClassify.setText(checkName);
            }

            @Override
            public void onClassifyAdd(String cid, String cname) {
                InfoBusinessCommodityClassify info = new InfoBusinessCommodityClassify();
                info.setCid(cid);
                info.setCname(cname);
                classifyList.add(info);
                Log.e("添加返回", "classifyList.add(info);" + cname);
            }
        });
    }

    /**
     * 返利提示
     */
    private void showRebateDialog() {
        // show() runs before the window content is set, so the custom layout replaces the dialog's
        // default view; its btn only cancels the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_business_commodity_rebate);
        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 关闭当前页面
     *
     * @param v 控件
     */
    @Override
    public void btnFinish(View v) {
        toBack();
    }

    /**
     * 重写手机返回键按钮
     */
    @Override
    public void onBackPressed() {
        // Both the title back button and the hardware back key go through toBack, so leaving
        // always asks for confirmation first.
        toBack();
    }

    /**
     * 防误触关闭当前页面方法
     */
    private void toBack() {
        // Only the positive choice finishes the activity; dismissing the dialog keeps the form and
        // its unsent input.
        ToolsDialog.showSureDialogCancelableTrue(
                context, "是否离开当前界面？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }
}
