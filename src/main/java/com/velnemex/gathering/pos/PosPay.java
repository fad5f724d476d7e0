/*
 * Starts payments in external cashier apps and turns each outcome into a PosCode plus message for
 * the PosListener given at construction. toLakalaMposPay launches a fixed payment activity with
 * startActivityForResult and request code 49. The caller's onActivityResult then has to pass the
 * result code and Intent to analysislakalaMposResult. toLakalaPay instead calls the Lakala SDK's
 * startPayment on a new thread and reports through its BusinessListener callbacks.
 * getLakalaCodeName and getResultString turn SDK and PosCode values into display titles.
 */
package com.velnemex.gathering.pos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.BusinessListener;
import com.lakala.cashier.ui.core.LakalaPayment;
import com.velnemex.all.wannoo.Tools;

import java.util.Calendar;

public class PosPay {

    private final Context context;
    /**
     * Every outcome below is reported through this listener, with one call per reported outcome.
     */
    private final PosListener posListener;

    public PosPay(Context context, PosListener posView) {
        this.context = context;
        posListener = posView;
    }

    /**
     * Request code analysisJfResult compares against to recognise its own result.
     */
    public int getJfpalpayRequestCode() {
        return 23;
    }

    public void toJfPay(final Activity activity, String payInfo) {
        // A null or empty payInfo is reported as ERROR and nothing else happens.
        if (TextUtils.isEmpty(payInfo)) {
            posListener.setResult(PosCode.ERROR, "服务端给的支付信息出错啦！");
            return;
        }
    }

    public void analysisJfResult(int requestCode, int resultCode, Intent data) {
        if (getJfpalpayRequestCode() == requestCode) {
        }
    }


    /* *****************************************************************************************拉卡拉 MPos 客户端支付************** */

    /**
     * 到拉卡拉 MPos 本地客户端支付
     */
    public void toLakalaMposPay(Activity activity, String money) {
        try {
            // One Calendar instance is read twice, so the order number and time stamp share the
            // same millisecond value. For example, 123456 gives order_no "rrg123456" and
            // time_stamp "123456".
            Calendar calendar =Calendar.getInstance();
            // Explicit component: if that package or activity is not installed,
            // startActivityForResult throws ActivityNotFoundException, which the first catch
            // reports as ERROR.
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent =new Intent();
            intent.setComponent(componentName);

            Bundle bundle =new Bundle();
            bundle.putString("msg_tp" ,"0200");//消息类型码
            bundle.putString("pay_tp" ,"0");//支付类型
            bundle.putString("proc_tp" ,"00");//业务代码 消费 00
            bundle.putString("proc_cd" ,"000000");//交易处理码 消费000000
            // The amount string is passed through unchanged, in yuan, with no validation here.
            bundle.putString("amt" ,money);//支付金额 单位：元
            bundle.putString("order_no", "rrg" + calendar.getTimeInMillis());//交易订单号
            bundle.putString("appid", Tools.getPackageName());//appid 商户 apppackage
            bundle.putString("time_stamp", calendar.getTimeInMillis() + "");//时间戳
            bundle.putString("order_info", "订单信息显示");//订单信息
            bundle.putString("print_info", "打印信息");//打印信息

            intent.putExtras(bundle);

            // The caller must match request code 49 in onActivityResult before calling
            // analysislakalaMposResult, since that method does not check it.
            activity.startActivityForResult(intent, 49);

        } catch (ActivityNotFoundException e) {
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        } catch (Exception e) {
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        }
    }

    /**
     * RESULT_CODE：【-1  支付成功】【0 支付取消】【-2  交易失败】
     */
    public void analysislakalaMposResult(int resultCode, Intent data) {
        try {
            // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, and -2 is the failure code. Any
            // other code becomes ERROR with the code in the text, e.g. 5 gives
            // "返回的结果异常（5==resultCode）".
            switch (resultCode){
                case Activity.RESULT_OK :// 支付成功
                    posListener.setResult(PosCode.SUCCESS, "支付成功" );
                    break;

                case Activity.RESULT_CANCELED : // 支付取消
                    // The listener is called only when both the Intent and its extras exist. A
                    // missing Intent or Bundle ends this case with no callback. An empty reason
                    // falls back to the default text.
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            String reason = bundle.getString("reason");//Intent data reason:错误原因
                            posListener.setResult(PosCode.CANCEL, TextUtils.isEmpty(reason) ? "支付取消" : reason);
                        }
                    }
                    break;

                case -2 : // 交易失败
                    // Same handling as the cancel case but reported as Failed, with "交易失败" as the
                    // fallback text.
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            String reason = bundle.getString("reason");//Intent data reason:错误原因
                            posListener.setResult(PosCode.Failed, TextUtils.isEmpty(reason) ? "交易失败" : reason);
                        }
                    }
                    break;

                default:
                    posListener.setResult(PosCode.ERROR, "返回的结果异常（" + resultCode + "==resultCode）");
                    break;
            }

        } catch (Exception e) {
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        }
    }


    /* *****************************************************************************************拉卡拉客户端支付************** */

    /**
     * 到拉卡拉本地客户端支付
     */
    public void toLakalaPay(final Activity activity, String payInfo) {
        // Checked before the thread starts, so an empty payInfo is reported on the calling thread.
        if (TextUtils.isEmpty(payInfo)) {
            posListener.setResult(PosCode.ERROR, "服务端给的支付信息出错啦！");
            return;
        }

        // startPayment runs off the calling thread. An exception it throws is caught there and
        // posted to the UI thread before reaching the listener, while SDK callbacks are forwarded
        // as they arrive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LakalaPayment.getInstance().startPayment(activity, new BusinessListener() {

                        @Override // 完成一次交易回调此接口
                        public void onBusinessSucceed(BusinessCode businessCode, final String param) {
                            // 在这里处理回调数据
                            //param:业务参数返回 显示重要信息(交易类:交易流水号 非交易类:业务结果),
                            if (businessCode == BusinessCode.COLLECTION) {
                                posListener.setResult(PosCode.SUCCESS, getLakalaCodeName(businessCode) + getParam(param));
                            }
                        }

                        @Override //业务过程中 发送异常回调此接口
                        public void onBusinessFailed(BusinessCode businessCode, final String param, final String errMsg) {
                            // 在这里处理回调数据
                            //param:业务参数返回 显示重要信息(交易类:交易流水号 非交易类:业务结果),
                            posListener.setResult(PosCode.Failed, getLakalaCodeName(businessCode) + "\n" + errMsg + getParam(param));
                        }

                        @Override // 交易超时回调此接口
                        public void onBusinessTimeout(BusinessCode businessCode) {
                            posListener.setResult(PosCode.Failed, getLakalaCodeName(businessCode) + "\n超时…");
                        }

                        @Override //业务过程中 发送异常回调此接口
                        public void onInterrupted(BusinessCode businessCode, int result, String message) {
                            // A result of 1 counts as a user cancel, and any other result is
                            // reported as ERROR.
                            posListener.setResult(1 == result ? PosCode.CANCEL : PosCode.ERROR, getLakalaCodeName(businessCode) + "\n" + message);
                        }

                        /**
                         * 参数的判断
                         * @param param
                         * @return
                         */
                        private String getParam(final String param) {
                            // Null, empty, the literal "null" and anything longer than 20
                            // characters all yield "", while other values get a leading newline.
                            // For example, "A123" gives "\nA123" and a 21-character value gives
                            // "".
                            return TextUtils.isEmpty(param)
                                    || TextUtils.equals("null", param)
                                    || param.length() > 20 ? "" : "\n" + param;
                        }
                    }, payInfo);

                } catch (final Exception e) {
                    // Logs with the worker thread's name before handing the error text to the UI
                    // thread.
                    Log.e("拉卡拉异常_", Thread.currentThread().getName() + "__request param error", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            posListener.setResult(PosCode.ERROR, "调用拉卡拉出现异常！\n异常信息："+e.toString());
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * 获取操作类型名称
     *
     * @param businessCode 操作类型
     * @return
     */
    private static String getLakalaCodeName(BusinessCode businessCode) {
        // Maps each SDK business code to a short Chinese title used as the first line of listener
        // messages. Any code not listed falls back to a generic title.
        String title;
        switch (businessCode) {
            case PARAM_VALIDATION: // 数据验证
                title = "数据验证";
                break;
            case COLLECTION: // 收款
                title = "收款";
                break;
            case MERCHANT_RECHARGE: // 缴费
                title = "缴费";
                break;
            case MERCHANT_REGISTER: // 开通商户
                title = "开通商户";
                break;
            case DEVICE_BIND: // 设备开通绑定
                title = "设备开通绑定";
                break;
            case REVOCATION:// 收单撤销
                title = "收单撤销";
                break;

            case CORRECT_MERCHANT_INFO: // 用户信息修改
                title = "用户信息修改";
                break;
            case SET_PASSWORD: // 保护密码设定
                title = "保护密码设定";
                break;

            case BALANCE_QUERY: // 余额查询
                title = "余额查询";
                break;
            case PHONE_RECHARGE: // 手机充值
                title = "手机充值";
                break;

            case REMITTANCE: // 转账汇款
                title = "转账汇款";
                break;
            case CREDIT_CARD_PAYMENT: // 信用卡还款
                title = "信用卡还款";
                break;

            case RECORD_QUERY: // 交易查询
                title = "交易查询";
                break;

            case RECHARGE: // 充值
                title = "充值";
                break;

            //聚合
            case ORDER_COLLECTION: //订单收款
                title = "订单收款";
                break;
            case MERCHANT_COLLECTION: //绑定商户收款
                title = "绑定商户收款";
                break;
            case BARCODE_COLLECTION: //扫码收款
                title = "扫码收款";
                break;

            case SHOP_COLLECTION: //店铺收款
                title = "店铺收款";
                break;
            case SHOP_BARCODE_COLLECTION: //店铺扫码收款
                title = "店铺扫码收款";
                break;

            default:
                title = "拉卡拉" ;
                break;
        }

        return title;
    }


    /**
     * Gives a heading for a PosCode. ERROR and any unlisted value share "操作异常", and WEB asks the
     * user to scan a QR code.
     */
    public String getResultString(PosCode resultCodePos) {
        String title;
        switch (resultCodePos) {
            case SUCCESS:
                title = "操作成功";
                break;
            case CANCEL:
                title = "用户取消";
                break;
            case Failed:
                title = "操作失败";
                break;
            case WEB:
                title = "请扫描二维码";
                break;
            case ERROR:
            default:
                title = "操作异常";
                break;
        }

        return title;
    }
}
