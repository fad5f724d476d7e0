/*
 * A form that adds a custom link, with a title and a URL, to the user's card. Saving posts token,
 * title and url. On a response whose JSON code is 0, it finishes with result 222; any other
 * response leaves the screen open. The on-screen back button and the hardware back key both finish
 * with result 444, so the caller can tell a save from a cancel by the result code.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * //占门卡二维码新增自定义链接
 */
public class MineDiyCodeActivity extends BaseActivity{


	private EditText mInputTitle;//标题
	private EditText mInputNet;//链接
	private String titleData;//得到标题数据
	private String netData;//得到网址链接数据
	protected static final String CheckBox = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_diy_code);

		initView();
	}

	private void initView() {
		//标题
		mInputTitle = (EditText) findViewById(R.id.InputTitle);
		mInputNet = (EditText) findViewById(R.id.InputNet);
		//保存按钮
		findViewById(R.id.cardadd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//得到标题
				titleData = mInputTitle.getText().toString().equals("")?null:mInputTitle.getText().toString();
				netData = mInputNet.getText().toString().equals("")?null:mInputNet.getText().toString();
				if(titleData != null && netData != null ){
					cardadd();
				}else{
					ToolsToast.showLongToast("请完善数据之后在保存");
				}
				
			}
		});
		//返回按钮
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(444);
				finish();
			}
		});
	}
	//触发占门卡二维码自定义链接http请求 
	private void cardadd() {
		// final so both callbacks can dismiss it, and each of them does.
		final ProgressDialog show = ProgressDialog.show(this, "", "玩命加载中…");
		AjaxParams params = new AjaxParams();
		params.put("token", ToolsUser.getUserToken());
		params.put("title", titleData);
		params.put("url", netData);
		
		// Saved only when the body's code is 0; otherwise its msg is shown and the screen stays.
		ToolsHttp.getHttp().post("https://app.mall.example/index.php/rrg/card/add", params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("BOSS自定义添加__"+t);
				// Dismissed before parsing, so the error, the bad-JSON and the success paths all
				// close it.
				show.dismiss();
				try {
					JSONObject info = new JSONObject(t);
					// A body without an integer "code" throws JSONException and shows the generic
					// failure toast instead.
					if (info.getInt("code") != 0) {
						ToolsToast.showLongToast(info.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					ToolsToast.showLongToast("加载失败，请稍后重试。。。");
					return;
				}
				setResult(222);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}

		});
	}
	
	//监听手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(444);
			finish();
			// The screen is already finished with 444 here, so the default back handling never
			// runs.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
