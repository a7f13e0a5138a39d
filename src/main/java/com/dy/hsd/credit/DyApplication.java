/*
 * Application subclass that stores itself in a static field for app-wide access and initializes
 * xUtils; also holds the current user statically.
 */
package com.dy.hsd.credit;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils，保存当前登录用户
 */
public class DyApplication extends Application {

    private static DyApplication mInstance;
    public static AppUserBean appUserBean;

    public static DyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        mInstance = this;
        x.Ext.init(this);
    }
}
