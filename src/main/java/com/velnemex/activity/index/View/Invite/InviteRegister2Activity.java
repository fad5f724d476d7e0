/*
 * Screen that lets the signed-in user open an account for another person. It loads the user's
 * invite allowance, sends an SMS code to the entered phone, then submits the phone, code, password
 * and chosen invite type. Three presenters make the network calls and report back through the view
 * callbacks below. They read request parameters from this activity through the get...Params
 * methods. lastRequest records which call ran last so the network-error dialog can retry it, and
 * the invite type comes back from the picker screen through onActivityResult.
 */
package com.velnemex.activity.index.View.Invite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;
import java.util.Map;

public class InviteRegister2Activity extends BaseActivity implements
        Index3BaseView.SmsSmsSendView,
        Index3BaseView.SellerAddSellerView,
        Index3BaseView.InviteView{

    private Context  context;
    private EditText inputPhone;//输入对方手机号
    private EditText inputNum;//输入验证码
    private EditText inputPassWord;//设置密码
    private TextView getMsg;//发送验证码
    private ImageView inviteLevel;
    private TextView showcardnum;//显示卡号Boss卡剩余的张数
    private TextView showjpdznum;//显示店长账号剩余的数量
    private View permission;//显示邀请权限
    private View showhint;//卡号和店长账户提示信息
    private TextView InviteHint;//邀请会员等级描述

    private IndexPresenter.InvitePresenter inviteP;
    private IndexPresenter.SmsSmsSendPresenter smsSmsSendP;
    private IndexPresenter.SellerAddSellerPresenter sellerAddSellerP;

    private int inviteType = 1;//用户选择邀请的等级 1是普通会员 2是Boss卡 3是店长(主要用在点击提交按钮)
    private ProgressDialog show;

    /**
     * Image-check text entered in DialogVerify and sent as img_code with the SMS request; it stays
     * null until the verify listener has run.
     */
    private String verify;
    private int level;//邀请人的等级
    private int cardnums;//Boss卡的张数
    private int jpdzNums;//金牌店长账号数量

    /**
     * Seconds left on the resend countdown; setSuccess() resets it to 60 and each tick decrements
     * it.
     */
    private int time = 60;
    private Handler handler = new Handler();

    /**
     * Countdown tick; kept in a field and posted on handler, whose pending callbacks onDestroy
     * clears.
     */
    private Runnable runnable;

    /**
     * It starts at the int default 0, so a network-error retry before any other request reloads
     * the invite info.
     */
    private int lastRequest;//最近一次请求 0是邀请信息 1是验证码 2是开通账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_open_up);
        setTitleText("快捷开通");
        Create();
        CreateView();
    }
    private void Create(){
        context = this;
        inviteP = new IndexPresenter.InvitePresenter(this);
        smsSmsSendP = new IndexPresenter.SmsSmsSendPresenter(this);
        sellerAddSellerP = new IndexPresenter.SellerAddSellerPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    private void CreateView(){
        // Requests the invite info first; its results arrive through setImgUrl, setNums and
        // setUserLevle.
        inviteP.PostInvite();
        inputPhone = (EditText)findViewById(R.id.edit_invite_phone);
        inputNum = (EditText) findViewById(R.id.edit_invite_num);
        getMsg = (TextView) findViewById(R.id.text_invite_msg);
        inviteLevel = (ImageView)findViewById(R.id.image_invite_level);
        getMsg.setOnClickListener(Click);
        inputPassWord = (EditText) findViewById(R.id.edit_invite_password);
        permission = findViewById(R.id.linel_invite_permission);
        permission.setOnClickListener(Click);
        showhint = findViewById(R.id.linel_invite_showhint);
        showcardnum = (TextView)findViewById(R.id.text_invite_cardnum);
        showjpdznum = (TextView)findViewById(R.id.text_invite_jpdznum);
        InviteHint = (TextView)findViewById(R.id.text_invite_hint);
        findViewById(R.id.card_invite_ok).setOnClickListener(Click);
    }

    /**
     * Opens the invite-type picker with a del extra naming the option that has no quota left.
     * Level 2 sends card only when cardnums<=0, and otherwise an explicit null. Level 3 sends PT
     * when both quotas are empty, otherwise card or jpdz for whichever one is exhausted. Other
     * levels send nothing. For example, level 3 with cardnums 0 and jpdzNums 4 sends card.
     */
    private void startInvitePermission(){
        Intent intent = new Intent(context,InvitePermissionDialog.class);
        if(level == 2){
            intent.putExtra("del",cardnums<=0?"card":null);
        }else if(level == 3){
            if(cardnums<=0&&jpdzNums<=0){
                intent.putExtra("del","PT");
            }else {
                if(cardnums <=0){intent.putExtra("del","card");}
                else if(jpdzNums <=0){intent.putExtra("del","jpdz");}
            }
        }
        // onActivityResult does not check this request code 12, so any returning result goes
        // through the same index handling.
        startActivityForResult(intent,12);
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_invite_msg://获取验证码
                    startPostInviteMsg();
                    break;
                case R.id.linel_invite_permission://邀请会员的权限
                    startInvitePermission();
                    break;
                case R.id.card_invite_ok://提交邀请会员
                    startPostInviteData();
                    break;
            }
        }
    };

    /**
     * Validates the phone first, then waits for the image-check code. Only when the DialogVerify
     * listener fires is the code stored, lastRequest set to 1 and the SMS request sent.
     */
    private void startPostInviteMsg(){
        final String phone = inputPhone.getText().toString();
        if(TextUtils.isEmpty(phone)||!ToolsText.isPhone(phone)){
            ToolsToast.showLongToast("请填写对方手机号码");
            return;
        }

        final DialogVerify dialogVerify = new DialogVerify(context);
        dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
            @Override
            public void verify(String verifys) {
                verify = verifys;
                lastRequest = 1;
                smsSmsSendP.PostSmsSmsSend();
                dialogVerify.dismiss();
            }
        });
    }

    /**
     * Checks only that the phone, code and password are non-empty, in that order, and stops at the
     * first missing one. The presenter then reads the values through getSellerAddSellerParams.
     */
    private void startPostInviteData(){
        if(TextUtils.isEmpty(inputPhone.getText().toString())){
            ToolsToast.showLongToast("请填写对方手机号码");
            return;
        }
        if(TextUtils.isEmpty(inputNum.getText().toString())){
            ToolsToast.showLongToast("请填写验证码");
            return;
        }
        if(TextUtils.isEmpty(inputPassWord.getText().toString())){
            ToolsToast.showLongToast("请为对方设置密码");
            return;
        }

        lastRequest = 2;
        sellerAddSellerP.PostSellerAddSeller();
    }

    @Override
    public void showLoading(String LoadingMsg) {
          // Keeps the newest progress dialog in show so that DisMiss can close it.
          show = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
          ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
           ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {
        // The dialog's button reruns whichever request lastRequest records; 0 or any other value
        // reloads the invite info.
        ToolsDialog.showNetWorkDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (lastRequest == 1) {
                    smsSmsSendP.PostSmsSmsSend();
                } else if (lastRequest == 2) {
                    sellerAddSellerP.PostSellerAddSeller();
                } else {
                    inviteP.PostInvite();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String losemsg) {
      ToolsDialog.showLoseDialog(context,losemsg);
    }

    @Override
    public void DisMiss() {
      show.dismiss();
    }

    /**
     * Called after the SMS code is sent; disables the send button for a countdown.
     */
    @Override
    public void setSuccess() {
        getMsg.setEnabled(false);
        time = 60;

         // The first run is immediate, so the label shows 59s at once, and each later run follows
         // 1000 ms after the previous one. When time reaches 0, about 59 s later, the label reads
         // 重新获取 and the button is enabled again.
         runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                getMsg.setText(time + "s");
                if (time < 1) {
                    getMsg.setText("重新获取");
                    getMsg.setEnabled(true);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Account created: the msg argument is ignored and a fixed hint dialog is shown, whose button
     * closes this screen.
     */
    @Override
    public void setSuccess(String msg) {
        ToolsDialog.showHintDialog(context, "恭喜！您已成功帮助好友创建账号，记得提醒他认证资料", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public Map<String, String> getSmsSmsSendParams() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("phone", inputPhone.getText().toString());
        map.put("img_code", verify);

        // appid is added only for the two package variants that Tools recognises (2 or 3); other
        // builds leave the key out instead of sending an empty value.
        String appid = "";

        if (Tools.isPackageLakala()) {
            appid = "2";
        } else if (Tools.isPackageHuas()) {
            appid = "3";
        }

        if (!TextUtils.isEmpty(appid)) {
            map.put("appid", appid);
        }

        return map;
    }

    @Override
    public Map<String, String> getSellerAddSellerParams() {
        Map<String, String> Params = new HashMap<>();
        // inviteType is 1 unless a picker result has changed it.
        Params.put("type",""+inviteType);
        Params.put("token", ToolsUser.getUserToken());
        Params.put("code",inputNum.getText().toString());
        Params.put("phone",inputPhone.getText().toString());
        Params.put("password",inputPassWord.getText().toString());
        return Params;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that the runnable does not update views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Map<String, String> getInviteParams() {
        Map<String ,String > Params = new HashMap<>();
        Params.put("token",ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void setImgUrl(String Url) {
        ToolsImage.setImage(Url,inviteLevel);
    }

    @Override
    public void setNums(int Cardnums,int JpdzNums) {
        // These values are stored for startInvitePermission, which uses them to decide which
        // picker options to remove.
        cardnums = Cardnums;
        jpdzNums = JpdzNums;
        String strcard = "Boss卡名额：剩余"+cardnums+"个";
        String strjpdz = "金牌店长名额：剩余"+JpdzNums+"个";
        // The start offsets 10 and 9 are the lengths of the two fixed prefixes, and length-1 stops
        // before the trailing 个. With 5 cards, the Boss text is 12 characters long and indexes 10
        // to 11 cover the 5.
        ToolsText.setTextTwoColor(showcardnum,strcard,10,strcard.length()-1,
                ToolsColor.getColor(context, com.velnemex.base.R.color.blue_press));
        ToolsText.setTextTwoColor(showjpdznum,strjpdz,9,strjpdz.length()-1,
                ToolsColor.getColor(context, com.velnemex.base.R.color.blue_press));
    }

    @Override
    public void setUserLevle(String level) {
        // Integer.valueOf throws NumberFormatException for a non-numeric level. Level 1 or lower
        // hides both the picker entry and the quota hint, and INVISIBLE keeps their layout space.
        this.level = Integer.valueOf(level);
        permission.setVisibility(this.level<=1?View.INVISIBLE:View.VISIBLE);
        showhint.setVisibility(this.level>1?View.VISIBLE:View.INVISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == android.app.Activity.RESULT_OK||data==null){
            return;
        }else {
            // Maps the picker's index label to inviteType 3, 2 or 1 and shows that label; an
            // unknown label leaves the previous choice unchanged.
            if("金牌店长".equals(data.getStringExtra("index"))){
                inviteType = 3;
                InviteHint.setText("金牌店长");
                InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
            }
            else if("Boss卡".equals(data.getStringExtra("index"))){
                inviteType = 2;
                InviteHint.setText("Boss卡");
                InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
            }
            else if("普通会员".equals(data.getStringExtra("index"))){
                inviteType = 1;
                InviteHint.setText("普通会员");
                InviteHint.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_black));
            }
        }
    }
}
