/*
 * Returns NotificationManagerCompat's current answer for this app, unchanged and uncached, so each
 * call reflects the present setting.
 */
package com.dy.hsd.credit.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限检查
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
