package android.dy.jpush;

import android.content.Context;

/**
 * The push helpers' local broadcasts, handed on to the support library's manager.
 */
public class LocalBroadcastManager {

    public static android.support.v4.content.LocalBroadcastManager getInstance(Context context) {
        return android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }
}
