/*
 * Lets a user apply for a payment channel by attaching four photos: ID front, ID back, a hand-held
 * ID photo and a bank card. On start it fetches the user's existing photos for the channel id from
 * the intent and shows them, or a placeholder drawable per slot. Unless the status extra is 2,
 * tapping a slot records which slot is pending in mImageType and opens the upload flow.
 * onActivityResult stores the returned image id and shows the image in that slot. Commit joins the
 * four ids into one comma-separated string, posts it with the channel id, and finishes with result
 * code 999.
 */
package com.velnemex.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 通道申请页面
 */
public class ChannelApplyActivity extends BaseActivity {
    /**
     * Slot the pending upload belongs to; set on a slot tap and read in onActivityResult. It is
     * saved in the instance state so the answer still lands in the right slot if the activity is
     * recreated while the upload screen is open.
     */
    private ChannelMode mImageType;
    private TextView mTvCommit;
    private ChannelApplyActivity mActivity;
    private ImageView imgIdentityFront;
    private ImageView imgIdentityBack;
    private ImageView imgHand;
    private ImageView imgBank;

    /**
     * Server image ids from uploads made in this session; each stays null until its slot gets an
     * upload result.
     */
    private String mImageIdentityFrontId;
    private String mImageIdentityBackId;
    private String mImageBankId;
    private String mImageHandId;
    private String mChanelId;
    /**
     * Read from the intent with default 0; only the value 2 changes behaviour, in setListener.
     */
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_apply);
        // Kept so the anonymous listeners and callbacks below can pass the activity itself rather
        // than the inner class.
        mActivity = this;
        setTitleText("通道申请");
        mChanelId = getIntent().getStringExtra("channel_id");
        mStatus = getIntent().getIntExtra("status",0);
        if (savedInstanceState != null) {
            mImageType = (ChannelMode) savedInstanceState.getSerializable("image_type");
        }
        L.e("mStatus"+mStatus);
        // initView must run first, because initData's callback and setListener use the view fields
        // it assigns.
        initView();
        initData();
        setListener();
    }

    /**
     * Shows the images already on file for this channel.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("channel_id",mChanelId);

        // The only parameter sent is channel_id, which may be null if the intent lacked it.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/ChRrgPay/get_user_chn_info")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        Gson gson = new Gson();
                        // Only the four URLs are used. No image ids are read, so a later commit
                        // sends empty positions for every slot not uploaded again in this session.
                        ApplyInfo applyInfo = gson.fromJson(dataStr, ApplyInfo.class);
                        String idcardUrlFont = applyInfo.getIdcard_front();
                        String idcardUrlFont_back = applyInfo.getIdcard_back();
                        String handCardUrlFont = applyInfo.getHand_card();
                        String bankCardUrlFont = applyInfo.getBank_card();

                        // Only an exactly empty URL gets the placeholder; any other value,
                        // including null, is passed to the loader.
                        if (TextUtils.equals("",idcardUrlFont)) {
                            imgIdentityFront.setImageResource(R.drawable.identity1);
                        } else {
                            ToolsImage.loader(mActivity, idcardUrlFont, imgIdentityFront);
                        }
                        if (TextUtils.equals("",idcardUrlFont_back)) {
                            imgIdentityBack.setImageResource(R.drawable.identity2);
                        } else {
                            ToolsImage.loader(mActivity, idcardUrlFont_back, imgIdentityBack);
                        }
                        if (TextUtils.equals("",handCardUrlFont)) {
                            imgHand.setImageResource(R.drawable.take_identity);
                        } else {
                            ToolsImage.loader(mActivity, handCardUrlFont, imgHand);
                        }
                        if (TextUtils.equals("",bankCardUrlFont)) {
                            imgBank.setImageResource(R.drawable.bank);
                        } else {
                            ToolsImage.loader(mActivity, bankCardUrlFont, imgBank);
                        }
                    }
                });
    }

    private void setListener() {
        // In status 2 only the label changes and no click listeners are attached, so the slots and
        // the commit button do nothing.
        if (mStatus == 2 ) {
            mTvCommit.setText("审核中");
        } else {
            mTvCommit.setText("提交审核");
            findViewById(R.id.ln_identity1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageType = ChannelMode.Identity_front;
                    WannooUploadHelper.toUpload(mActivity);
                }
            });
            findViewById(R.id.ln_identity2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageType = ChannelMode.Identity_back;
                    WannooUploadHelper.toUpload(mActivity);
                }
            });
            findViewById(R.id.ln_take_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageType = ChannelMode.Hand;
                    WannooUploadHelper.toUpload(mActivity);
                }
            });
            findViewById(R.id.ln_bank).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageType = ChannelMode.Bank;
                    WannooUploadHelper.toUpload(mActivity);
                }
            });

            mTvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commit();
                }
            });
        }
    }

    private void commit() {
        //图片id使用逗号拼接，顺序如下：身份证正面、身份证反面、银行卡、手持身份证
        String imageIDS = getImageIDS();
        L.e("imageIDS"+imageIDS);
        Map<String, String> map = new HashMap<>();
        map.put("imgs", imageIDS);
        map.put("channel_id", mChanelId);

        // Sends the ids even if some are empty; no check is made before posting.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/ChRrgPay/user_chn_info")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        ToolsToast.showToast(hintStr);
                        // The caller can test for result code 999 to know a submission was
                        // accepted and refresh its state.
                        setResult(999);
                        finish();
                    }
                });
    }

    /**
     * Always yields four comma-separated fields, with an empty field for a missing id. Example:
     * front "11", back null, bank "7", hand "9" gives "11,,7,9"; with no uploads it gives ",,,".
     */
    public String getImageIDS(){
        StringBuffer sb = new StringBuffer();
        sb.append((mImageIdentityFrontId==null?"":mImageIdentityFrontId)+",");
        sb.append((mImageIdentityBackId==null?"":mImageIdentityBackId)+",");
        sb.append((mImageBankId==null?"":mImageBankId)+",");
        sb.append(mImageHandId==null?"":mImageHandId);

        return sb.toString();
    }
    private void initView() {
        mTvCommit = (TextView)findViewById(R.id.tv_commit);
        imgBank = (ImageView)findViewById(R.id.img_bank);
        imgIdentityFront = (ImageView)findViewById(R.id.img_identity1);
        imgIdentityBack = (ImageView)findViewById(R.id.img_identity2);
        imgHand = (ImageView)findViewById(R.id.img_take_id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("image_type", mImageType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the answer was not a usable upload result, and the slots stay
        // unchanged.
        InfoUpload upload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (upload != null) {
            // The slot comes from mImageType, not from the result itself, so it must still hold
            // the value set by the tap that started this upload.
            switch (mImageType) {
                case Identity_front:
                    mImageIdentityFrontId = upload.getImage_id();
                    ToolsImage.loader(mActivity, upload.getImage_url(), imgIdentityFront);
                    break;
                case Identity_back:
                    mImageIdentityBackId = upload.getImage_id();
                    ToolsImage.loader(mActivity, upload.getImage_url(), imgIdentityBack);
                    break;
                case Hand:
                    mImageHandId = upload.getImage_id();
                    ToolsImage.loader(mActivity, upload.getImage_url(), imgHand);
                    break;
                case Bank:
                    mImageBankId = upload.getImage_id();
                    ToolsImage.loader(mActivity, upload.getImage_url(), imgBank);
                    break;
            }
        }
    }
}
