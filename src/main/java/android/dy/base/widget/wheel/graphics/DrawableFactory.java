/*
 * Picks a wheel background drawable by skin: Common and Holo get drawables sized by wheel size and
 * item height, and any other skin gets a plain WheelDrawable.
 */
package android.dy.base.widget.wheel.graphics;

import android.dy.base.widget.wheel.widget.WheelView;
import android.graphics.drawable.Drawable;

/**
 * 类名:DrawableFactory
 */
public class DrawableFactory {
	public static Drawable createDrawable(WheelView.Skin skin,int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemHeight){
		return skin.equals(WheelView.Skin.Common) ? new CommonDrawable(width, height, style, wheelSize, itemHeight) : skin.equals(WheelView.Skin.Holo) ? new HoloDrawable(width, height, style,wheelSize,itemHeight) : new WheelDrawable(width, height, style);
	}
}
