package android.dy.base.widget;

import android.app.Dialog;

/**
 * Callback for dialog clicks. "the" identifies which child view was clicked.
 */
public interface SweetClickListener {
    /**
     * 窗口或者按钮点击监听处理
     *
     * @param sweetAlertDialog-弹窗View
     * @param the-点击的子View地址
     */
    void onClick(Dialog sweetAlertDialog, String the);
}
