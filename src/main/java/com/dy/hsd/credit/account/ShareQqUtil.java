/*
 * Sends a share to QQ through the Tencent SDK. The constructor creates one static Tencent client
 * for the app id, and share() packs title, summary, link, image and app name into a Bundle. The
 * actual call is posted as a Runnable to the handler from ShareQqThreadManager.getMainHandler().
 * Results come back to qqShareListener, which shows each outcome as a toast.
 */
package com.dy.hsd.credit.account;

import android.app.Activity;
import android.content.Context;
import android.dy.util.ToastUtils;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ分享
 */

public class ShareQqUtil {
  public static String mAppid = "QQ_APP_ID_PLACEHOLDER";
  /**
   * Sent as the "cflag" value with every share.
   */
  private int mExtarFlag = 0x00;

  /**
   * Sent as "req_type"; it also decides which keys share() writes, with 5 using a local image path
   * and no title, link or summary.
   */
  private int shareType = 1;
  public static Tencent mTencent;

  private Activity activity;


  public ShareQqUtil(Context ctx, Activity activity) {
    this.activity = activity;
    if (mTencent == null) {
      // Static and created only once, so later instances reuse the first client even when given
      // another Context.
      mTencent = Tencent.createInstance(mAppid, ctx);
    }
  }

  /**
   * @param content 描述
   * @param title   标题
   * @param imgUrl  分享的图片
   */
  public void share(String title, String content, String name, String imgUrl, String ipAdr) {

    Bundle params = new Bundle();

    if (shareType != 5) {
      params.putString("title", title);
      params.putString("targetUrl", ipAdr);
      params.putString("summary", content);
    }


    if (shareType == 5) {
      params.putString("imageLocalUrl", imgUrl);
    } else {
      params.putString("imageUrl", imgUrl);
    }

    //分享图片本地地址
    params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", imgUrl);

    params.putString("appName", name);
    params.putInt("req_type", shareType); // 分享的类型
    params.putInt("cflag", mExtarFlag);

    if (shareType == 2) { //分享音乐类型
      params.putString("audio_url", "录音文件地址");
    }
    doShareToQQ(params);
  }

  IUiListener qqShareListener = new IUiListener() {
    @Override
    public void onCancel() {
      if (shareType != 5) {
        ToastUtils.getInstance().msg("onCancel: ");
      }

    }

    @Override
    public void onComplete(Object response) {
      ToastUtils.getInstance().msg("onComplete: " + response.toString());
    }

    @Override
    public void onError(UiError e) {
      ToastUtils.getInstance().msg("onError: " + e.errorMessage);

    }
  };

  /**
   * QQ好友分享
   */
  private void doShareToQQ(final Bundle params) {
    ShareQqThreadManager.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (mTencent != null) {
          mTencent.shareToQQ(activity, params, qqShareListener);
        }
      }
    });
  }

}
