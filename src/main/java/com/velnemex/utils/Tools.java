/*
 * Static helpers shared by screens: they check device and package state, start activities with
 * their extras, format timestamps and prices, turn server strings that may be empty or the literal
 * "null" into placeholders, and keep an amount EditText to two decimals. Navigation helpers such
 * as toShop and toCommodity check their id first, and show a toast instead of starting anything
 * when it is empty. The time helpers take second-based timestamps, as numbers or strings, and make
 * millisecond Dates by appending "000" before formatting; setTimePhp goes the other way. The price
 * helpers build a "￥" string and enlarge its whole-number part with an 18sp span.
 */
package com.velnemex.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;
import com.velnemex.user.WebActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Tools {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Tools() {
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean sdState(Context context) {
        // 得到当前外部存储设备的状态
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or removed storage falls through to the
        // toast and false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * 获得程序的版本号
     */
    public static int getVersion(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package data, since only versionCode is read; a
            // NameNotFoundException yields 0.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Default returned when the package lookup throws.
        String versionName = "1.0.0";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * 判断手机是否安装指定的软件
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when no package with that name is
            // installed, which leaves packageInfo null so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void toActicity(Context context, Class<?> clss) {
        context.startActivity(new Intent(context, clss));
    }

    public static void toQQ(Context context, String qq) {
        if (!TextUtils.isEmpty(qq)) {
            // qq is inserted as the uin query value; the URI is opened only when package
            // com.tencent.mobileqq is installed, otherwise a toast says it is missing.
            String url = "mqqwpa://im/chat?chat_type=wpa" +
                    "&uin=" + qq + "&version=1&src_type=web&web_src=shop.example";
            if (isPkgInstalled(context, "com.tencent.mobileqq")) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent2);
            } else {
                ToolsToast.showLongToast("您未安装手机QQ");
            }
        } else {
            // An empty number means no contact is available, so a fixed fallback message is shown
            // instead.
            ToolsToast.showLongToast("抱歉!客服暂时不在线上。\n请你致电：400-0000-000");
        }
    }

    public static void toPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } else {
            ToolsToast.showLongToast("抱歉!卖家没有预留联系电话。\n请你致电：400-0000-000");
        }
    }

    public static void toShop(Context context, String sellerId) {
        // An empty seller id shows a generic error toast instead of opening the shop.
        if (!TextUtils.isEmpty(sellerId)) {
            Intent intent = new Intent(context, MallShopActivity2.class);
            intent.putExtra("shopId", sellerId);
            context.startActivity(intent);
        } else {
            ToolsToast.showLongToast("抱歉!出了点小问题");
        }
    }

    public static void toCommodity(Context context, String goodsId) {
        // mode defaults to 0 and is passed on as the "mode" extra.
        toCommodity(context, goodsId, 0);
    }

    public static void toCommodity(Context context, String goodsId, int mode) {
        if (!TextUtils.isEmpty(goodsId)) {
            Intent intent = new Intent(context, MallGoodsActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("mode", mode);
            context.startActivity(intent);
        } else {
            ToolsToast.showLongToast("抱歉!出了点小问题");
        }
    }

    public static void toWebview(Context context, String title, String url) {
        // url must be non-null because contains is called on it; any URL containing
        // "recharge.example" goes to the other Tools class and never reaches WebActivity.
        if (url.contains("recharge.example")) {
            com.velnemex.all.wannoo.Tools.toRecharge88(context, url);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Same routing as the three-argument version, plus an int "model" extra.
     */
    public static void toWebview(Context context, String title, String url, int model) {
        if (url.contains("recharge.example")) {
            com.velnemex.all.wannoo.Tools.toRecharge88(context, url);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("model", model);
            context.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(Context context, String content, String str) {
        // API 11 is Honeycomb; because the check is > 11, API 11 itself takes the older
        // android.text.ClipboardManager branch.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label "order" is a fixed description; only content is copied, and str is
            // the toast text.
            c.setPrimaryClip(ClipData.newPlainText("order", content));
            ToolsToast.showToast(str);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(content);
            ToolsToast.showToast(str);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(Context context, String content) {
        // Uses the default confirmation toast text.
        copy(context, content, "已复制");
    }

    // 时间戳转格式化时间
    public static String getTime2S(long time) {
        String times = "";
        // 0 means no timestamp and yields an empty string rather than the epoch date.
        if (0 == time) {
            ;
        } else {
            // Appending "000" multiplies the seconds by 1000 as text: 1234567 becomes 1234567000
            // ms. SimpleDateFormat then formats in the device's default time zone.
            times = time + "000";
            long timess = Long.valueOf(times);
            Date dat = new Date(timess);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            times = sdf.format(dat);
        }
        return times;
    }

    public static String getTime2S(String time) {
        String times = "";
        // Empty input returns ""; non-numeric text makes Long.valueOf throw NumberFormatException,
        // which is not caught here.
        if (TextUtils.isEmpty(time)) {
            ;
        } else {
            times = time + "000";
            long timess = Long.valueOf(times);
            Date dat = new Date(timess);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            times = sdf.format(dat);
        }
        return times;
    }

    // 将毫秒时间戳转为秒时间戳
    public static String setTimePhp(long time) {
        String timess = "";
        // Values below 999, including 0, give ""; from 999 up the last three digits are cut, so
        // 1234567 becomes "1234" and 999 becomes "".
        if (0 == time) {
            ;
        } else if (time < 999) {
            ;
        } else {
            timess = time + "";
            timess = timess.substring(0, timess.length() - 3);
        }
        return timess;
    }

    public static String setTimePhp(String time) {
        String times = "";
        if (TextUtils.isEmpty(time)) {
            ;
        } else if (time.length() <= 3) {
            ;
        } else {
            times = time.substring(0, time.length() - 3);
        }
        return times;
    }

    public static String getTime2SH(long time) {
        String times = "";
        if (0 == time) {
            ;
        } else {
            // Same seconds-to-milliseconds step as getTime2S, formatted with a 24-hour time of
            // day.
            times = time + "000";
            long timess = Long.valueOf(times);
            Date dat = new Date(timess);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            times = sdf.format(dat);
        }
        return times;
    }

    public static String getTime2SH(String time) {
        String times = "";
        if (TextUtils.isEmpty(time)) {
            ;
        } else {
            times = time + "000";
            long timess = Long.valueOf(times);
            Date dat = new Date(timess);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            times = sdf.format(dat);
        }
        return times;
    }

    public static String timeL2S(long time) {
        String times = "";
        if (0 == time) {
            ;
        } else {
            // Unlike getTime2S, time is already in milliseconds, so no digits are appended.
            Date dat = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            times = sdf.format(dat);
        }
        return times;
    }

    public static Long timeI2L(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // monthOfYear is zero-based, so 1 is added: (y, 0, 5) parses as y-1-5. The result is
            // local midnight of that day in milliseconds.
            date = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // A parse failure leaves date null and yields 0.
        return date == null ? 0 : date.getTime();
    }

    public static String Money(String money) {
        String str = "￥0.00";
        // Empty, the literal "null" and "0" all show "￥0.00"; other values get the sign prefixed
        // unchanged, so "12.5" becomes "￥12.5" with no padding.
        if (TextUtils.isEmpty(money) || "null".equals(money) || "0".equals(money)) {
        } else {
            str = "￥" + money;
        }
        return str;
    }

    public static String getMoney(String money) {
        String str = "￥0.00";
        // Same rules as Money.
        if (TextUtils.isEmpty(money) || "null".equals(money) || "0".equals(money)) {
        } else {
            str = "￥" + money;
        }
        return str;
    }

    public static String moneyNoSymbol(String money) {
        // Same placeholder rules as Money, without the currency sign.
        if (TextUtils.isEmpty(money) || "null".equals(money) || "0".equals(money)) {
            return "0.00";
        }
        return money;
    }

    public static String getText(String text) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return "";
        }
        return text;
    }

    public static int getInt(String num) {
        return getInt(num, 0);
    }

    public static int getInt(String num, int nums) {
        try {
            // Any text that is not a plain int, null included, makes Integer.valueOf throw
            // NumberFormatException. It is swallowed, so the caller's default comes back: "12a"
            // returns nums.
            nums = Integer.valueOf(num);
        } catch (NumberFormatException e) {

        }
        return nums;
    }

    public static String getTextOrNum(String text) {
        // Unlike getText, "0" also counts as missing here.
        if (TextUtils.isEmpty(text) || "null".equals(text) || "0".equals(text)) {
            return "";
        }
        return text;
    }

    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return "";
        }
        return url;
    }

    public static String getInt0(String num) {
        // Missing values become "0"; any other text, even non-numeric, is returned unchanged.
        if (TextUtils.isEmpty(num) || "null".equals(num)) {
            return "0";
        }
        return num;
    }

    public static void setPriceaddSymbol(TextView textview, String price) {
        // Empty or "null" shows "￥0.00".
        String money = "￥0.00";
        if (TextUtils.isEmpty(price) || "null".equals(price)) {
        } else {
            money = "￥" + price;
        }
        // When price is missing the text is "￥0.00"; start is the sign's index, so the span begins
        // right after it.
        int start = money.indexOf("￥");
        int end = money.indexOf(".");
        // With no decimal point, ".00" is appended so the span has an end: "￥12" becomes "￥12.00"
        // and the span covers "12", indices 1 to 3.
        if (end == -1) {
            money += ".00";
            end = money.indexOf(".");
        }
        SpannableString spannableString = new SpannableString(money);
        spannableString.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 放大整数部分
        textview.setText(spannableString);
    }

    public static String getPriceFormat(double price) {
        // Formats to exactly two decimals and then trims trailing zeros, but only when the result
        // contains a '.'.
        String money = getPriceFormat00(price);
        int index = money.indexOf('.');

        if (index >= 0) {
            int len = money.length();
            char end = money.charAt(len - 1);
            // Trimming: "12.00" loses three characters and becomes "12", "12.50" loses one and
            // becomes "12.5", and "12.34" stays as it is.
            if ('0' == end) {
                end = money.charAt(len - 2);
                if ('0' == end) {
                    money = money.substring(0, len - 3);
                } else {
                    money = money.substring(0, len - 1);
                }
            }
        }
        return money;
    }

    public static String getPriceFormat00(double price) {
        String money = "0.00";
        // The "0.00" pattern always prints two decimals and at least one integer digit: 3.456
        // gives "3.46" under DecimalFormat's default HALF_EVEN rounding.
        DecimalFormat df = new DecimalFormat(money);
        return df.format(price);
    }

    public static void setPrice(TextView textview, double price) {
        String money = "￥" + getPriceFormat(price);
        int start = money.indexOf("￥");
        // If trimming removed the decimals, the span runs to the end, so in "￥12" the "12" is
        // enlarged.
        int end = money.indexOf(".");
        if (end == -1) {
            end = money.length();
        }
        SpannableString spannableString = new SpannableString(money);
        spannableString.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 放大整数部分
        textview.setText(spannableString);
    }

    public static void setPrice(TextView textview, String price) {
        // price is shown as given; if it has no "￥", indexOf returns -1 and the span starts at
        // index 0, so in "12.5" the "12" is enlarged.
        int start = price.indexOf("￥");
        int end = price.indexOf(".");
        if (end == -1) {
            end = price.length();
        }
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 放大整数部分
        textview.setText(spannableString);
    }

    public static void salesModle(ImageView view, int modle) {
        // Only mode 1 maps to the proxy-sales image; every other value shows the other drawable.
        view.setImageResource(modle == 1 ? R.drawable.text_sales_proxy : R.drawable.text_sales_through);
    }

    /**************************************************************************
     * 设置提交信息金额
     */
    public static void edit(CharSequence s, EditText editText) {
        // Cuts the input to two digits after the point: "1.234" becomes "1.23" with the cursor at
        // the end. s is reassigned, so the later checks see the trimmed text.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.subSequence(0, s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        if (s.length() > 0) {
            // A leading point gets a zero in front: ".5" becomes "0.5", and the cursor lands after
            // the added character.
            if (s.charAt(0) == '.') {
                editText.setText("0" + s);
                editText.setSelection(s.length() + 1);
            }
        }

        if (s.length() > 1) {
            // A leading zero that is not followed by a point is removed: "05" becomes "5", while
            // "0.5" is kept.
            if (s.charAt(0) == '0') {
                if (s.charAt(1) != '.') {
                    editText.setText(s.subSequence(1, s.length()));
                    editText.setSelection(s.length() - 1);
                }
            }
        }
    }

    /**
     * 404错误对话框
     */
    public static void error404Dialog(Context context, String description) {
        ToolsDialog.showLoseDialog(context, description);
    }

}
