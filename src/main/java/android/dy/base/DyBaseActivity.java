/*
 * Base activity that tints or clears the status bar before each layout is set, closes itself when
 * a local "exitApp" broadcast targets it, and plays a slide-out animation when it finishes. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives as long as the
 * activity, and subclasses must call through to both. statusBarDy is read inside setContentView,
 * so a subclass has to set it before that call.
 */
package android.dy.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.AppConfig;
import android.dy.util.StatusBarUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

/**
 * 界面基类：状态栏、"exitApp"广播关闭界面
 */
public abstract class DyBaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Matched against a broadcast's goWhere extra. It stays 0 unless a subclass sets it, and a
     * broadcast without goWhere also reads as 0, so such a broadcast closes every activity that
     * left whereId at 0.
     */
    protected int whereId;
    /** Same start marker as DyBaseActivityVpt. */
    protected int whereStart = 12202134;
    /** 1: system colour (default), 2: transparent status bar. */
    protected int statusBarDy = 1;

    private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "exitApp")) {
                int goWhere = intent.getIntExtra("goWhere", 0);
                if (goWhere == whereId || goWhere == 1001 || goWhere == 1) {
                    finish();
                } else if (goWhere == 12202134 && whereStart == 12202134) {
                    finish();
                }
            }
        }
    };

    /**
     * Subclasses return false to finish without the slide-out animation.
     */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, new IntentFilter("exitApp"));
    }

    @Override
    public void setContentView(int layoutResID) {
        if (statusBarDy == 2) {
            StatusBarUtil.setTransparent(this);
        } else {
            int color = getResources().getColor(AppConfig.id("systemColor"));
            // The system colour is darkened to 70% per channel and made opaque: (255, 102, 0)
            // becomes (178, 71, 0).
            StatusBarUtil.setColorNoTranslucent(this, Color.rgb((int) (Color.red(color) * 0.7f), (int) (Color.green(color) * 0.7f), (int) (Color.blue(color) * 0.7f)));
        }
        super.setContentView(layoutResID);
    }

    @Override
    public void finish() {
        super.finish();
        if (isSupportSwipeBack()) {
            // Set after super.finish so it becomes this activity's exit animation; 0 means no
            // enter animation for the screen below.
            overridePendingTransition(0, AppConfig.id("animSlideRight"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
    }
}
