/*
 * Callback handing over the ImageView in which a thumbnail is to be shown.
 */
package android.dy.player.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    /**
     * 输出缩略图回掉
     * @param ivThumbnail 缩略图控件
     */
    void onShowThumbnail(ImageView ivThumbnail);
}
