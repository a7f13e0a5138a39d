/*
 * Paints the plain background, then draws two 3 px lines in the style's border colour at the top
 * and bottom edges of the centre row.
 */
package android.dy.base.widget.wheel.graphics;

import android.dy.base.widget.wheel.widget.WheelView;
import android.graphics.Canvas;

/**
 * 描述: background with two border lines above and below the centre row.
 */
public class HoloDrawable extends WheelDrawable {
    private int mWheelSize;
    private int mItemH;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(mStyle.holoBorderColor);
        mPaint.setStrokeWidth(3);
        // This is the same centre row as the common skin: 5 rows of 40 px put the lines at 80 and
        // 120.
        int top = mItemH * (mWheelSize / 2);
        canvas.drawLine(0, top, mWidth, top, mPaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mPaint);
    }
}
