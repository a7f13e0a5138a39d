/*
 * Callback for a dismissal, receiving one untyped object argument.
 */
package android.dy.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
