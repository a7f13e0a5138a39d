/*
 * Contract for a media controller view: show or hide it, with or without a timeout, and bind its
 * anchor and player.
 */
package android.dy.player.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();

    void show(int timeout);

    void showOnce(View view);

}
