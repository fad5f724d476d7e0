/*
 * Shows a screen whose title depends on the boolean "Key" extra and offers three actions: a paid
 * top-up, a jump to the invite screen and a share. The top-up button only calls the presenter's
 * PostRecharce. The presenter is built with this activity as its RecharceView, so it can call back
 * through the methods below. Those callbacks supply the request parameters and HTTP client, show
 * and hide a progress dialog, report errors, and open the payment screen with an intent the
 * presenter prepares.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.index.View.Invite.Invite2Activity;
import com.velnemex.activity.mine.Presenter.BossCodePresenter;
import com.velnemex.activity.mine.View.CallView.RecharceView;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.mall.MallPayActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * BOSS卡
 *
 */
public class MineBossDetailsActivity extends BaseActivity implements RecharceView {

	private BossCodePresenter bossCodePresenter;
	private ProgressDialog show;
	private boolean key;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_bossdetails);
		bossCodePresenter = new BossCodePresenter(this);
		context = this;
		// With no "Key" extra this is false, so the title reads "88充值" rather than the Boss card
		// text.
		key = getIntent().getBooleanExtra("Key", false);
		initView();
	}
	private void initView() {
		TextView title = (TextView) findViewById(com.kaola.sdk.R.id.title);
		title.setText(key?"Boss卡简介":"88充值");
		//返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn88).setOnClickListener(new View.OnClickListener() {//Boss卡报名提交数据
			
			@Override
			public void onClick(View v) {
				bossCodePresenter.PostRecharce();
			}
		});
		findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {//去邀请5个好友
			
			@Override
			public void onClick(View v) {
				Tools.toActicity(context,Invite2Activity.class);
			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {//分享
			
			@Override
			public void onClick(View v) {
				ToolsRecharge.toShare(context,1);
			}
		});
	}
	
	@Override
	public AjaxParams getparams() {
		AjaxParams params = new AjaxParams();
		// token and http are not declared here, so they come from BaseActivity.
		params.put("token",token);
		params.put("type","1");
		return params;
	}

	@Override
	public void show404Dialog(String msg) {
		Tools.error404Dialog(context,msg);
		
	}

	@Override
	public void startOrderPayDialog(Intent intent) {
		
		// Only the target class is replaced, so whatever the presenter put in the intent reaches
		// MallPayActivity, and its result comes back under request code 12.
		intent.setClass(context, MallPayActivity.class);
		startActivityForResult(intent, 12);
		overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
	}

	@Override
	public FinalHttp getHttp() {
		return http;
	}

	@Override
	public void showLoading() {
		show = ProgressDialog.show(context, "", "支付环境检测中…");
		
	}
	@Override
	public void DisMiss() {
		// Must follow showLoading, because that is the only place show is assigned.
		show.dismiss();
		
	}
}
