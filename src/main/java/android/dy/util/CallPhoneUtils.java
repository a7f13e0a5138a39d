package android.dy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开QQ会话
 */
public class CallPhoneUtils {

    /*有可打开QQ会话的应用时打开并返回true，否则返回false*/
    public static boolean openIsQQClientAvailable(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
