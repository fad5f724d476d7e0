/*
 * Sends the user to screens and to other apps. A url is routed by WebRoute to an identify string,
 * which getIntentByIdentify turns into an explicit Intent for a class in this app's package with
 * preset extras. If no identify comes back, or building or starting that intent throws, the url
 * goes into an ExtraWeb and WebActivity opens instead. Activity and Fragment callers start the
 * target for a result with SkipRequest.REQUEST, while a plain Context uses startActivity. Other
 * helpers start activities by class or class name, build fragments by name and hand uris or launch
 * intents to other apps, and several of them catch launch failures and report them with toasts or
 * logs.
 */
package com.velnemex.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.utils.ToolsToast;
import com.velnemex.web.WebActivity;
import com.velnemex.web.WebIdentifyName;
import com.velnemex.web.WebRoute;

/**
 * 跳转相关
 */

public class ToolsSkip {

    /**
     * 支持Fragment方式
     *
     * @param url url
     */
    public static boolean toActivityByUrl(Fragment frag, String url) {
        // Passes only the fragment, so the private router starts the target from the fragment for
        // a result.
        return toActivityByUrl(null, frag, null, url, null);
    }

    /**
     * 支持跳转嵌入的Web界面和跳转单独的Activity界面
     *
     * @param url url
     */
    public static boolean toActivityByUrl(Activity activity, String url) {
        return toActivityByUrl(activity, null, null, url, null);
    }

    /**
     * 支持跳转嵌入的Web界面和跳转单独的Activity界面
     *
     * @param context context
     * @param url url
     */
    public static boolean toActivityByUrl(Context context, String url) {
        // With only a Context, the target starts through startActivity and no result comes back to
        // the caller.
        return toActivityByUrl(null, null, context, url, null);
    }

    /**
     * 支持跳转嵌入的Web界面和跳转单独的Activity界面
     *
     * @param url url
     * @param title title
     */
    public static boolean toActivityByUrl(Context context, String url, String title) {
        // The title reaches only the web fallback; a url that routes to a native screen ignores
        // extra.
        ExtraWeb extra = new ExtraWeb();
        extra.setUrl(url);
        extra.setTitle(title);
        return toActivityByUrl(null, null, context, url, extra);
    }

    /**
     * 只支持加载Web界面
     *
     * @param extra extra
     */
    public static boolean toActivityByUrl(Context context, ExtraWeb extra) {
        // The url to route comes from extra itself, so a routed url still opens the native screen
        // and extra is used only on fallback.
        return toActivityByUrl(null, null, context, extra.getUrl(), extra);
    }

    /**
     * 跳转Web界面
     *
     * @param act act
     * @param frag frag
     * @param cont cont
     * @param url url
     */
    private static boolean toActivityByUrl(Activity act, Fragment frag, Context cont, String url,
                                           ExtraWeb extra) {
        // Never set to true, so true comes only from the routed branch below; callers see false
        // both for an empty url and for a web fallback.
        boolean is = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                //解释地址
                String name = WebRoute.getRouteIdentify(url);
                // An empty identify means the url is not a native route, so control drops past the
                // try to the web fallback.
                if (!TextUtils.isEmpty(name)) {
                    //获得跳转界面识别名
                    //根据界面识别名获得活动的意图
                    Intent intent = getIntentByIdentify(name);
                    // Caller priority is Activity, then Fragment, then Context; the first non-null
                    // one launches the intent.
                    if (act != null) {
                        act.startActivityForResult(intent, SkipRequest.REQUEST);
                    } else if (frag != null) {
                        frag.startActivityForResult(intent, SkipRequest.REQUEST);
                    } else {
                        cont.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception ex) {
                // Any exception in the routed branch is logged and the url falls through to the
                // web screen. Examples are valueOf rejecting an unknown identify, or no activity
                // matching the class name.
                Log.e("wannoo", "根据路径（" + url + "）跳转页面失败", ex);
            }
            // The fallback reuses a caller-supplied extra, which keeps its title, or builds one
            // that holds only the url.
            if (extra == null) {
                extra = new ExtraWeb();
                extra.setUrl(url);
            }
            if (act != null) {
                toWeb(act, extra);
            } else if (frag != null) {
                toWeb(frag, extra);
            } else {
                toWeb(cont, extra);
            }
        }
        return is;
    }

    /**
     * Puts extra under the wannooData key and starts WebActivity without a result.
     */
    public static void toWeb(final Context context, ExtraWeb extra) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("wannooData", extra);
        context.startActivity(intent);
    }

    /**
     * Starts the web screen for a result with SkipRequest.REQUEST, so the activity's
     * onActivityResult receives it.
     */
    private static void toWeb(final Activity act, ExtraWeb extra) {
        Intent intent = new Intent(act, WebActivity.class);
        intent.putExtra("wannooData", extra);
        act.startActivityForResult(intent, SkipRequest.REQUEST);
    }

    /**
     * Fragment variant: the intent is built from the fragment's context, and the result returns to
     * the fragment.
     */
    private static void toWeb(final Fragment frag, ExtraWeb extra) {
        Intent intent = new Intent(frag.getContext(), WebActivity.class);
        intent.putExtra("wannooData", extra);
        frag.startActivityForResult(intent, SkipRequest.REQUEST);
    }

    /**
     * 根据界面识别名获得意图
     */
    public static Intent getIntentByIdentify(String identify) {
        // The intent gets its extras per identify first, and its target class is set last from the
        // enum entry.
        Intent intent = new Intent();
        WebIdentifyName name;
        //判断是否含有-符号
        if (identify.contains("-")) {
            // A hyphen means the identify carries data. For "goods-123" the entry is goods and
            // "123" goes under GoodsID; other entries put the data string under wannooData. Only
            // the text between the first and second hyphen is used.
            String split[] = identify.split("-");
            // valueOf is case-sensitive and throws IllegalArgumentException for a name with no
            // enum entry; this method does not catch it.
            name = WebIdentifyName.valueOf(split[0]);
            String putData = split[1];
            switch (name) {
                case goods:
                    intent.putExtra("GoodsID", putData);
                    break;
                default:
                    intent.putExtra("wannooData", putData);
                    break;
            }
        } else {
            // Without a hyphen, the whole identify names the entry and the extras below are fixed
            // per entry.
            name = WebIdentifyName.valueOf(identify);
            //没有数据的跳转处理
            switch (name) {
                // wannooData here is an int, while the hyphen branch puts a String under the same
                // key, so the receiving screen has to read the type that matches its route.
                case ucenter: //个人中心
                    intent.putExtra("wannooData", 3);
                    break;
                // The order entries set Position from 0 to 3 in list order; order5 maps to 3.
                case order1: //全部订单列表
                    intent.putExtra("Position", 0);
                    break;
                case order2: //待付款订单列表
                    intent.putExtra("Position", 1);
                    break;
                case order3: //待发货订单列表
                    intent.putExtra("Position", 2);
                    break;
                case order5: //待评价订单列表
                    intent.putExtra("Position", 3);
                    break;
                /**--------------领单---------------**/
                case qrcode: //领单二维码
                    intent.putExtra("wannooData", 0); //扫一扫
                    break;
                case bk: //堡卡领取
                    intent.putExtra("wannooData", 1); //堡卡领取
                    break;
                case loan: //贷款上传资料
                    intent.putExtra("wannooData", 2); //贷款上传资料
                    break;
                case mqr: //签收电子码
                    intent.putExtra("wannooData", 3); //扫一扫
                    break;
                case gasqr: //燃气表
                    intent.putExtra("wannooData", 4); //扫一扫
                    break;
                // Entries not listed start their screen with no extras.
                default:
                    break;
            }
        }
        //设置跳转包名或界面类路径
        intent.setClassName(Tools.getPackageName(), name.getName());
        return intent;
    }

    /////////////////////跳转系列/////////////////////

    /**
     * 跳转XML界面
     *
     * @param xml xml
     */
    public static void toWebByXml(Context context, String xml) {
        // An empty xml shows a toast and opens nothing.
        if (TextUtils.isEmpty(xml)) {
            ToolsToast.showToast("数据有点问题！");
        } else {
            // The extra carries only xml and no url, and the web screen starts without a result.
            final ExtraWeb extra = new ExtraWeb();
            extra.setXml(xml);
            toWeb(context, extra);
        }
    }

    /**
     * 跳转Activity
     *
     * @param context context
     */
    public static void toActivity(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            context.startActivity(intent);
        } catch (Exception ex) {
            skipError(ex);
        }
    }

    /**
     * 跳转Activity
     *
     * @param context context
     */
    public static void toActivityForResult(Context context, String cls, int requestCode) {
        // The cast below makes a non-Activity context throw ClassCastException, which ends in
        // skipError's toast like any other launch failure.
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getPackageName(), cls);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            skipError(ex);
        }
    }


    /**
     * 跳转Activity
     *
     * @param context context
     */
    public static void toActivityForResult(Context context, Class<?> cls, int requestCode) {
        // Same cast rule as the class-name overload: it needs an Activity context.
        try {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            skipError(ex);
        }
    }


    /**
     * 跳转Activity
     *
     * @param context context
     */
    public static void toActivityForResult(Fragment context, String cls, int requestCode) {
        // An empty class name is ignored without any toast.
        if (!TextUtils.isEmpty(cls)) {
            try {
                Intent intent = new Intent();
                intent.setClassName(Tools.getPackageName(), cls);
                context.startActivityForResult(intent, requestCode);
            } catch (Exception ex) {
                skipError(ex);
            }
        }
    }


    /**
     * 跳转Activity
     *
     * @param context context
     */
    public static void toActivityForResult(Fragment context, Class<?> cls, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(context.getContext(), cls);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            skipError(ex);
        }
    }

    /**
     * 跳Fragment
     *
     * @param context context
     * @param class_name name
     * @return fragment
     */
    public static Fragment getFragment(Context context, String class_name) {
        Fragment fragment;
        try {
            // instantiate builds the class through its no-argument constructor. On any failure a
            // blank Fragment is returned, so callers always get a non-null fragment.
            fragment = Fragment.instantiate(context, class_name);
        } catch (Exception ex) {
            ToolsToast.showToast("页面出了点问题了");
            fragment = new Fragment();
        }
        return fragment;
    }

    /**
     * 跳转发生错误
     *
     * @param ex ex
     */
    private static void skipError(Exception ex) {
        // Shared by the class-based launchers, each of which shows this same fixed toast.
        ToolsToast.showToast("界面跳转失败！");
    }

    //调用浏览器或其他应用

    /**
     * 跳转浏览器或其他APP
     *
     * @param uri uri
     */
    public static boolean toActionView(Context context, String uri) {
        // Supplies a default message, so a failure shows as a long toast.
        return toActionView(context, uri, "外部应用开启失败！");
    }

    /**
     * 跳转浏览器或其他APP
     *
     * @param context context
     * @param uri uri
     */
    public static boolean toActionView(Context context, String uri, String failMsg) {
        boolean isSucc = false;
        try {
            // An empty uri returns false without any launch.
            if (!TextUtils.isEmpty(uri)) {
                Uri myUri = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
                // Throws when no installed app handles the uri, such as ActivityNotFoundException;
                // the catch turns that into a false result.
                context.startActivity(intent);
                isSucc = true;
            }
        } catch (Exception ex) {
            // A non-empty failMsg is shown as a long toast and logged. An empty one is only
            // logged, which keeps toQQ(context, qq) silent to the user.
            if (!TextUtils.isEmpty(failMsg)) {
                ToolsToast.showLongToast(failMsg);
                Log.e("wannoo", "跳转外部应用失败" + failMsg, ex);
            } else {
                Log.e("wannoo", "跳转外部应用失败", ex);
            }
        }
        return isSucc;
    }

    //调用qq程序
//======================================================================================================================

    /**
     * 通过接口方式,跳转到QQ进行会话
     *
     * @param context context
     * @param qq qq
     */
    public static boolean toQQ(Context context, String qq, String failMsg) {
        if (!TextUtils.isEmpty(qq)) {
            // The number goes into the custom-scheme uri as is; toActionView parses it and hands
            // it to whichever app handles that scheme.
            String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=www.mall.example";
            return toActionView(context, uri, failMsg);
        } else {
            return false;
        }
    }

    /**
     * 通过接口方式,跳转到QQ进行会话
     *
     * @param context context
     * @param qq qq
     */
    public static boolean toQQ(Context context, String qq) {
        // Passes an empty failMsg, so a failed launch only writes to the log.
        return toQQ(context, qq, "");
    }

    //=============================================================================

    /////////////////////启动微信系列/////////////////////

    /**
     * 启动微信
     *
     * @param context context
     */
    public static void openWechat(Context context) {
        try {
            Intent intent = new Intent();
            // The explicit component targets the other app's launcher activity. If that app is
            // absent, startActivity throws and the catch shows a toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK allows the start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到微信", e);
            ToolsToast.showToast("跳转微信失败！请确认您已安装最新版本微信客户端");
        }
    }

    /////////////////////启动阿里系列/////////////////////

    /**
     * 启动支付宝
     *
     * @param context context
     */
    public static void openAlipay(Context context) {
        try {
            //支付宝二维码扫描
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            // Opened with ACTION_VIEW; with no app to handle the scheme the launch throws and the
            // catch shows a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到支付宝", e);
            ToolsToast.showToast("跳转支付宝失败！请确认您已安装最新版本支付宝客户端");
        }
    }

    /////////////////////启动QQ系列/////////////////////

    /**
     * 启动QQ
     *
     * @param context context
     */
    public static boolean openQQ(Context context) {
        // Starts true and becomes false only when both launch attempts below throw.
        boolean isSucc = true;
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity. Any
            // exception from this attempt moves on to the second package.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("", "无法跳转到QQ", e);
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.tim");
                context.startActivity(intent);
            } catch (Exception e2) {
                Log.e("跳转", "无法跳转到TIM", e2);
                ToolsToast.showToast("跳转QQ失败！请确认您已安装最新版本手机QQ客户端");
                isSucc = false;
            }
        }
        return isSucc;
    }
}
