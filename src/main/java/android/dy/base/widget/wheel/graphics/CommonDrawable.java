/*
 * Paints the plain background, then fills one item-high band across the centre row over it.
 */
package android.dy.base.widget.wheel.graphics;

import android.dy.base.widget.wheel.widget.WheelView;
import android.graphics.Canvas;

/**
 * 描述: background with a light band behind the centre row.
 */
public class CommonDrawable extends WheelDrawable {
    private int mWheelSize;
    private int mItemH;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPaint.setColor(0x1A000000);
        // The row index is wheelSize / 2 rounded down: 5 rows of 40 px give top 80 and a band from
        // 80 to 120; with 4 rows the band covers the third row.
        int top = mItemH * (mWheelSize / 2);
        canvas.drawRect(0, top, mWidth, top + mItemH, mPaint);
    }
}
