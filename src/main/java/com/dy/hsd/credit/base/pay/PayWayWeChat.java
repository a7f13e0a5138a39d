/*
 * Starts a WeChat payment from server-supplied order fields and shows the payment response as a
 * toast. fromNetPayInfo copies the map into instance fields and the static APP_ID. openPay then
 * builds a PayReq from those fields and sends it only if the installed app reports a high enough
 * API level.
 */
package com.dy.hsd.credit.base.pay;

import android.content.Context;
import android.dy.util.ToastUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayWayWeChat {
    /**
     * This field is static and rewritten by every fromNetPayInfo call, so all instances share the
     * last app id received.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";// appID
    private String MCH_ID = "null";// 商户号
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";// API秘钥
    private Context mContext;
    public PayWayWeChat(Context context){
        this.mContext = context;
    }

    public void fromNetPayInfo(String orderSn, double amount) {

    }

    /**
     * pay by wechat with payInfo got from net
     */
    public void fromNetPayInfo(HashMap<String, String> info) {
        // Keys must match these names exactly. A missing key leaves its field null, and the
        // request is still sent.
        APP_ID = info.get("appid");
        dPrepayId = info.get("prepayid");
        dTimestamp = info.get("timestamp");
        dSign = info.get("sign");
        dPartnerid = info.get("partnerid");
        dPackage = info.get("package");
        dNoncestr = info.get("noncestr");
        openPay();
    }
    private void openPay(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // check if the installed wx APP supports pay
        boolean isWXAppInstalled = msgApi.getWXAppSupportAPI() >= 570425345;
        // If the installed app's level is below the threshold, the method returns silently, with
        // no callback or toast.
        if (isWXAppInstalled) {
            // 初始化一个weixinapi，即appregister到微信
            msgApi.registerApp(APP_ID);
            PayReq request = new PayReq();
            request.appId = APP_ID;
            request.partnerId = dPartnerid;
            request.prepayId = dPrepayId;
            request.packageValue = dPackage;
            request.nonceStr = dNoncestr;
            request.timeStamp = dTimestamp;
            request.sign = dSign;
            msgApi.sendReq(request);
        }
    }
    /**
     * These fields are set only by fromNetPayInfo and read by openPay, so openPay must run after
     * them.
     */
    private String dPartnerid;
    private String dPrepayId;
    private String dTimestamp;
    private String dSign;
    private String dNoncestr;
    private String dPackage;

    /**
     *
     *支付回调
     */
    public void backPayResult(BaseResp resp) {
        // Only pay-type responses are handled. Both branches show errStr, and a null errStr shows
        // as "null" because of the string concatenation.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {// 支付成功
                ToastUtils.getInstance().msg("" + resp.errStr);
            } else {// 支付失败了
                ToastUtils.getInstance().msg("" + resp.errStr);
            }
        }
    }
}
