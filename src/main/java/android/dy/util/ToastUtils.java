/*
 * Lazily created singleton that shows short toasts, cancelling the previous one so rapid messages
 * replace each other rather than queue.
 */
package android.dy.util;

import android.widget.Toast;

import com.dy.hsd.credit.DyApplication;

/**
 * 全局提示
 */
public class ToastUtils {

    private static ToastUtils mToastUtils;
    private Toast mToast;

    public static ToastUtils getInstance() {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils();
        }
        return mToastUtils;
    }

    public void msg(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // Uses the application instance, so DyApplication.onCreate must already have run.
        mToast = Toast.makeText(DyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
