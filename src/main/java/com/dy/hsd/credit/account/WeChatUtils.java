/*
 * Shares a web link to WeChat through the OpenSDK. The constructor creates and registers an API
 * object for PayWayWeChat.APP_ID; shareHtml builds the page message with a thumbnail and sends it
 * to a chat or to moments.
 */
package com.dy.hsd.credit.account;

import android.content.Context;
import android.dy.util.ToastUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dy.hsd.credit.base.pay.PayWayWeChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享 (scene 0 = session, 1 = moments)
 */
public class WeChatUtils {

    private Context mContext;
    private IWXAPI mApi;

    public WeChatUtils(Context ctx) {
        mContext = ctx;
        mApi = WXAPIFactory.createWXAPI(ctx, PayWayWeChat.APP_ID, false);
        // Registering first lets later sendReq calls go out under this app ID.
        mApi.registerApp(PayWayWeChat.APP_ID);
    }

    public void shareHtml(String title, String desc, String url, int imgRes, int scene) {
        // Without WeChat installed, it only shows a toast and sends nothing.
        if (!mApi.isWXAppInstalled()) {
            ToastUtils.getInstance().msg("未安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        // decodeResource returns null for resources that are not bitmaps, such as vector
        // drawables; the share then goes out without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), imgRes);
        if (bmp != null) {
            // Stretched to 100×100 regardless of aspect ratio, keeping the thumbnail small.
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamped transaction string tells each request apart from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // false means the request was not handed to WeChat; true does not mean the user finished
        // sharing.
        if (!mApi.sendReq(req)) {
            ToastUtils.getInstance().msg("微信分享失败");
        }
    }
}
