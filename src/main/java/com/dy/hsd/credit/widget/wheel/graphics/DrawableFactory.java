/*
 * Picks a wheel background drawable by skin. Common and Holo also get the visible-item count and
 * item height, and any other skin gets a WheelDrawable built from size and style alone. A null
 * skin throws NullPointerException at the first equals call.
 */
package com.dy.hsd.credit.widget.wheel.graphics;

import android.graphics.drawable.Drawable;

import com.dy.hsd.credit.widget.wheel.widget.WheelView;

public class DrawableFactory {

    public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle wheelStyle,
            int wheelVisibleItems, final int itemH)
    {
        return (skin.equals(WheelView.Skin.Common))
                        ? new CommonDrawable(width, height, wheelStyle, wheelVisibleItems, itemH) :
                (skin.equals(WheelView.Skin.Holo)) ? new HoloDrawable(width, height, wheelStyle, wheelVisibleItems, itemH) :
                        new WheelDrawable(width, height, wheelStyle);
    }

}
