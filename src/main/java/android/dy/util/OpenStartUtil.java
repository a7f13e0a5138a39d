/*
 * Starts activities by class, optionally copying a Bundle's extras into the intent. The plain
 * starts accept any Context; the for-result variants need an Activity.
 */
package android.dy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开界面
 */
public class OpenStartUtil {

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null);
    }

    public static void start(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-activity context has no task to join, so without FLAG_ACTIVITY_NEW_TASK
        // startActivity would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void activityStart(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle);
    }

    public static void forResult(Context context, Class<?> cls, int requestCode) {
        forResult(context, null, cls, requestCode);
    }

    /**
     * The cast throws ClassCastException unless context is an Activity; the result returns to that
     * activity's onActivityResult under requestCode.
     */
    public static void forResult(Context context, Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
