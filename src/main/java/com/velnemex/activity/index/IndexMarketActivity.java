/*
 * Activity hosting a WebView that starts on a fixed page and tracks the current address in
 * loadUrl, rewriting one kind of link to the wap host with share_id and pid parameters and letting
 * the user share the current article. After each page finishes, two javascript: calls send the
 * first image's src and the shareDesc element's text back through the local_obj bridge into
 * shareImage and shareDesc, while the page title fills shareTitle. The back key and the close
 * button step back through history before leaving, and an error view plus btnReload retry loadUrl.
 */
package com.velnemex.activity.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.ToolsNetwork;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

public class IndexMarketActivity extends BaseActivity {

	private WebView mWeb;
	private ProgressBar mProg;
	private View mError;
	private Context context;
	/**
	 * Current address: updated by rewritten links and by goBackPage, and read by btnReload and the
	 * share menu.
	 */
	private String loadUrl = "http://wap.mall.example/v2/index.php/app/extend/expand";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(IndexMarketActivity.this); //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(IndexMarketActivity.this); //统计时长
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_market);
		setStatusColor2();
		context  = this;

		ToolsSp sp     = ToolsSp.getToolsSp(context);
		userId         = sp.getUserId();

		MyMore more = (MyMore) findViewById(R.id.index_market_more);
		more.setOnMoreListener(R.drawable.icon_gray_share, "分享", new MyMore.OnMoreListener() {
			@Override
			public void onMoreMenu(int position) {
				// Article id is the text after "article_id/" (11 characters) up to "/share_id" or
				// the end, e.g. ".../article_id/77/share_id/5" gives "77"; if "article_id/" is not
				// found after index 0, the menu does nothing.
				int i0   = loadUrl.indexOf("article_id/");
				if(i0 > 0){
					int i1   = loadUrl.indexOf("/share_id", i0 + 11);
					if (i1 < 0) i1 = loadUrl.length();

					String articleId = loadUrl.substring(i0 + 11, i1);

					String Url  = "http://wap.mall.example/wxm.php/extend/article_detail/pid/" + userId+ "/article_id/" + articleId+ "/share_id/" + userId;//分享状态
					// Falls back to the share URL as the description when none was read from the
					// page.
					Tools.toShareActivity(Url, context, shareTitle, TextUtils.isEmpty(shareDesc)? Url :shareDesc, shareImage);//直接跳到分享
				}
			}
		});

		// 判断网络状态
		if(!ToolsNetwork.isNetworkConnected(context)){ //判断网络状态
			// An offline start still loads the page below; the dialog only offers to open the
			// wireless settings.
			ToolsToast.showLongToast(R.string.toast_msg_noNetwork);//提示网络状态

			//弹出设置界面
			ToolsDialog.showSureDialogCancelableTrue(
					context,
					"您的网络尚未开启,请启用后重试",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							IndexMarketActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));//调到相应界面
						}
					});
		}

		mWeb = (WebView) findViewById(R.id.index_market_webView);// 通用webView
		mProg = (ProgressBar) findViewById(R.id.index_market_prog);// 滚动条
		mError = findViewById(R.id.index_market_error);

		WebSettings webSettings = mWeb.getSettings();// webSettings
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		webSettings.setUseWideViewPort(true);// 是否使用预览模式， 默认false
		webSettings.setLoadWithOverviewMode(true);// 是否全屏显示， 默认false
		// The bridge name local_obj matches the javascript: calls made in onPageFinished.
		mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");//接口
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setDomStorageEnabled(true);// 启用DOM存储
		mWeb.requestFocus();
		webSettings.setBuiltInZoomControls(true); // 开启缩放控件

		// 加载地址
		mWeb.loadUrl(loadUrl);

		mWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shareTitle = title;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {// 滚动条
				super.onProgressChanged(view, newProgress);
				mProg.setProgress(newProgress);// 设置滚动条进度
				// The bar hides at 100; loadStart shows it again and resets it to 0 for the next
				// navigation.
				if (newProgress > 99) {
					mProg.setVisibility(View.INVISIBLE);// 隐藏进度条
				}
			}
		});

		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mProg.setVisibility(View.INVISIBLE);
				mError.setVisibility(View.VISIBLE);
				// After an error, the web view is pointed at an empty URL and the error view is
				// shown; btnReload retries loadUrl.
				view.loadUrl("");// 清空
			}

			@Override
			public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //js图片地址
                final String image = "javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);";
                // Each call runs script in the page that passes one value back through the bridge,
                // so the share fields reflect the last finished page.
                view.loadUrl(image);

                final String desc = "javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);";
                view.loadUrl(desc);//取得描述
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loge.e("__拦截:__" + url);
				// 判断是否是电话请求
				if (url.contains("tel:")) {
					// Any URL containing tel: opens the dialer instead of loading in the view.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					IndexMarketActivity.this.startActivity(intent);

					return true;

				}else if (url.startsWith("http://extend")
						&& "extend.mall.example".equalsIgnoreCase(Uri.parse(url).getHost())) {// 判断跳转地址
					// 把"http://extend"换成"http://wap"，并附加分享参数
					loadUrl = "http://wap"+ url.substring(13)+ "/share_id/"+ userId + "/pid/" + userId;

					mWeb.loadUrl(loadUrl);// 加载
					loge.e("__加载:__" + loadUrl);
					loadStart();
					return true;

				} else {
					loadStart();
					// Other links load normally after the progress bar is reset; loadUrl is not
					// updated for them.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
	}

	// 加载初始化
	private void loadStart() {
		mProg.setProgress(0);
		mProg.setVisibility(View.VISIBLE);
		mError.setVisibility(View.GONE);
	}

	// 返回上一页并记录当前地址
	private void goBackPage() {
		// Stores the previous history entry as loadUrl before going back, so reload and share use
		// the page being returned to.
		WebBackForwardList list = mWeb.copyBackForwardList();
		int index = list.getCurrentIndex() - 1;
		if (index >= 0 && list.getItemAtIndex(index) != null)
			loadUrl = list.getItemAtIndex(index).getUrl();
		mWeb.goBack();
	}

	public void btnReload(View v) {
		loadStart();
		mWeb.loadUrl(loadUrl);
	}

	// 重写回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回上一页面而不是退出浏览器
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			goBackPage();
			if (mError.getVisibility() == View.VISIBLE)
				mError.setVisibility(View.GONE);// 返回并且判断状态
			// Returns false after handling, without calling super, so the back key does not close
			// the activity.
			return false;
		}
		// 如果不是点击返回上一页面，则退出浏览器
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void btnFinish(View v) {
		// The close button mirrors the back key: it steps back through history first and only
		// finishes when there is none left.
		if (mWeb.canGoBack()) {
			goBackPage();
			if (mError.getVisibility() == View.VISIBLE)
				mError.setVisibility(View.GONE);// 返回并且判断状态

		}else {
			super.btnFinish(v);
		}
	}

	private String shareImage;//分享图片
	private String shareTitle;//分享标题
	private String shareDesc;//分享描述
	private String userId;
	/**
	 * Bridge methods called from page script; they only store the strings the share menu later
	 * reads.
	 */
	public final class InJavaScriptLocalObj { //java调用js获取图文消息
		@JavascriptInterface
		public void getImage(String html) {
			loge.e("___getImage___" + html);
			shareImage = html;
		}

		@JavascriptInterface
		public void getDesc(String html) {
			loge.e("___getDesc___" + html);
			shareDesc = html;
		}
	}
}
