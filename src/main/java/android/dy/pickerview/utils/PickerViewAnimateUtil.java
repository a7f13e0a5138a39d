/*
 * Maps a gravity to a slide-in or slide-out animation resource, looked up by name through
 * AppConfig.idPick; only BOTTOM is mapped, and any other gravity returns -1.
 */
package android.dy.pickerview.utils;

import android.dy.AppConfig;
import android.view.Gravity;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 根据动画方向获取对应的入场或出场动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? AppConfig.idPick("slide_in_bottom") : AppConfig.idPick("slide_out_bottom");
            default:
                return INVALID;
        }
    }
}
