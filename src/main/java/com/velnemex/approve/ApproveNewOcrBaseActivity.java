/*
 * Gives identity card and bank card screens a shared flow for capturing a document photo and
 * filling in its fields by hand. toOcr starts UploadActivity with mode 17 and remembers the
 * request code. getOcrInfo turns a matching result into an OcrInfo holding the decoded bitmap.
 * uploadImage posts the photo as Base64 JPEG; when the server returns image_id and image_url, it
 * opens a dialog whose fields depend on the engine type and the card side, and confirming the
 * dialog fills the OcrInfo and calls onImage. Call getOcrInfo before uploadImage, since the upload
 * reads the OcrInfo and request code that getOcrInfo left behind.
 */
package com.velnemex.approve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.idcard.TengineID;
import com.tordalor.liveness.sample.wannoo.OcrInfo;
import com.tordalor.liveness.sample.wannoo.ToolsUserApprove;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证（身份证 / 银行卡）拍照基类。
 * 证件识别引擎是宿主服务，这里没有：toOcr 用 UploadActivity（拍照 / 相册，mode 17 只返回图片路径）取得证件照片，
 * 上传后提示“识别服务不可用”，由用户手动填写本该识别出的内容，再交给子类。
 */
public abstract class ApproveNewOcrBaseActivity extends BaseActivity {

    protected ToolsUserApprove toolsUserApprove;
    private TengineID engine;
    private int ocrRequestCode; // 当前拍照请求码（2315 正面，2316 背面，2317 银行卡）

    /** 子类给出识别类型：身份证 TIDCARD2 / 银行卡 TIDBANK */
    protected abstract TengineID initTengineID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolsUserApprove = new ToolsUserApprove(this);
        engine = initTengineID();
        // Restoring the code lets a result that arrives after the activity was recreated still
        // match in getOcrInfo.
        if (savedInstanceState != null) ocrRequestCode = savedInstanceState.getInt("ocrRequestCode");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ocrRequestCode", ocrRequestCode);
    }

    /** 拍摄 / 选择证件照片 */
    protected void toOcr(int requestCode) {
        ocrRequestCode = requestCode;
        startActivityForResult(new Intent(this, UploadActivity.class).putExtra("mode", 17), requestCode);
    }

    /** 不是 toOcr 的返回或没有取到照片时返回 null */
    protected OcrInfo getOcrInfo(int requestCode, int resultCode, Intent data) {
        // A result for another request, any code other than 23, or a missing Intent all give null
        // without a toast.
        if (requestCode != ocrRequestCode || 23 != resultCode || data == null) return null;
        // The photo comes back as a Uri under "path", and its path is read as a file path.
        Uri uri = data.getParcelableExtra("path");
        Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            ToolsToast.showToast("图片出错啦!");
            return null;
        }
        OcrInfo ocrInfo = new OcrInfo();
        ocrInfo.setBitmap(bitmap);
        lastOcrInfo = ocrInfo;
        return ocrInfo;
    }

    private OcrInfo lastOcrInfo;

    /** 上传证件照片（与 UploadActivity 同一接口），成功后请用户填写识别内容，再回调 */
    protected void uploadImage(Bitmap bitmap, final OnUploadListener l) {
        // Captured now so that a later toOcr call cannot change which OcrInfo, or which side, this
        // upload fills in.
        final OcrInfo ocrInfo = lastOcrInfo;
        final int requestCode = ocrRequestCode;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Map<String, String> map = new HashMap<>();
        map.put("stream", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
        new ToolsHttp(context, "http://api.example/index.php/rrg/file/upload")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);
                            // A missing image_id or image_url key throws, and the exception goes
                            // to onJsonError, so no dialog opens.
                            inputOcrText(ocrInfo, requestCode, data.getString("image_id"), data.getString("image_url"), l);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    // 识别服务不可用：由用户填写证件上的内容
    private void inputOcrText(final OcrInfo ocrInfo, int requestCode, final String imageId, final String imageUrl, final OnUploadListener l) {
        final boolean bank = TengineID.TIDBANK == engine;
        final boolean back = !bank && 2316 == requestCode;
        // Field choice: a bank engine asks for the card number, request code 2316 asks for the
        // validity period, and anything else asks for name and ID number.
        final String[] hints = bank ? new String[]{"银行卡号"} : back ? new String[]{"有效期限"} : new String[]{"姓名", "身份号码"};
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String hint : hints) {
            EditText edit = new EditText(context);
            edit.setHint(hint);
            layout.addView(edit);
        }
        // The dialog is not cancelable and has no negative button, so it closes only through
        // confirm.
        new AlertDialog.Builder(context)
                .setTitle("证件识别服务不可用")
                .setMessage("照片已上传，请手动填写证件上的内容")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each layout has at least one field, so child 0 always exists; child 1 is
                        // read only in the two-field front case.
                        String first = ((EditText) layout.getChildAt(0)).getText().toString().trim();
                        if (bank) {
                            ocrInfo.setBankNum(first);
                        } else if (back) {
                            ocrInfo.setUserPeriod(first);
                        } else {
                            ocrInfo.setUserName(first);
                            ocrInfo.setUserNum(((EditText) layout.getChildAt(1)).getText().toString().trim());
                        }
                        // The listener runs after the OcrInfo fields are set, so it sees the typed
                        // values.
                        l.onImage(imageId, imageUrl);
                    }
                })
                .show();
    }
}
