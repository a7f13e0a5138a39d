/*
 * Callback fired when the player's back action is triggered.
 */
package android.dy.player.listener;

public interface OnPlayerBackListener {

    void onPlayerBack();

}
