/*
 * Draws the 27 labels in equal vertical slots and maps each touch's y position to one of them.
 * While a finger is down or moving, the touched label is shown in the overlay and passed to the
 * listener; on up or cancel the overlay is hidden and the listener is not called. Both setters are
 * optional, since each target is null-checked before use.
 */
package com.dy.hsd.credit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧字母索引：按下的字母显示在 overlay 上并回调
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"定位", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11 is scaled by scaledDensity, so the label size follows the user's font size setting.
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemH = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above each slot's bottom; with a height of 540,
            // itemH is 20, so label 0 is drawn at y = 20 - 5 = 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemH * (i + 1) - itemH / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y = 110 on a 540 px bar gives 110 / 540 * 27 = 5.5, truncated to index 5, "E"; the clamp
        // keeps drags above or below the bar on the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mOverlay != null) mOverlay.setVisibility(GONE);
        } else {
            if (mOverlay != null) {
                mOverlay.setText(LETTERS[index]);
                mOverlay.setVisibility(VISIBLE);
            }
            // Fires on every down and move event, so a listener can receive the same letter many
            // times in a row.
            if (onLetterChangedListener != null) onLetterChangedListener.onLetterChanged(LETTERS[index]);
        }
        return true;
    }
}
