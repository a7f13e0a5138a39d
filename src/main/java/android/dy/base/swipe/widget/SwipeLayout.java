/*
 * Frame layout that lets its first child be dragged down to refresh or up to load more, and calls
 * the matching listener when the drag is released far enough. onInterceptTouchEvent records where
 * the finger went down and starts a drag only when the child can scroll no further that way; after
 * that onTouchEvent moves the child by half the finger distance. A triggered drag leaves the child
 * offset by mTrigger and sets mStatus, and endRefresh or endLoadMore must be called to slide it
 * back and allow the next drag.
 */
package android.dy.base.swipe.widget;

import android.content.Context;
import android.dy.base.swipe.OnLoadMoreListener;
import android.dy.base.swipe.OnRefreshListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新 上拉加载: pulls its content child down (refresh) or up (load more) and calls the listener on release.
 */
public class SwipeLayout extends FrameLayout {
    private static final int STATUS_NONE = 0, STATUS_REFRESHING = 1, STATUS_LOADING_MORE = 2;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * Only STATUS_NONE allows a new drag; a triggered refresh or load stays set until its end
     * method is called.
     */
    private int mStatus = STATUS_NONE;
    private int mTouchSlop;
    private int mTrigger;
    private float mDownY;
    private int mDragging; // 1 pull down, -1 pull up, 0 none

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release distance that triggers an action, 64dp in pixels, so 128px at density 2.
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    public void endRefresh() {
        // Ends only the matching state, so endRefresh during a load-more does nothing.
        if (mStatus == STATUS_REFRESHING) reset();
    }

    public void endLoadMore() {
        if (mStatus == STATUS_LOADING_MORE) reset();
    }

    private void reset() {
        mStatus = STATUS_NONE;
        View target = getTarget();
        if (target != null) target.animate().translationY(0).setDuration(200).start();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragging(ev);
        }
        // Once a drag direction is chosen, the layout takes the rest of the gesture away from the
        // child.
        return mDragging != 0;
    }

    private void checkDragging(MotionEvent ev) {
        View target = getTarget();
        if (target == null || mStatus != STATUS_NONE || mDragging != 0) return;
        float dy = ev.getY() - mDownY;
        // The slop keeps small jitter out. canScrollVertically(-1) being false means the child is
        // already at its top, so a downward pull belongs to this layout.
        if (dy > mTouchSlop && mRefreshEnabled && !target.canScrollVertically(-1)) {
            mDragging = 1;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !target.canScrollVertically(1)) {
            mDragging = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null) return false;
        // Half the finger travel, measured from the down point rather than from where the drag was
        // recognised.
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                // While a refresh or load is running, declining the down event keeps the rest of
                // that gesture away from this layout.
                return mStatus == STATUS_NONE;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                if (mDragging != 0)
                    target.setTranslationY(mDragging > 0 ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = mDragging;
                mDragging = 0;
                if (dir == 0) return true;
                // dir * offset is positive in both directions. At density 2, a pull-down of 300px
                // gives offset 150, and 150 >= 128, so refresh starts. A cancel always resets.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dir * offset >= mTrigger) {
                    mStatus = dir > 0 ? STATUS_REFRESHING : STATUS_LOADING_MORE;
                    target.animate().translationY(dir * mTrigger).setDuration(200).start();
                    if (dir > 0 && mRefreshListener != null) mRefreshListener.onRefresh();
                    if (dir < 0 && mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}
