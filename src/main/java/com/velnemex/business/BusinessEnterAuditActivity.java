/*
 * Shows the merchant-onboarding audit screen: either a page reached with showNext for states 3 and
 * 5, or, for other states, a page where a business-licence photo is uploaded and submitted.
 * initView reads the "state" extra once and wires only the controls of the chosen page.
 * UploadActivity, started with request code 18, returns an image id and URL through
 * onActivityResult, and the submit button posts that id as "blimg". A successful post sets result
 * 23, changes state to 3 and flips the page, so btnFinish and onBackPressed stop asking for
 * confirmation, which they do only while state is 2 or 4.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家入驻审核
 *
 */

public class BusinessEnterAuditActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and HTTP callbacks can pass this activity to dialogs,
     * requests and the image loader.
     */
    private Context context;
    private ViewFlipper mFlipper;
    private ImageView image;
    private View btn;
    /**
     * Read from the "state" extra and overwritten with 3 after a successful submit; btnFinish and
     * onBackPressed branch on it.
     */
    private int state;

    /**
     * Id returned by UploadActivity; the submit button refuses to post while it is empty.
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
        setContentView(R.layout.activity_business_enter_audit);

        context = this;

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra defaults to 2, which takes the upload branch without the failure texts
        // of state 4.
        state = intent.getIntExtra("state", 2);
        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showSureDialogCancelableTrue(context, "是否拨打客服电话？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.toPhoneAddTel(context,"4000000000");
                    }
                });
            }
        });
        // Moves from the flipper's first child to the next one; in this branch image and btn are
        // never looked up, and onActivityResult cannot be reached because only the else branch
        // starts UploadActivity.
        if (3 == state || 5 == state) {
            mFlipper.showNext();

            if (5 == state) {
                ((TextView) findViewById(R.id.name)).setText("申请开通");
                ((TextView) findViewById(R.id.loading)).setText("开通申请正在审核中");
            }

        } else {
            TextView text = (TextView) findViewById(R.id.text);
            image = (ImageView) findViewById(R.id.image);
            // State 4 retitles the page as a failed audit, prompts to replace the licence photo,
            // shows the hint view and fetches the saved record to fill it.
            if (4 == state) {
                ((TextView) findViewById(R.id.title)).setText("商家入驻审核失败");
                text.setText("点击更换营业执照照片");

                TextView textHint = (TextView) findViewById(R.id.hint);
                textHint.setVisibility(View.VISIBLE);
                // The reason from the extra is only a fallback; initData prefers the server's
                // bl_msg.
                String msg = ToolsText.getText(intent.getStringExtra("msg"));

                initData(textHint, msg);
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("isNew", true);
                    // Request code 18 is what onActivityResult checks for, together with result
                    // code 23.
                    startActivityForResult(intent, 18);
                    overridePendingTransition(R.anim.in_from_bottom, 0);
                }
            });
            btn = findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(imageId)) {
                        ToolsToast.showToast("请先上传营业执照照片！");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("blimg", imageId);
                    // Only the uploaded image id is sent to the edit endpoint.
                    new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/entity_edit").setMap(map).start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            // Result 23 tells the calling screen that a photo was submitted.
                            setResult(23);

                            //进入审核中
                            state = 3;
                            mFlipper.setInAnimation(context, R.anim.in_from_left);
                            mFlipper.setOutAnimation(context, R.anim.out_to_right);
                            // With left-in and right-out animations the flip looks like going
                            // back; from the first child showPrevious wraps to the flipper's last
                            // child.
                            mFlipper.showPrevious();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the failure page from the saved record: shows the earlier licence photo if the server
     * returns its URL, and sets the hint from bl_msg, else from strMsg, else leaves it unchanged.
     * getString throws on a missing key, and the catch hands the error to onJsonError, skipping
     * the steps after it.
     */
    private void initData(final TextView textHint, final String strMsg) {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/entity").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);
                    String imageUrl = data.getString("bl_image_url");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        image.setVisibility(View.VISIBLE);
                        ToolsImage.loader(context, imageUrl, image);
                    }

                    String strHint = data.getString("bl_msg");
                    if (!TextUtils.isEmpty(strHint)) {
                        textHint.setText(strHint);
                    } else if (!TextUtils.isEmpty(strMsg)) {
                        textHint.setText(strMsg);
                    }

                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match before the returned id and URL are used.
        if (resultCode == 23 && requestCode == 18) {
            if (image.getVisibility() != View.VISIBLE)
                image.setVisibility(View.VISIBLE);
            // Makes submit usable as soon as a photo exists, whatever its earlier enabled state.
            if (!btn.isEnabled())
                btn.setEnabled(true);
            // A later upload replaces the id of an earlier one.
            imageId = data.getStringExtra("id");
            String imageUrl = data.getStringExtra("url");
            ToolsImage.loader(context, imageUrl, image);
        }
    }

    @Override
    public void btnFinish(View v) {
        // States 2 and 4 mean no photo has been submitted yet, so leaving needs confirmation;
        // finish runs only if the user confirms.
        if (2 == state || 4 == state) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未提交营业执照照片,是否离开?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未提交营业执照照片,是否离开?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
