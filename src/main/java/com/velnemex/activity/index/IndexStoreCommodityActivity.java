/*
 * Shows the management screen for one store item whose id arrives as the "gid" intent extra.
 * initData posts the id and token to the server, keeps the share link and text, and sets the
 * listing buttons and the stick and recommend checkboxes from the returned flags. Each action
 * calls changeData with a mode code, which sends one GET request and then updates the views, sets
 * a result code or reverts the checkbox. The isReady flag stops checkbox changes made in code from
 * sending requests. Share button share10 turns the share link into a QR code in an overlay; a long
 * press saves it, and back closes the overlay first.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyConstants;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理
 */
public class IndexStoreCommodityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * All of these except gid are filled by a successful initData; share is the link used for
     * sharing, copying, preview and the QR code, and lookId must be loaded before edit0 can open
     * the item.
     */
    private String share, shareTitle, shareDes = "", shareImage, gid, lookId;
    /**
     * state0 is the "ground" flag, state1 the stick flag and state2 the recommend flag; each is
     * compared with 1, and they are read only while the load result is applied.
     */
    private int state0, state1, state2;
    /**
     * Stays false until the first load succeeds and is lowered briefly in revertCheck; while
     * false, onCheckedChanged ignores checkbox changes.
     */
    private boolean isReady;
    /**
     * Alternate buttons: initData and changeData always show exactly one of them, chosen by
     * listing state.
     */
    private View btnEdit10, btnEdit11;
    private CheckBox checkStick, checkRecommend;
    /**
     * Set only when share10 builds a code; the long-press handler on codeImage saves this bitmap.
     */
    private Bitmap qrCodeBitmap;
    private ImageView codeImage;
    private View codeLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_store_commodity);

        context = this;
        gid = getIntent().getStringExtra("gid");

        // initView must come first because the load callbacks write into the views it looks up.
        initView();
        initData();
    }

    private void initData() {

        final ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中");
        // Touching outside closes only the dialog; the request keeps running and its callback
        // still applies.
        progress.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("gid", gid);

        http.post("https://app.mall.example/index.php/rrg/store/goods_single_manage", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);

                loge.e("商品管理页:" + strJson);
                try {
                    JSONObject json = new JSONObject(strJson);
                    final int code = json.getInt("code");
                    final String msg = json.getString("msg");

                    // Code 0 applies the data, 400003 is handed to Tools.error404Dialog, and any
                    // other code shows msg in a flag-0 dialog whose button finishes the activity.
                    if (0 == code) {

                        JSONObject data = json.getJSONObject("data");
                        lookId = data.getString("dbgd_id");
                        share = data.getString("share");
                        shareTitle = data.getString("share_title");
                        shareDes = data.getString("share_des");
                        // share_img uses optString, so a missing key does not throw; every other
                        // field uses get*, so a missing key jumps to the catch below.
                        shareImage = data.optString("share_img");
                        state0 = data.getInt("ground");
                        state1 = data.getInt("index");
                        state2 = data.getInt("recommand");

                        // For example, ground = 1 hides edit10 and shows edit11; any other value
                        // does the reverse.
                        btnEdit10.setVisibility(1 == state0 ? View.GONE : View.VISIBLE);
                        btnEdit11.setVisibility(1 == state0 ? View.VISIBLE : View.GONE);

                        // isReady is still false here, because a retry only follows a failed load,
                        // so these setChecked calls do not reach changeData.
                        checkStick.setChecked(1 == state1);//置顶
                        checkRecommend.setChecked(1 == state2);//推荐

                        isReady = true;

                        RelativeLayout.LayoutParams codeHand = (RelativeLayout.LayoutParams) codeImage.getLayoutParams();
                        // The QR image is made square, with its side equal to the shorter screen
                        // edge minus ToolsSize.getSize(48.0F); with a 1080 by 1920 screen and a
                        // result of 144 from getSize, the side is 936.
                        codeHand.height = codeHand.width = Math.min(ToolsSize.getScreenHeight(), ToolsSize.getScreenWidth()) - ToolsSize.getSize(48.0F);
                        codeImage.setLayoutParams(codeHand);

                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }

                } catch (Exception e) {
                    // Catches any exception from the block, not only JSON errors, and offers a
                    // dialog whose only choice finishes the activity.
                    showDialog("JSON解析异常", 0);

                } finally {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable err, int errNo, String strMsg) {
                super.onFailure(err, errNo, strMsg);

                // Flag 1 gives the network-failure dialog a retry button.
                showDialog("加载失败，请检查网络后重试", 1);
                progress.dismiss();

            }

            // Flag 0 shows one "知道了" button that finishes the activity; flag 1 makes the positive
            // button "重试", which reloads, and adds a negative button that finishes.
            private void showDialog(String msg, final int flag) {
                final MyDialog dialog = new MyDialog(context);
                dialog.setMsg(msg);

                String enter = "知道了";
                if (1 == flag)
                    enter = "重试";

                if (1 == flag)
                    dialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            dialog.dismiss();
                        }
                    });

                dialog.setOnPositiveListener(enter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == flag) {
                            // A retry runs the whole load again, with its own progress dialog.
                            initData();
                        } else {
                            finish();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    private void initView() {
        btnEdit10 = findViewById(R.id.index_com_mang_edit10);
        btnEdit11 = findViewById(R.id.index_com_mang_edit11);
        checkStick = (CheckBox) findViewById(R.id.index_com_mang_stick_check);
        checkStick.setOnCheckedChangeListener(this);
        checkRecommend = (CheckBox) findViewById(R.id.index_com_mang_recommend_check);
        checkRecommend.setOnCheckedChangeListener(this);

        codeLay = findViewById(R.id.index_store_commodity_code_layout);
        codeImage = (ImageView) findViewById(R.id.index_store_commodity_code);
        codeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // ---文件存储--文件名--------------
                SimpleDateFormat df = new SimpleDateFormat("'mycode'_yyyyMMdd_HHmm");

                String fileName = df.format(new Date(System.currentTimeMillis()));
                fileName = fileName + ".png";
                String filePath = MyConstants.FILE.SAVE_PATH + fileName;

                // 保存文件
                File file = new File(filePath);
                // Only the parent directories are made here; FileOutputStream creates the file
                // itself.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();// 创建目录
                }

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(filePath);
                    // PNG is lossless, so the quality value 100 has no effect.
                    qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    // ---Toast--------------------------------
                    ToolsToast.showLongToast("二维码已成功保存到手机,路径:\n"
                            + filePath);
                    // ---将当前图片更新到媒体库--------------------------------
                    IndexStoreCommodityActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file)));

                    // Both paths return false, so the long click is never reported as consumed.
                    return false;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToolsToast.showLongToast("二维码保存失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToolsToast.showLongToast("二维码保存失败");
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });
    }

    public void btnShare(View view) {

        switch (view.getId()) {
            case R.id.index_com_mang_share00:
                // The three share buttons differ only in the integer passed to toShareActivity.
                com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 0, shareTitle, shareDes, shareImage);
                break;
            case R.id.index_com_mang_share01:
                com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 1, shareTitle, shareDes, shareImage);
                break;
            case R.id.index_com_mang_share02:
                com.velnemex.all.wannoo.Tools.toShareActivity(share, context, 2, shareTitle, shareDes, shareImage);
                break;
            case R.id.index_com_mang_share03:
                ToolsText.copy(context, share);
                break;
            case R.id.index_com_mang_share10://生成二维码

                try {
                    codeLay.setVisibility(View.VISIBLE);
                    // 400 is the size passed to the encoder; the size on screen comes from the
                    // layout params set in initData.
                    qrCodeBitmap = EncodingHandler.createQRCode(share, 400);
                    codeImage.setImageBitmap(qrCodeBitmap);

                    ToolsToast.showLongToast(context, R.string.toast_msg_longToSaveCode);

                } catch (WriterException e) {
                    ToolsToast.showLongToast(context, R.string.toast_msg_codeBust);
                    e.printStackTrace();
                }

                break;
            case R.id.index_com_mang_share11:
                ToolsToast.showLongToast("升级中…");
                break;
            default:
                break;
        }
    }

    public void btnEdit(View view) {
        switch (view.getId()) {
            case R.id.index_com_mang_edit0:
                // lookId is empty until a load succeeds.
                if (TextUtils.isEmpty(lookId)) {
                    ToolsToast.showLongToast("ID没加载出来,请重试");
                    return;
                }
                // Opens the item by the loaded dbgd_id, not by gid.
                Tools.toCommodity(context, lookId, 1);
                break;
            case R.id.index_com_mang_edit10:
                // edit10 lists the item (mode 0) and edit11 takes it off the list (mode 1); edit3
                // sends mode 2, a delete.
                changeData(0);
                break;
            case R.id.index_com_mang_edit11:
                changeData(1);
                break;
            case R.id.index_com_mang_edit2:
                com.velnemex.all.wannoo.Tools.toWebActivity(context, "商品预览", share);
                break;
            case R.id.index_com_mang_edit3:
                changeData(2);
                break;
        }
    }

    public void btnClassify(View view) {

        ToolsToast.showLongToast("分类功能开发中…");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Skips changes made by code during loading or by revertCheck.
        if (!isReady) {
            return;
        }

        switch (buttonView.getId()) {
            case R.id.index_com_mang_stick_check:
                // Checking stick sends mode 3 and unchecking sends mode 4; recommend maps to 5 and
                // 6 the same way.
                changeData(isChecked ? 3 : 4);
                break;
            case R.id.index_com_mang_recommend_check:
                changeData(isChecked ? 5 : 6);
                break;
        }
    }

    /**
     * @param mode 0上架 1下架 2删除 3置顶 4取消置顶 5推荐 6取消推荐
     */
    private void changeData(final int mode) {


        final ProgressDialog progress = ProgressDialog.show(context, "", "商品操作中…");
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("gid", gid);
        // Each request carries exactly one action parameter: index 1 or 2, recommand 1 or 2, or
        // type up, low or del. For example, mode 4 sends index=2.
        if (3 == mode || 4 == mode) {
            params.put("index", 3 == mode ? "1" : "2");
        } else if (5 == mode || 6 == mode) {
            params.put("recommand", 5 == mode ? "1" : "2");
        } else {
            params.put("type", 0 == mode ? "up" : 1 == mode ? "low" : "del");
        }

        // This call is a GET, while the initial load is a POST.
        http.get("https://app.mall.example/index.php/rrg/store/goods_manage", params, (new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);

                loge.e("删除等操作_t:" + strJson);
                try {
                    JSONObject json = new JSONObject(strJson);

                    final int code = json.getInt("code");
                    final String msg = json.getString("msg");

                    if (0 == code) {
                        // Modes 3 to 6 need no work on success because the checkbox already shows
                        // the new state.
                        switch (mode) {
                            case 0://上架
                                btnEdit10.setVisibility(View.GONE);
                                btnEdit11.setVisibility(View.VISIBLE);
                                // Listing, taking down and deleting set results 21, 22 and 23 for
                                // the calling activity; only a delete finishes this screen.
                                IndexStoreCommodityActivity.this.setResult(21);
                                break;
                            case 1://下架
                                btnEdit10.setVisibility(View.VISIBLE);
                                btnEdit11.setVisibility(View.GONE);
                                IndexStoreCommodityActivity.this.setResult(22);
                                break;
                            case 2://删除
                                IndexStoreCommodityActivity.this.setResult(23);
                                ToolsToast.showLongToast("商品已删除");
                                finish();
                                break;
                        }
                    } else if (400003 == code) {
                        // Every failure path calls revertCheck, which acts only on the checkbox
                        // modes.
                        revertCheck(mode);
                        Tools.error404Dialog(context, msg);
                    } else {
                        revertCheck(mode);
                        ToolsToast.showLongToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    revertCheck(mode);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable err, int errNo, String strMsg) {
                super.onFailure(err, errNo, strMsg);

                revertCheck(mode);
                ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
                progress.dismiss();
            }
        }));
    }

    private void revertCheck(int mode) {
        // Modes 0 to 2 have no checkbox, so nothing is reverted for them.
        CheckBox box = (3 == mode || 4 == mode) ? checkStick : (5 == mode || 6 == mode) ? checkRecommend : null;
        if (box == null) {
            return;
        }
        // isReady is lowered around setChecked so that the revert does not call changeData and
        // send the opposite request.
        isReady = false;
        // Restores the state from before the click; a failed mode 3 unchecks the box and a failed
        // mode 4 checks it again.
        box.setChecked(4 == mode || 6 == mode);
        isReady = true;
    }

    /**
     * 点击导航栏的返回按键
     */
    @Override
    public void btnFinish(View v) {

        // While the QR overlay is shown, the navigation back button only hides it.
        if (codeLay.getVisibility() == View.VISIBLE) {
            codeLay.setVisibility(View.GONE);

        } else {
            super.btnFinish(v);
        }
    }

    /**
     * 点击物理返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKey;

        if (keyCode == KeyEvent.KEYCODE_BACK//是返回键
                && codeLay.getVisibility() == View.VISIBLE) {
            // super.onKeyDown is skipped, so this back press only closes the overlay and does not
            // leave the activity.
            isKey = false;
            codeLay.setVisibility(View.GONE);

        } else {
            isKey = super.onKeyDown(keyCode, event);
        }

        return isKey;
    }
}
