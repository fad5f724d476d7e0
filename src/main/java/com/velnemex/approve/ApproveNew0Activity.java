/*
 * First step of a real-name check: the user fills in name, ID number and validity period by
 * reading the ID card's front or back, and attaches a photo of themselves holding the card through
 * an upload screen. Each value is written to toolsUserApprove as soon as it is obtained, and
 * stored values are shown again when the screen opens. Card reads come back through
 * onActivityResult, where the bitmap is uploaded first and the fields are filled only once the
 * upload reports an image id. The next step opens only when getIdentityCardMessage returns
 * nothing; leaving always asks for confirmation.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.idcard.TengineID;
import com.tordalor.liveness.sample.wannoo.OcrInfo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

public class ApproveNew0Activity extends ApproveNewOcrBaseActivity implements View.OnClickListener {

    private Context context;

    private EditText textName;
    private TextView textIdnum;
    private TextView textPeriod;

    private ImageView image;

    /**
     * Id of the hand-held card photo. A null or empty value counts as "not taken" in getMesage, so
     * mode 3 then skips the overwrite dialog.
     */
    private String imageId;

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
        setContentView(R.layout.activity_approve_new0);
        context = this;
        // initView must run before initData because setTextFront writes into the views it looks
        // up.
        initView();
        initData();
    }

    @Override
    protected TengineID initTengineID() {
        return TengineID.TIDCARD2;
    }

    private void initData() {
        // Any exception is swallowed. If the text setters throw, imageId and the photo preview are
        // left unset as well.
        try {
            setTextFront();
            setTextBack();

            imageId = toolsUserApprove.getImageId();
            ToolsImage.loader(context, toolsUserApprove.getImageUrl(), image);
        } catch (Exception e) {
        }
    }

    private void initView() {
        initHeadView();

        findViewById(R.id.name_btn).setOnClickListener(this);
        findViewById(R.id.idnum_btn).setOnClickListener(this);
        findViewById(R.id.period_btn).setOnClickListener(this);

        textName = (EditText) findViewById(R.id.name);
        textName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is saved, including ones made by setText during restore or a card
                // read. A null Editable is stored as "".
                toolsUserApprove.saveName(null == s ? "" : s.toString());
            }
        });

        textIdnum = (TextView) findViewById(R.id.idnum);
        textPeriod = (TextView) findViewById(R.id.period);

        findViewById(R.id.image_btn).setOnClickListener(this);
        image = (ImageView) findViewById(com.kaola.sdk.R.id.image);

        findViewById(R.id.btn).setOnClickListener(this);
    }

    private void initHeadView() {
        setTitleText("实名认证");
        // Marks step 0 as current in the header. Tapping step 1 is routed to btnNext, the same as
        // the bottom button.
        findViewById(R.id.approve_item0).setSelected(true);
        findViewById(R.id.approve_item1).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        loge.e("资料认证页面0onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");

        // When this yields no card result, the request code decides between the next-step result
        // (2318) and the photo upload result (18).
        final OcrInfo ocrInfo = getOcrInfo(requestCode, resultCode, data);
        if (null != ocrInfo) {
            uploadImage(ocrInfo.getBitmap(), new OnUploadListener() {
                @Override
                public void onImage(String imageId, String imageUrl) {
                    // 2316 is the back-side request from toIdCardOcr(true), so it carries only the
                    // period. Any other card result, such as 2315, is handled as the front side.
                    if (2316 == requestCode) {
                        String period = ocrInfo.getUserPeriod();
                        textPeriod.setText(period);
                        toolsUserApprove.savePeriod(period);
                        toolsUserApprove.saveImageBackId(imageId);

                    } else {
                        String name = ocrInfo.getUserName();
                        String idNum = ocrInfo.getUserNum();
                        // The name, shown and stored, is replaced only when OCR read one.
                        if (!TextUtils.isEmpty(name)) {
                            textName.setEnabled(true);
                            textName.setText(name);
                            toolsUserApprove.saveName(name);
                        }
                        // Unlike the name, the ID number is overwritten even when the read
                        // returned an empty value.
                        textIdnum.setText(idNum);
                        toolsUserApprove.saveIdNUm(idNum);
                        toolsUserApprove.saveImageFrontId(imageId);

                    }
                }
            });

        } else if (2318 == requestCode) {
            // 23 from the next step is passed on to this screen's caller before closing. 22 closes
            // without a result, and any other code keeps this screen open.
            if (23 == resultCode) {
                setResult(23);
                finish();
            } else if (22 == resultCode) {
                finish();
            }
        } else if (18 == requestCode) {
            if (23 == resultCode) {
                // Only a 23 result is read; it must carry "id" and "url" extras. The url is stored
                // so initData can show the preview again later.
                imageId = data.getStringExtra("id");
                String imageUrl = data.getStringExtra("url");
                ToolsImage.loader(context, imageUrl, image);
                toolsUserApprove.saveImageId(imageId);
                toolsUserApprove.saveImageUrl(imageUrl);
            }
        }
    }

    private void setTextFront() {
        String name = toolsUserApprove.getName();
        if (!TextUtils.isEmpty(name)) {
            textName.setEnabled(true);
            textName.setText(name);
        }
        textIdnum.setText(toolsUserApprove.getIdNum());
    }

    private void setTextBack() {
        textPeriod.setText(toolsUserApprove.getPeriod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
            case R.id.approve_item1:
                // Both the step-1 header item and the bottom button try to advance.
                btnNext(v);
                break;

            case R.id.name_btn:
                toOliveapp(0);
                break;

            case R.id.idnum_btn:
                toOliveapp(1);
                break;

            case R.id.period_btn:
                toOliveapp(2);
                break;

            case R.id.image_btn:
                toOliveapp(3);
                break;
            default:
                break;
        }
    }

    private void btnNext(View v) {
        // A non-empty message means something required is missing. It is shown instead of moving
        // on.
        String hintMessage = toolsUserApprove.getIdentityCardMessage();

        if (!TextUtils.isEmpty(hintMessage)) {
            showSnackbar(v, hintMessage);
        } else {
            Intent intent = new Intent(context, ApproveNew1Activity.class);
            startActivityForResult(intent, 2318);
        }
    }

    private void toOliveapp(final int mode) {
        // Asks before overwriting only when the field for this mode already has content; otherwise
        // the capture starts straight away.
        if (!TextUtils.isEmpty(getMesage(mode))) {
            ToolsDialog.showSureDialogCancelableTrue(context, getHintMesage(mode), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toOnClickt(mode);
                }
            });
        } else {
            toOnClickt(mode);
        }
    }

    private String getMesage(int mode) {
        // Mode 0 reads the name, 1 the ID number, 2 the period and 3 imageId. For example, mode 2
        // with a period of "  " trims to "", so no dialog is shown.
        return (3 == mode ? imageId : ((1 == mode ? textIdnum : (2 == mode ? textPeriod : textName)).getText().toString().trim()));
    }

    private String getHintMesage(int mode) {
        // Builds the prompt from the field label for modes 0–2; mode 3 has its own full sentence.
        return (3 == mode ? "手持身份证照片已拍摄，是否重新拍摄？" : ((1 == mode ? "身份号码" : (2 == mode ? "有效期限？" : "姓名")) + "已填写，是否重新填写？"));
    }

    /**
     * Modes 0 and 1 both start a front-side read because one front read fills the name and the
     * number together.
     */
    private void toOnClickt(int mode) {
        switch (mode) {
            case 2:
                toIdCardOcr(true);
                break;

            case 3:
                btnImage();
                break;

            default:
                toIdCardOcr(false);
                break;
        }
    }

    private void btnImage() {
        Intent intent = new Intent(context, UploadActivity.class);
        // Mode 11 is passed to the upload screen, whose reply arrives under request code 18.
        intent.putExtra("mode", 11);

        startActivityForResult(intent, 18);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void toIdCardOcr(boolean isBack) {
        // The request code chosen here is the one onActivityResult checks to tell the card sides
        // apart.
        toOcr(isBack ? 2316 : 2315);
    }

    @Override
    public void btnFinish(View v) {
        toFinish();
    }

    @Override
    public void onBackPressed() {
        toFinish();
    }

    /**
     * Used by both the header's finish button and the back key. Dismissing the dialog leaves the
     * screen and its saved values as they are.
     */
    private void toFinish() {
        ToolsDialog.showSureDialogCancelableTrue(context, "资料未提交，是否离开当前界面？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
