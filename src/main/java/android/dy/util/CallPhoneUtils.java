/*
 * Starts outside apps: the dialer prefilled with a number, or a QQ chat through an mqqwpa uri.
 * Each intent gets the new-task flag, so a non-activity context can start it.
 */
package android.dy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话、打开QQ会话
 */
public class CallPhoneUtils {

    /*打开拨号界面并填入号码*/
    public void callTell(Context context, String tell) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tell));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*有可打开QQ会话的应用时打开并返回true，否则返回false*/
    public static boolean openIsQQClientAvailable(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity gives null when no installed app handles the uri; returning false here
        // avoids the ActivityNotFoundException startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
