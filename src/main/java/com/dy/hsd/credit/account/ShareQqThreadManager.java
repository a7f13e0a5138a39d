/*
 * Lazily creates one Handler bound to the main looper, so posted runnables run on the UI thread.
 */
package com.dy.hsd.credit.account;

import android.os.Handler;
import android.os.Looper;

/** Main-thread handler for the QQ share calls. */
public class ShareQqThreadManager {

    private static Handler mMainHandler;

    public static Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
