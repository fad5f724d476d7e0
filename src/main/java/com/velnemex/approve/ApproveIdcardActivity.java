/*
 * Shows and edits three ID photos. Behaviour depends on the "state" extra, which defaults to 2.
 * State 2 fetches nothing and requires all three photos. In state 3 the submit button is greyed
 * out. States 1 and 3 ignore taps on photos. States 9 and 10 use the chJfPay endpoints. States 4,
 * 9 and 10 show a server message. Two parallel three-slot lists, upload IDs and image URLs, line
 * up with the images array. The tapped slot is kept in index until UploadActivity returns, and all
 * three survive recreation through the saved-instance Bundle.
 */
package com.velnemex.approve;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ApproveIdcardActivity extends BaseActivity {

    private Context context;
    /**
     * The values the code checks are 1, 2, 3, 4, 9 and 10; the log line notes that 3 means under
     * review and view-only.
     */
    private int state;

    /**
     * Holds the upload ID per slot. An empty string means the slot was not changed, and only these
     * IDs are submitted.
     */
    private ArrayList<String> listImageId;
    /**
     * Holds the image URL per slot, used only for display.
     */
    private ArrayList<String> listImage;

    private ImageView[] images;

    private CardView btn;

    /**
     * This is the slot awaiting an upload result. It is saved with the instance so the result
     * lands in the right slot after recreation.
     */
    private int index;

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
        setContentView(R.layout.activity_approve_idcard);

        context = this;
        Intent intent = getIntent();
        state = intent.getIntExtra("state", 2);
        loge.e("状态认证__" + state);//3=审核中，可以查看，不能编辑了
        // initView must run before setImage, which writes into the images array it creates.
        initView();
        // Restoring from the Bundle keeps uploads that were not yet submitted, instead of
        // refetching and losing them.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            listImageId = savedInstanceState.getStringArrayList("listImageId");
            listImage = savedInstanceState.getStringArrayList("listImage");
            setImage();
        } else {
            // On a fresh launch both lists start as three empty slots, one per photo.
            if (listImageId == null) {
                listImageId = new ArrayList<>();
                listImageId.add("");
                listImageId.add("");
                listImageId.add("");
            }
            if (listImage == null) {
                listImage = new ArrayList<>();
                listImage.add("");
                listImage.add("");
                listImage.add("");
            }
            // State 2 has no existing photos on the server, so nothing is fetched.
            if (2 != state) {
                initData();
            }
        }
    }

    private void initData() {
        String url  = "https://rewards.example/index.php/rrg/user/user_certificate";
        if (9 == state || 10 == state) {
            url = "https://rewards.example/index.php/rrg/chJfPay/user_certificate";
        }
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    JSONObject data = new JSONObject(dataStr);

                    // Only URLs are filled. The ID slots stay empty, so unchanged photos are sent
                    // as empty positions on submit.
                    listImage.set(0, ToolsText.getText(data.optString("img01")));
                    listImage.set(1, ToolsText.getText(data.optString("img02")));
                    listImage.set(2, ToolsText.getText(data.optString("img03")));

                    setImage();

                    if (4 == state ||
                            9 == state || 10 == state) {
                        TextView errorTitle = findViewById(R.id.error_title);
                        errorTitle.setVisibility(View.VISIBLE);
                        TextView errorMsg = findViewById(R.id.error_msg);
                        errorMsg.setVisibility(View.VISIBLE);
                        if (10 == state) {
                            errorTitle.setText("重要提示");
                            String bankNumber = ToolsText.getText(data.optString("bank_number"));
                            // This colours the text between the first "为" and the first "，". For
                            // "abc为12345，x" that is indexOf 3 and 9, so it passes 4 and 9, which
                            // bracket "12345".
                            if (bankNumber.contains("为") && bankNumber.contains("，")) {
                                int in1 = bankNumber.indexOf("为");
                                int in2 = bankNumber.indexOf("，");
                                ToolsText.setTextTwoColor(errorMsg, bankNumber, in1 + 1, in2);
                            } else {
                                errorMsg.setText(bankNumber);
                            }
                        } else {
                            // States 4 and 9 show msg. State 9 also appends bank_number on a new
                            // line when it is not empty.
                            errorMsg.setText(ToolsText.getText(data.optString("msg")));
                            if (9 == state) {
                                String bankNumber = ToolsText.getText(data.optString("bank_number"));
                                if (!TextUtils.isEmpty(bankNumber)) {
                                    errorMsg.append("\n" + bankNumber);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void setImage() {
        //图片
        int len = listImage.size();
        // Empty URLs are skipped, so those slots keep their placeholder image.
        for (int i = 0; i < len; i++) {
            String str = listImage.get(i);
            if (!TextUtils.isEmpty(str)) {
                ToolsImage.loader(context, str, images[i]);
            }
        }
    }

    @TargetApi(16)
    private void initView() {
        findViewById(R.id.item0).setOnClickListener(imageClick);
        findViewById(R.id.item1).setOnClickListener(imageClick);
        findViewById(R.id.item2).setOnClickListener(imageClick);

        ImageView image0 = findViewById(R.id.item0_image);
        ImageView image1 = findViewById(R.id.item1_image);
        ImageView image2 = findViewById(R.id.item2_image);
        images = new ImageView[]{image0, image1, image2};

        btn = findViewById(R.id.btn);
        // In state 3 the listener is removed, so the photos cannot be resubmitted.
        if (state == 3) {
            btn.setCardBackgroundColor(Color.parseColor("#8f9094"));
            btn.setOnClickListener(null);
        } else {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnSure();
                }
            });
        }
    }

    private View.OnClickListener imageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In states 1 and 3 photos cannot be replaced; any other state picks the slot from the
            // tapped view's ID.
            if (state != 1 && state != 3) {
                switch (v.getId()) {
                    case R.id.item0:
                        index = 0;
                        break;
                    case R.id.item1:
                        index = 1;
                        break;
                    case R.id.item2:
                        index = 2;
                        break;
                }
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("mode", 11);
                // Request code 18 is the one onActivityResult matches; mode 11 is passed to
                // UploadActivity.
                startActivityForResult(intent, 18);
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putStringArrayList("listImageId", listImageId);
        outState.putStringArrayList("listImage", listImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 23 together with request 18 counts as a finished upload; anything else is
        // ignored.
        final int back = 23;

        if (back == resultCode && 18 == requestCode) {
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");

            // index still holds the slot tapped before the upload began, so the new photo replaces
            // that slot's image, ID and URL.
            ToolsImage.loader(context, url, images[index]);

            listImageId.set(index, id);
            listImage.set(index, url);
        }
    }

    /**
     * 提交图片
     */
    private void btnSure() {
        if (listImageId == null || listImageId.isEmpty()) {
            ToolsToast.showToast("图片数据出问题啦，请返回重试！");
            return;
        }

        // This builds a leading-comma list with one position per slot. IDs "", "57", "" give
        // ",,57,". In state 2, any empty slot stops here with a toast instead.
        StringBuilder imgs = new StringBuilder();
        for (String str : listImageId) {
            if (TextUtils.isEmpty(str)) {
                if (2 == state) {
                    ToolsToast.showToast("请按要求上传三张照片！");
                    return;
                } else {
                    imgs.append(",");
                }
            } else {
                imgs.append("," + str);
            }
        }

        // A length under 4 means every slot is empty: three empty slots give ",,," (3), and one
        // 1-character ID already gives 4.
        if (imgs.length() < 4) {
            ToolsToast.showToast("请至少修改一张照片！");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Dropping the first comma keeps slot positions: ",,57," becomes ",57,".
        map.put("imgs", imgs.substring(1));

        String url = "https://rewards.example/index.php/rrg/user/user_certificate_edit";
        if (9 == state || 10 == state) {
            url = "https://rewards.example/index.php/rrg/chJfPay/user_certificate_edit";
        }

        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    // Result 23 tells the caller that the edit was accepted.
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }
}
