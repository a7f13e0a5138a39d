/*
 * Callback taking an int instruction code and two strings of data.
 */
package android.dy.util;

/**
 * 弹窗、列表操作回调：指令与两段数据
 */
public interface OnOperateListener {
    void operate(int instruct, String first, String second);
}
