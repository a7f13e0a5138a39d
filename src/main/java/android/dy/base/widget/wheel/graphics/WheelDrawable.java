/*
 * Base wheel background that fills the size given at construction with the style's background
 * colour. The skin subclasses call this draw first and then paint over it with the shared paint.
 */
package android.dy.base.widget.wheel.graphics;

import android.dy.base.widget.wheel.widget.WheelView;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 描述: plain wheel background in the style's background colour.
 */
public class WheelDrawable extends Drawable {
    protected int mWidth;
    protected int mHeight;
    protected WheelView.WheelViewStyle mStyle;
    /**
     * Shared with subclasses, which change its colour and stroke width; each draw here sets the
     * colour again before filling.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mStyle.backgroundColor);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so the drawable is not treated as fully covering what lies
        // behind it.
        return PixelFormat.TRANSLUCENT;
    }
}
