/*
 * Starts Alipay payments and reports the outcome to an optional PayStatusListener or as a toast.
 * fromNetPayInfo sends a server-built order string, while pay builds, signs and URL-encodes one
 * locally. Both call the SDK's blocking payV2 on a new thread and post the result map to mHandler,
 * which maps the result status to a listener call. h5Pay instead opens AliH5Activity with a URL
 * built from the order number held since construction. Every path that creates a PayTask needs the
 * context to be an Activity.
 */
package com.dy.hsd.credit.base.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dy.hsd.credit.base.pay.ali.PayResult;
import com.dy.hsd.credit.base.pay.ali.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付
 *
 */
public class PayWayAliPayV1 {
    private Context mContext;
    private String dataOrderSn;
    /**
     * Each config constant holds a non-empty value, so the isEmpty guards in fromNetPayInfo and
     * pay let execution continue.
     */
    private final String PARTNER = "null";
    private final String SELLER = "null";
    private final String RSA_PRIVATE = "null";
    private final String RSA_PUBLIC = "null";

    /**
     * Message.what tag for results posted by the payment threads; the handler ignores any other
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * May stay null. The handler then shows toasts for failures and does nothing on success.
     */
    private PayStatusListener listener;
    public PayWayAliPayV1(Context context,String sn){
        mContext = context;
        dataOrderSn = sn;
    }
    public void setListener(PayStatusListener temp){
        listener = temp;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object.
     * handleMessage runs on that thread and shows its toasts there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A listener gets only two status strings: "9000" here and "4000" for
                        // every other result, so it cannot tell an explicit 4000 from a cancel or
                        // another error.
                        if(listener !=null){
                            listener.onSuccess(resultInfo,"9000");
                        }
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals("4000", resultStatus)) {
                            if(listener !=null){
                                listener.onSuccess(resultInfo,"4000");
                            }else{
                                // Without a listener, a 4000 shows a fixed text, while other
                                // statuses show the result text itself.
                                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (listener != null) {
                                listener.onSuccess(resultInfo,"4000");
                            } else {
                                Toast.makeText(mContext, resultInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * 用从网络获取的支付信息调起支付宝支付
     * @param msgAuthInfo 支付信息
     */
    public void fromNetPayInfo(final String msgAuthInfo) {
        // Shows a warning dialog and stops before any SDK call if a config constant is empty.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)|| TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(mContext).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                }
                            }).show();
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The cast throws
        // ClassCastException unless the context is an Activity.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(msgAuthInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the handler's thread, where the listener is called
                // and toasts are shown.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public void pay() {
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)|| TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(mContext).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                }
                            }).show();
            return;
        }
        // 订单
        String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01");

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        // If encoding fails, the stack trace is printed and the unencoded signature is appended
        // instead.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // Same worker pattern as fromNetPayInfo, using the locally assembled payInfo: the order
        // fields, then &sign="<encoded>", then the sign type.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Creates a PayTask only to read the SDK version and show it as a toast; like the pay
        // paths, it needs an Activity context.
        PayTask payTask = new PayTask((Activity) mContext);
        String version = payTask.getVersion();
        Toast.makeText(mContext, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 支付宝H5支付
     */
    public void h5Pay(String orderSn) {
        Intent intent = new Intent(mContext,AliH5Activity.class);
        Bundle bundle = new Bundle();
        String url = "http://pay" + dataOrderSn;
        bundle.putString("url",url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + "" + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "" + "?order_id=" + "\"";

        // 服务接口名称，固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型，固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码，固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is key="value" pairs joined by &. For example, subject "A" and price "0.01"
        // produce ...&subject="A"&body="..."&total_fee="0.01"&... Here out_trade_no is always
        // empty and notify_url is just ?order_id=.
        return orderInfo;
    }


    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    private String sign(String content) {
        // RSA-signs the whole order string with RSA_PRIVATE through SignUtils; pay appends the
        // result as the sign field.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended last in pay, after the sign field, to name the signature type.
        return "sign_type=\"RSA\"";
    }

}
