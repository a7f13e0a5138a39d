/*
 * ViewPager whose dragging can be switched off. When it is locked, both touch hooks return false,
 * so the pager neither takes a swipe from its children nor pages on one.
 */
package android.dy.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定滑动的ViewPager（锁定后只能代码切页）
 */
public class ViewPageLock extends ViewPager {

    private boolean mLocked;

    public ViewPageLock(Context context) {
        super(context);
    }

    public ViewPageLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the pager's own touch handling is skipped entirely; setCurrentItem still
        // changes pages.
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mLocked && super.onTouchEvent(ev);
    }
}
