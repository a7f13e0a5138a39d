/*
 * Holds a content row as its first child, places the other children side by side past its right
 * edge, and slides them into view by scrolling its own content sideways. onMeasure sizes the
 * content to the full width and adds the other widths into mMenuWidth, which the touch handlers
 * use as the scroll limit. onInterceptTouchEvent claims a gesture once it moves sideways past the
 * touch slop, and onTouchEvent then drags the scroll and snaps it.
 */
package com.dy.hsd.credit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单: the first child fills the row, the others (e.g. a delete button) sit to its right and
 * show when the row is swiped left.
 */
public class SwipeMenuLayout extends ViewGroup {
    private int mTouchSlop;
    /**
     * This is the total width of the visible children after the first, and the scroll range runs
     * from 0 to this value.
     */
    private int mMenuWidth;
    private float mDownX, mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                // The content child sets the row height, and the menu children are then measured
                // at exactly that height.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children after the first start at the content's right edge, outside the view, until
            // scrollX brings them in.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Keeps ancestors, such as a scrolling list, from intercepting the rest of
                    // this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's leftward travel to the scroll. Example: scrollX 40, last x 200
                // and new x 170 give 70, which is then clamped to 0..mMenuWidth.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 160px menu, a scrollX of 90 is past 80 so the menu snaps open, and 80 or
                // less snaps it shut.
                mDragging = false;
                // Opens when swiped past half of the menu, closes otherwise.
                scrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                return true;
            default:
                return true;
        }
    }
}
