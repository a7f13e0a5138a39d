/*
 * Callback told whether the control panel became visible or hidden.
 */
package android.dy.player.listener;

public interface OnControlPanelVisibilityChangeListener {

    void change(boolean isVisible);

}
