/*
 * Gathers the app's static helpers: error reporting and session tracking through MobclickAgent,
 * fixed build and package identity, and navigation that turns IDs, links and phone numbers into
 * Intents. toShareWebActivity first hands a link to toActivityByUrl, which matches known hosts and
 * prefixes and opens a native screen, and it opens WebActivity only when no rule matched. Helpers
 * such as toShop, toRecharge88 and toActionView sit under that router. The logout and exit paths
 * run clearUserInfo before starting the class from getMainClass with a mode extra.
 * toSearchActivity and toShareActivity cast their Context to Activity, so they must be called from
 * one.
 */
package com.velnemex.all.wannoo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.kaola.sdk.R;
import com.tordalor.liveness.sample.wannoo.ToolsUserApprove;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.velnemex.activity.mall.OrderGeneratedActivity;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.MainActivity;
import com.velnemex.all.MainActivity2;
import com.velnemex.all.MainBaseActivity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoIndex5Share;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.user.SearchActivity;
import com.velnemex.user.WebActivity;
import com.velnemex.utils.ToolsSave;
import com.velnemex.utils.ToolsSp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

public final class Tools {
	/**
	 * Private constructor, so the class is only used through its static methods.
	 */
	private Tools() {
	}

	public static void uMengOnResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void uMengOnPause(Context context) {
		MobclickAgent.onPause(context);
	}

	//上报异常
	public static void uMengError(Context context, Throwable er) {
		MobclickAgent.reportError(context, er);
	}
	//上报异常
	public static void uMengError(Context context, String er) {
		MobclickAgent.reportError(context, er);
	}
	//上报异常
	public static void uMengError(Context context, String s, Throwable er) {
		// Sends the message joined with the throwable's toString, so the report carries text
		// rather than the throwable's own stack trace.
		MobclickAgent.reportError(context, s + er);
	}

	//LOG开关
	public static boolean isDebug() {
		// Returns a constant false; nothing here changes it at runtime.
		return false;
	}
	
	public static boolean isLakalaPos() {
        // The first comparison is between two different literals and is false, so the result
        // depends only on the device manufacturer matching one of the two names, ignoring case.
        if (TextUtils.equals("lakala", "rrgl")
                || "LANDI".equalsIgnoreCase(Build.MANUFACTURER)
                || "Centerm".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;//拉卡拉POS机
        }
        return false;
    }

	/** 
	* 判断SDCard是否存在
	*/ 
	public static boolean sdState(Context context) { 
		boolean state = false; 
		// Besides returning false, shows a toast when storage is not mounted, so call it on the
		// main thread.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			state = true; 
		} else {
			Toast.makeText(context, "内存卡不存在", Toast.LENGTH_SHORT).show(); 
		} 
		return state; 
	}

	public static int getVersion() {
		return 54;
	}
	//返回版本名称
	public static String getVersionName() {
		return "3.0.13";
	}

	/**
	 * Returns a fixed name, so isPackageLakala is true and isPackageRrg and isPackageHuas are
	 * false in this build; every branch keyed on them follows from this constant.
	 */
	public static String getPackageName() {
		return "com.velnemex.rrgl";
	}

	//是否是微管家包名
	public static boolean isPackageRrg() {
		return TextUtils.equals(getPackageName(), "com.velnemex.micromall");
	}
	//是否是付款宝包名
	public static boolean isPackageLakala() {
		return TextUtils.equals(getPackageName(), "com.velnemex.rrgl");
	}
	//华兽 包名
	public static boolean isPackageHuas() {
		return TextUtils.equals(getPackageName(), "com.velnemex.hua");
	}

	public static Class<?> getMainClass() {
		Class<?> mainClass = MainActivity.class;
		// With the fixed package name this picks MainActivity2.
		if (isPackageLakala()) mainClass = MainActivity2.class;//付款宝
		return mainClass;
	}
	
	public static boolean isMainForeground() {
		return MainBaseActivity.isForeground;
	}

	public static String getDownloadFtp() {
		// Checks run in order and return on the first match; the last line is the fallback when
		// neither package check holds.
		if (isPackageLakala()) return "http://down.apps.example/rrgl.apk";//付款宝
		if (isPackageHuas()) return "http://down.apps.example/hspay.apk";//华兽
		return "http://down.apps.example/rrg.apk";//微管家
	}

	//蒲公英下载地址
	public static String getDownloadPgy() {
		if (isPackageLakala()) return "https://www.pgyer.com/rrgl";//付款宝
		if (isPackageHuas()) return "https://www.pgyer.com/huas";//华兽
		return "https://www.pgyer.com/rrga";//微管家
	}
	
	//参数检测安装包名
	public static boolean isPkgInstalled(Context context, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 asks for basic info only; a missing package throws NameNotFoundException,
			// which is printed and turned into false.
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts exactly the same Intent as toActivity.
	 */
	public static void toActicity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void toActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	//跳转店铺
	public static void toShop(Context context, String shopId) {
		// A null or empty shopId shows an error toast instead of starting the shop screen.
		if (!TextUtils.isEmpty(shopId)) {
			Intent intent = new Intent(context, MallShopActivity2.class);
			intent.putExtra("shopId", shopId);
			context.startActivity(intent);
		} else {
			ToolsToast.showLongToast("抱歉!出了点小问题");
		}

	}

	//跳转商品
	public static void toCommodity(Context context, String commodityId) {
		toCommodity(context, commodityId, 0);
	}

	//跳转商品
	public static void toCommodity(Context context, String commodityId, int mode) {
		if (!TextUtils.isEmpty(commodityId)) {
			Intent intent = new Intent(context, MallGoodsActivity.class);
			intent.putExtra("goodsId", commodityId);
			intent.putExtra("mode", mode);
			context.startActivity(intent);
		} else {
			ToolsToast.showLongToast("抱歉!出了点小问题");
		}
	}

	//判断链接，如果是商品或店铺链接到指定页面
	public static boolean toActivityByUrl(Context context, String shareUrl) {
		// A null or empty link returns false so the caller can fall back to a web page.
		if (TextUtils.isEmpty(shareUrl)) return false;
		try {
			if (shareUrl.contains("store.shop.example")) {
				// Everything after the last "sid=" becomes the shop ID; for "...?a=1&sid=88" that
				// is "88", but any later parameters would stay attached. The index must be above
				// 0, so a link that starts with "sid=" is not matched.
				int indexSid = shareUrl.lastIndexOf("sid=");
				if (indexSid > 0) {
					toShop(context, shareUrl.substring(indexSid + 4));
					return true;
				}

			} else if (shareUrl.contains("good.shop.example")) {
				int indexDbgd = shareUrl.indexOf("dbgd_id=");
				if (indexDbgd > 0) {
					Intent intent = new Intent(context, MallGoodsActivity.class);
					String recv = "";
					int shareUrlLen = shareUrl.length();
					int indexS = shareUrl.indexOf("&", indexDbgd);
					// The goods ID runs from after "dbgd_id=" (8 characters) up to the next "&" or
					// the end; for "...?dbgd_id=12&model=1" it is "12".
					recv = shareUrl.substring(indexDbgd + 8, indexS > 0 ? indexS : shareUrlLen);
					intent.putExtra("goodsId", recv);
					//获取规格
					int indexP = shareUrl.lastIndexOf("parma=");
					// The spec value is cut the same way, after the 6 characters of "parma=".
					if (indexP > 0) {
						indexS = shareUrl.indexOf("&", indexP);
						recv = shareUrl.substring(indexP + 6, indexS > 0 ? indexS : shareUrlLen);
						intent.putExtra("option", recv);
					}
					//获取模式
					int indexMd = shareUrl.lastIndexOf("model=");
					if (indexMd > 0) {
						indexS = shareUrl.indexOf("&", indexMd);
						recv = shareUrl.substring(indexMd + 6, indexS > 0 ? indexS : shareUrlLen);
						// A non-numeric mode throws NumberFormatException before startActivity;
						// the catch below then returns false and the caller opens the link in
						// WebActivity instead.
						intent.putExtra("mode", Integer.valueOf(recv));
					}
					context.startActivity(intent);
					return true;
				}

			} else if (shareUrl.contains("http://wap.shop.example/wxm.php/customer/setnav/agree/1/pid/1")) {
				toActicity(context, BusinessActivity.class);//招商加盟
				return true;

			} else if (isToOut(shareUrl)) {//分享链接已是外部应用链接
				toActionView(context, shareUrl);//跳转目标外部应用
				return true;

			} else if (shareUrl.contains("http://d.partner.example/")) {//强制跳外部应用
				toActionView(context, shareUrl);//跳转目标外部应用
				return true;

			} else if (shareUrl.contains("recharge.shop.example")) {//手机充值
				toRecharge88(context, shareUrl);
				return true;

			} else if (shareUrl.contains("qrcode.shop.example")) {//二维码推广
				toQrcode(context);
				return true;

			} else if (shareUrl.contains("active.shop.example")) {
				//活动
				int indexType = shareUrl.indexOf("type=pos_free");
				// Only links with "type=pos_free" and a "good_id=" parameter are handled; other
				// links on this host fall through to false.
				if (indexType > 0) {
					//POS机免费领取
					int indexGoodsId = shareUrl.indexOf("good_id=");
					if (indexGoodsId > 0) {
						Intent intent = new Intent(context, OrderGeneratedActivity.class);
						intent.putExtra("orderModle", 2);

						String recv = "";
						int shareUrlLen = shareUrl.length();
						int indexS = shareUrl.indexOf("&", indexGoodsId);
						// Same slicing as for goods links: "good_id=" is 8 characters and
						// "quantity=" below is 9, so "quantity=3" becomes the numChoice extra 3.
						recv = shareUrl.substring(indexGoodsId + 8, indexS > 0 ? indexS : shareUrlLen);
						intent.putExtra("goodsId", recv);

						//获取数量
						int indexMd = shareUrl.indexOf("quantity=");
						if (indexMd > 0) {
							indexS = shareUrl.indexOf("&", indexMd);
							recv = shareUrl.substring(indexMd + 9, indexS > 0 ? indexS : shareUrlLen);
							intent.putExtra("numChoice", Integer.valueOf(recv));
						}

						context.startActivity(intent);
						return true;
					}
				}

			}
		} catch (Exception er) {
		}
		// Reached when no rule matched or any step threw, including a failed startActivity.
		return false;
	}

	//跳转WebActivity，如果是商品或店铺链接到指定页面
	public static boolean toWebActivity(Context context, String uri) {
		return toWebActivity(context, context.getString(R.string.app_name), uri);
	}

	//跳转WebActivity，如果是商品或店铺链接到指定页面
	public static boolean toWebActivity(Context context, String name, String uri) {
		return toShareWebActivity(context, uri, name, null, null, null);
	}

	//跳转WebActivity，如果是商品或店铺链接到指定页面
	public static boolean toShareWebActivity(Context context, String uri, String title, String link, String desc, String img) {
		if (TextUtils.isEmpty(uri)) return false;
		//如果是可识别的链接，跳转对应页面
		if (!toActivityByUrl(context, uri)) {
			// Unrecognised links open in WebActivity with the share fields passed through, which
			// may be null.
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", uri);
			intent.putExtra("desc", desc);
			intent.putExtra("img", img);
			intent.putExtra("link", link);
			context.startActivity(intent);
		}
		// Returns true whenever the link is non-empty, whether it opened a native screen or the
		// web page.
		return true;
	}

	public static boolean toShareWebActivity(Context context, String uri, InfoIndex5Share share) {
		// Without share data the page title falls back to the app name through toWebActivity.
		if (share == null) return toWebActivity(context, uri);
		else return toShareWebActivity(context, uri, share.getTitle(), share.getLink(), share.getDesc(), share.getImg());
	}

	/** 跳转搜索 */
	public static void toSearchActivity(Context context, String searchHint, String searchStr) {
		// The context must be an Activity, because the result comes back to its onActivityResult;
		// the zero transitions turn off the switch animation.
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("searchHint", searchHint);
		intent.putExtra("searchStr", searchStr);
		((Activity) context).startActivityForResult(intent, 523);
		((Activity) context).overridePendingTransition(0, 0);
	}

	/** 搜索页返回结果 */
	public static String searchActivityResult(int requestCode, int resultCode, Intent intent) {
		String searchStr = "";
		// Only this request and result code pair with a non-null intent yields the searchName
		// extra; any other case returns the empty string.
		if (523 == requestCode && 104 == resultCode && null != intent) {
			searchStr = intent.getStringExtra("searchName");
		}
		return searchStr;
	}

	//跳转手机充值
	public static void toRecharge88(Context context, String uri) {
		int index = uri.indexOf("type=");
		// Reads only the single character after "type=": "type=3&x" gives 3, while "type=12" gives
		// 1; a non-digit throws NumberFormatException, which toActivityByUrl catches.
		int type = Integer.valueOf(uri.substring(index+5, index+6));
		ToolsRecharge.toDetails(context, type);
	}

	//跳转二维码推广
	public static void toQrcode(Context context) {
		toActicity(context, InviteCode2Activity.class);
	}

	//跳转ShareActivity
	public static void toShareActivity(String videoUrl, Context context, String title, String desp, String iconUrl) {
		// Uses -1 as the share mode when the caller gives none.
		toShareActivity(videoUrl, context, -1, title, desp, iconUrl);
	}

	//跳转ShareActivity
	public static void toShareActivity(String videoUrl, Context context, int shareMode, String title, String desp, String iconUrl) {
		// The context must be an Activity, because the slide-in transition is applied to it after
		// the start.
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("shareMode", shareMode);//分享模式
		intent.putExtra("shareTitle", title);
		intent.putExtra("shareStr", desp);
		intent.putExtra("shareUrl", videoUrl);//分享地址
		intent.putExtra("shareImage", iconUrl);//分享图片地址
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
	}

	//打开QQ（跳转到聊天页面）
	public static void toQQAddWpa(Context context, String qq) {
		// An empty number shows a toast with a support line; otherwise the number fills the uin
		// parameter of a chat URI handed to toQQApp.
		if (TextUtils.isEmpty(qq))
			ToolsToast.showLongToast("抱歉!QQ打开失败。\n请你致电：4000-000-000");
		else
			toQQApp(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=tugou.shop.example");
	}

	//跳转外部应用QQ
	public static void toQQApp(Context context, String uri) {
		if (!TextUtils.isEmpty(uri)) {
			// The install check runs first, so a missing client gets a clear toast instead of a
			// failed ACTION_VIEW.
			if (isPkgInstalled(context, "com.tencent.mobileqq")) {
				toActionView(context, uri);
			} else {
				ToolsToast.showToast("您未安装手机QQ");
			}
		} else {
			ToolsToast.showLongToast("抱歉!QQ打开失败。\n请你致电：4000-000-000");
		}
	}

	//跳转微信
	public static void openWechat(Context context) {
		try {
			Intent intent = new Intent();
			// Targets the client's launcher activity directly; FLAG_ACTIVITY_NEW_TASK lets a
			// non-Activity context start it, and a missing app throws and is caught below.
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("", "无法跳转到微信", e);
			//跳转微信失败时，请确认已安装微信客户端
			ToolsToast.showToast("跳转微信失败！请确认您已安装最新版本微信客户端");
		}
	}

	//跳转支付宝
	public static void openAlipay(Context context) {
		try {
			//固定参数跳转
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("", "无法跳转到支付宝", e);
			//跳转支付宝失败时，请确认已安装支付宝客户端
			ToolsToast.showToast("跳转支付宝失败！请确认您已安装最新版本支付宝客户端");
		}
	}

	public static void openQQ(Context context) {
		try {
			// A package that is not installed yields a null launch intent, and the exception from
			// starting it is caught below.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("", "无法跳转到QQ", e);
			//跳转QQ失败时，请确认已安装手机QQ客户端
			ToolsToast.showToast("跳转QQ失败！请确认您已安装最新版本手机QQ客户端");
		}
	}

	//phone跳转拨打电话
	public static void toPhoneAddTel(Context context, String tel) {
		if (!TextUtils.isEmpty(tel))
			toPhoneActivity(context, "tel:" + tel);
		else
			ToolsToast.showLongToast("抱歉!电话出错。");
	}
	//跳转拨打电话界面
	public static void toPhoneActivity(Context context, String uri) {
		if (!TextUtils.isEmpty(uri)) {
			// ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
			// must press call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
			context.startActivity(intent);
		} else {
			ToolsToast.showLongToast("抱歉!电话出错。");
		}
	}

	//判断是否wap的http链接
	public static boolean isToWeb(String url) {
		// Both checks throw on a null url, so callers test for empty first, as toActivityByUrl
		// does.
		return (url.startsWith("http://") || url.startsWith("https://"));
	}
	//判断是否外部应用的tel或qq链接
	public static boolean isToOut(String url) {
		return (url.startsWith("tel:") || url.startsWith("mqq") || url.startsWith("alipay") || url.startsWith("weixin://"));
	}
	//跳转外部应用链接
	public static void toActionView(Context context, String uri) {
		try {
			// The toast shows before the attempt, so on failure the user sees it followed by the
			// error toast.
			ToolsToast.showToast("稍等！应用开启中…");
			Uri url = Uri.parse(uri);
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			context.startActivity(intent);
		} catch (Exception e) {
			ToolsToast.showLongToast("外部应用开启失败！请检查是否安装目标APP");
			Log.e("Intent.ACTION_VIEW", "外部应用开启失败！", e);
		}
	}

	//context获取选项执行onActivityResult()返回电话号码
	public static String getPhoneContacts(Context context, Intent data) {
		String num = "";

		try {
			// Expects the Intent returned from a contact pick; a null data Intent or any query
			// error is reported to analytics and the empty string is returned.
			Uri uri = data.getData();
			ContentResolver cr = context.getContentResolver();

			if (uri != null && cr != null) {
				Cursor cursor = cr.query(uri, null, null, null, null);
				Log.e("获取通讯录", String.valueOf(cursor != null) + "_" + "获取通讯录cursor.getCount()" + cursor.getCount());
				if (cursor != null) {
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						// The picked row's _ID is the contact ID used to look up that contact's
						// phone rows.
						String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
						Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] {String.valueOf(ContactId)}, null);
						if (phone != null && phone.getCount() != 0) {
							phone.moveToFirst();
							// Only the first phone row is used when a contact has several numbers.
							num = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						}
						if (phone != null) phone.close();
						cursor.close();

						if (!TextUtils.isEmpty(num)) {
							// Strips separators, so "12-34 56" becomes "123456".
							if (num.contains("-")) num = num.replace("-", "");
							if (num.contains(" ")) num = num.replace(" ", "");
						}
					}
                }
			}

		} catch (Exception er) {
			Tools.uMengError(context, "获取电话", er);
		}
		return num;
	}

	/** 退出登录时处理 */
	public static void clearUserInfo(Context context) {
		// Order matters: the phone is read before the stores are cleared and written back after
		// ToolsUser.clear, so it survives the wipe. Everything runs in one try, so a failure skips
		// all later steps silently.
		try {
			//保存用户手机号
			String phone = ToolsUser.getUserPhone();
			//清除共享
			ToolsSp.getToolsSp(context).clear();
			//清除用户信息
			ToolsUser.clear();
			//重新保存用户手机号
			ToolsUser.saveUserPhone(phone);
			//清除保存
			ToolsSave.get(context).clear();
			//清除实名认证信息
			new ToolsUserApprove(context).clear();
			//退出登录时，清除极光所有别名
			JPushInterface.setAlias(context, "", new TagAliasCallback() {
				// The alias result is ignored and the call is not awaited.
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
				}
			});
			//清除webView的缓存,做退出处理
			QbSdk.clearAllWebViewCache(context, true);
		} catch (Exception er) {
		}
	}

	/** 退出登录 */
	public static void outUser(Context context) {
		// Clears stored user data first, then starts the main class with mode 1.
		clearUserInfo(context);
		outUserNoClear(context);
	}
	//退出登录,不清除以前本地保存数据
	public static void outUserNoClear(Context context) {
		Intent intent = new Intent(context, getMainClass());
		// The mode extra tells the receiving screen logout (1) apart from app exit (2, set in
		// outAppNoClear).
		intent.putExtra("mode", 1);
		context.startActivity(intent);
	}
	/** 退出APP */
	public static void outApp(Context context) {
		clearUserInfo(context);
		outAppNoClear(context);
	}
	//退出APP,不清除以前本地保存数据
	public static void outAppNoClear(Context context) {
		Intent intent = new Intent(context, getMainClass());
		intent.putExtra("mode", 2);
		context.startActivity(intent);
	}

	public static boolean isOddNumber(int value) {
		// Tests the lowest bit, which also works for negatives: -3 & 1 is 1, so -3 is odd, whereas
		// -3 % 2 would give -1.
		return (value & 1) != 0;
	}

	private static Bitmap loadBitmapFromView(View v) {
	    int w = v.getWidth();
	    int h = v.getHeight();

	    // A view that has not been laid out has zero width or height, and createBitmap then
	    // throws; saveAsImg catches this and shows its failure toast.
	    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bmp);
	    /** 如果不设置canvas画布为白色，则生成透明 */
	    v.draw(c);
	    return bmp;
	}

	/** 网页保存成图片 */
	public static void saveAsImg(WebView webView) {
		FileOutputStream fos = null;
		try {
			String URI = "/mnt/sdcard/Download/";
			Bitmap bitmap = loadBitmapFromView(webView);
			// Names the file by the current millisecond, so saves made in different milliseconds
			// do not overwrite each other.
			String path = URI + System.currentTimeMillis() + ".png";
			fos = new FileOutputStream(path);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			bitmap.recycle();
			//扫描添加到系统相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The scan broadcast makes the new file show up in the gallery.
			Uri uri = Uri.fromFile(new File(path));
			intent.setData(uri);
			webView.getContext().sendBroadcast(intent);
			//关闭输出流
			fos.close();
		} catch (Exception er) {//捕获异常
			ToolsToast.showLongToast("保存失败!");
		} finally {
			// Closes the stream again if an exception happened before the close in the try block.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception er) {
				}
			}
		}
	}

    public static Context getAppContext() {
        return DemoApplication.getAppContext();
    }

    /**
     * 根据是否有用户 Token 判断是否已经登录
     */
    public static boolean isLogin() {
        // Logged in means only that a non-empty user token is stored.
        return !TextUtils.isEmpty(ToolsUser.getUserToken());
    }

	/** 退出登陆 <br> 只删除用户Token和信息不清空所有数据
     * {@link #clearUserInfo(Context)}
     */
    public static void Logout() {
        // Unlike clearUserInfo, this keeps shared preferences, saved data and web cache: it
        // removes only user info, keeps the phone, then deletes the push alias with a fixed
        // sequence number.
        try {
            //保存电话
            String phone = ToolsUser.getUserPhone();
            //清除所有用户数据
            ToolsUser.clear();
            //保存电话
            ToolsUser.saveUserPhone(phone);
            //清除所有别名(对未设置的别名进行删除可能报错，所以用try包起来)
            JPushInterface.deleteAlias(getAppContext(), 2017);
        } catch (Exception er) {
        }
    }

}
