/*
 * Lets a merchant view and edit the store profile: logo, name, service phone, service tags and
 * opening hours. initData fetches the current profile and fills the views that initView has
 * already looked up and wired. Edits happen in the two text fields, a tag-editing dialog and two
 * time pickers, while a new logo comes back from UploadActivity through onActivityResult. The Save
 * text in the title bar runs toSetting, which checks the logo, name and phone and then posts every
 * filled value back. The logo id and url and the loaded store name are fields shared by the load,
 * the upload result, the save and the display-screen launch.
 */
package com.velnemex.business;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.all.wannoo.tag.TagContainerLayout;
import com.velnemex.all.wannoo.tag.TagView;
import com.velnemex.rrgl.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺设置
 */
public class BusinessSettingActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and HTTP callbacks below can reach the activity as a
     * Context.
     */
    private Context context;

    /**
     * Server id of the current logo, set by initData or by an upload result; toSetting refuses to
     * save while it is empty and sends it as "logo".
     */
    private String logoId;
    /**
     * Url of the logo image; it drives logoImage and is handed to the display screen.
     */
    private String logoUrl;
    private ImageView logoImage;

    /**
     * Name as loaded from the server; typing in editName does not update it, so the display screen
     * always gets the loaded name.
     */
    private String storeName;
    private EditText editName;
    private EditText editCustomer;

    /**
     * Holds the service tags as one comma-joined string; it is the only place the tag dialog reads
     * from and writes to, and toSetting sends it as is.
     */
    private TextView serviceText;

    /**
     * Start (timeText0) and end (timeText1) hours as "HH:mm" text; an empty label means no hour is
     * set and nothing is sent for it.
     */
    private TextView timeText0;
    private TextView timeText1;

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
        setContentView(R.layout.activity_business_setting);
        context = this;

        // initView must run first: the initData callback writes into the views it looks up, and
        // those fields would still be null otherwise.
        initView();
        initData();
    }


    /*********/
    /* 初始化 */
    /*********/
    private void initData() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/info")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);

                            // Id and url are both kept, so saving without a new upload resends the
                            // existing logo id.
                            logoId = ToolsText.getText(data.optString("store_logo"));
                            logoUrl = ToolsText.getText(data.optString("store_logo_url"));
                            ToolsImage.loaderUser(context, logoUrl, logoImage);

                            storeName = ToolsText.getText(data.optString("store_name"));
                            editName.setText(storeName);
                            editCustomer.setText(ToolsText.getText(data.optString("store_cellphone")));

                            // Tags are shown exactly as the server returns them; the tag dialog
                            // later splits this text on commas.
                            serviceText.setText(ToolsText.getText(data.optString("store_tags")));
                            String timeStr0 = ToolsText.getText(data.optString("store_business_start"));
                            timeText0.setText(timeStr0);
                            String timeStr1 = ToolsText.getText(data.optString("store_business_end"));
                            timeText1.setText(timeStr1);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("店铺设置");
        // Save action in the title bar; it only validates and posts, and nothing is reloaded
        // afterwards.
        TextView textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("保存");
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetting();
            }
        });

        logoImage = (ImageView) findViewById(R.id.logo_image);
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip and new flags go to the upload screen; request code 17 must match the
                // check in onActivityResult.
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isClip", true);
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 17);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        });

        editName = (EditText) findViewById(R.id.name);
        editCustomer = (EditText) findViewById(R.id.customer);

        findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BusinessBannerActivity.class));
            }
        });
        findViewById(R.id.template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BusinessTemplateActivity.class));
            }
        });
        findViewById(R.id.display).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessDisplayActivity.class);
                // Sends the loaded name and the current logo url, which may already be a fresh
                // upload.
                intent.putExtra("name", storeName);
                intent.putExtra("image", logoUrl);
                startActivity(intent);
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, BusinessPreviewActivity.class);
            }
        });

        serviceText = (TextView) findViewById(R.id.service_text);
        findViewById(R.id.service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });

        // Each hour label opens a picker with its index: 0 edits the start, 1 edits the end.
        timeText0 = (TextView) findViewById(R.id.time0);
        timeText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(0);
            }
        });
        timeText1 = (TextView) findViewById(R.id.time1);
        timeText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(1);
            }
        });
    }

    /**
     * Tag editor for serviceText. It is seeded from the current text, the input field and btn add
     * tags, a long press deletes one after confirmation, btn0 discards and btn1 writes the tags
     * back. Because the dialog cannot be cancelled by Back or by an outside touch, only btn0 and
     * btn1 close it.
     */
    private void showServiceDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The layout is placed on the dialog window after show(), so all views below are looked up
        // through the window.
        window.setContentView(R.layout.dialog_business_setting_service);

        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final TagContainerLayout tag = (TagContainerLayout) window.findViewById(R.id.tag);
        String services = serviceText.getText().toString().trim();
        if (!TextUtils.isEmpty(services)) {
            // Example: "a,b" gives [a, b]; "a，b" has no ASCII comma, gives one element, and is
            // split again to [a, b]; "a,b，c" gives [a, b，c], because a single ASCII comma is
            // enough to skip the fallback.
            String[] split = services.split(",");
            // no ASCII comma found: fall back to full-width commas
            if (split.length <= 1) {
                split = services.split("，");
            }
            for (String s : split) {
                tag.addTag(s);
            }
        }
        tag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position, String text) {
            }

            @Override
            public void onTagLongClick(final int position, final String text) {
                // Asks for confirmation; the position captured at the long press is the one
                // removed on OK.
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "是否删除\"" + text + "\"标签",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tag.removeTag(position);
                            }
                        });
            }
        });

        window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins with ASCII commas, e.g. [a, b] builds ",a,b" and substring(1) leaves
                // "a,b"; no tags clears the text, so the next open splits on ASCII commas.
                List<String> tags = tag.getTags();
                if (tags.isEmpty()) {
                    serviceText.setText("");
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (String tag : tags) {
                        builder.append("," + tag);
                    }
                    serviceText.setText(builder.substring(1));
                }
                dialog.cancel();
            }
        });

        // Adds the trimmed input as a tag and clears the field; blank input is ignored, and there
        // is no duplicate check here.
        final EditText edit = (EditText) window.findViewById(R.id.edit);
        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edit.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    tag.addTag(str);
                    edit.setText("");
                }
            }
        });
    }

    /**
     * Seeds the picker from the chosen label: "09:30" gives 9 and 30. An empty label, or one that
     * cannot be parsed (e.g. "9", where split[1] is out of range), falls back to the current time.
     */
    private void showTimePickerDialog(final int index) {
        String str;
        if (index == 0) {
            str = timeText0.getText().toString().trim();
        } else {
            str = timeText1.getText().toString().trim();
        }
        int t0, t1;
        if (TextUtils.isEmpty(str)) {
            Calendar c = Calendar.getInstance();
            t0 = c.get(Calendar.HOUR_OF_DAY);
            t1 = c.get(Calendar.MINUTE);
        } else {
            try {
                String[] split = str.split(":");
                t0 = Integer.valueOf(split[0]);
                t1 = Integer.valueOf(split[1]);
            } catch (Exception e) {
                Calendar c = Calendar.getInstance();
                t0 = c.get(Calendar.HOUR_OF_DAY);
                t1 = c.get(Calendar.MINUTE);
            }
        }
        // The final true selects the 24-hour view, matching the "HH:mm" labels.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts: 7 and 5 give "07:05", 14 and 30 give "14:30".
                String timeStr = new StringBuilder()
                        .append((hourOfDay < 10) ? "0" : "").append(hourOfDay)
                        .append((minute < 10) ? ":0" : ":").append(minute)
                        .toString();
                if (index == 0) {
                    timeText0.setText(timeStr);
                } else {
                    timeText1.setText(timeStr);
                }
            }
        }, t0, t1, true).show();
    }


    /**********/
    /* 点击事件 */
    /**********/
    private void toSetting() {
        // Checks run in order logo, name, phone, and the first failure stops the save; an error on
        // a field is cleared once it passes.
        if (TextUtils.isEmpty(logoId)) {
            showSnackbar("请上传您的店铺Logo");
            return;
        }

        String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            editName.setError("请正确填写您的店铺名称");
            editName.requestFocus();
            return;
        }
        editName.setError(null);

        String strCustomer = editCustomer.getText().toString().trim();
        if (TextUtils.isEmpty(strCustomer)) {
            editCustomer.setError("请正确填写您的客服电话");
            editCustomer.requestFocus();
            return;
        }
        editCustomer.setError(null);

        // Name, logo and phone are always sent; tags, start and end are added only when non-empty,
        // so blank ones are left out of the request rather than sent empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", strName);
        map.put("logo", logoId);
        map.put("cellphone", strCustomer);

        String services = serviceText.getText().toString().trim();
        if (!TextUtils.isEmpty(services)) map.put("svrtag", services);

        String time0 = timeText0.getText().toString().trim();
        if (!TextUtils.isEmpty(time0)) map.put("stime", time0);

        String time1 = timeText1.getText().toString().trim();
        if (!TextUtils.isEmpty(time1)) map.put("etime", time1);

        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/infoedt")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        // The success message is shown only from onJsonData; the screen keeps its
                        // local values and does not refetch.
                        showSnackbar("修改成功！");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 for request 17 updates the logo; any other result, such as backing
        // out, leaves logoId and logoUrl unchanged.
        if (resultCode == 23 && requestCode == 17) {
            logoId = data.getStringExtra("id");
            logoUrl = data.getStringExtra("url");
            ToolsImage.loaderUser(context, logoUrl, logoImage);
        }
    }

    /**
     * Every message in this screen is anchored to logoImage.
     */
    private void showSnackbar(String msg) {
        super.showSnackbar(logoImage, msg);
    }
}
