/*
 * Switches status bar text between dark and light by toggling one system UI flag on the decor
 * view, keeping every other flag already set.
 */
package android.dy.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class BarUtil {

    /*dark为true时状态栏文字为深色，false为浅色；6.0以下不处理*/
    public static void setStatusTextColor(boolean dark, Activity activity) {
        // The light-status-bar flag exists from API 23, so older versions return unchanged.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
