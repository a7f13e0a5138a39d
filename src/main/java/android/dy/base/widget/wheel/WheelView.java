/*
 * Wheel picker drawn by hand from an off-screen LinearLayout of rows. buildItems fills that layout
 * with the current item and half() rows on each side, reusing old row views, and learns the row
 * height from the first real row. Drags and flings pass pixel deltas to doScroll, which turns each
 * whole row into a setCurrentItem call and keeps the remainder in mScrollingOffset. When touch or
 * fling ends, justify scrolls the remainder back to zero, and computeScroll drives both fling and
 * settle frame by frame. Any change marks the rows dirty, and onMeasure or onDraw rebuilds them.
 */
package android.dy.base.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.dy.AppConfig;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 滚轮控件. Shows visibleItems rows of a WheelViewAdapter around the current item; dragging or
 * flinging moves the current item, and the wheel settles on a whole row.
 */
public class WheelView extends View {
    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean isCyclic = false;
    /**
     * Stays 0 until a real row has been measured; doScroll ignores input while it is 0.
     */
    private int mItemHeight = 0;
    /**
     * Pixel shift of the rows from their resting place, positive when dragged down.
     */
    private int mScrollingOffset = 0;
    private boolean isScrollingPerformed;
    /**
     * Tells computeScroll whether the scroll that just finished was the settle run, which ends
     * scrolling, or a fling, which is followed by a settle.
     */
    private boolean isJustifying;
    /**
     * The scroller's previous y, so that each frame passes on only the change since the last one.
     */
    private int mLastScrollY;
    private boolean mItemsDirty = true;
    /**
     * Never added as a child; buildItems measures and lays it out, and onDraw draws it by hand.
     */
    private final LinearLayout mItemsLayout;
    private final List<View> mRecycleItems = new ArrayList<>();
    private final List<View> mRecycleEmpty = new ArrayList<>();
    /**
     * Parallel to mItemsLayout's children: true marks a placeholder row, so on rebuild it goes
     * back to the empty pool.
     */
    private final List<Boolean> mEmptyFlags = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final Drawable mCenterDrawable;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /** Rebuilds the rows when the adapter's data changes; a current item past the new end moves to the last one. */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mViewAdapter.getItemsCount();
            // With no items, setCurrentItem(-1) returns at once.
            if (mCurrentItem >= count) setCurrentItem(count - 1);
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the scroll and fling that follow
                // it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current one, so a finger moving 10px down
                // gives -10 and doScroll(+10).
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollY = 0;
                isJustifying = false;
                // The fling starts from 0 with nearly unbounded limits, so it runs until its speed
                // dies out while computeScroll feeds its movement to doScroll.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
        setBackgroundResource(AppConfig.id("zbase_wheel_lib_bg"));
        mCenterDrawable = getResources().getDrawable(AppConfig.id("zbase_wheel_lib_val"));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter must stop rebuilding this wheel, and its recycled views are dropped
        // because they were made by it.
        if (mViewAdapter != null) mViewAdapter.unregisterDataSetObserver(mDataObserver);
        mViewAdapter = viewAdapter;
        if (viewAdapter != null) viewAdapter.registerDataSetObserver(mDataObserver);
        mRecycleItems.clear();
        mRecycleEmpty.clear();
        mItemsLayout.removeAllViews();
        mEmptyFlags.clear();
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        invalidateItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!isCyclic) return;
            // Wraps into range: with 10 items, -3 becomes 7 and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // A new current item starts at rest; doScroll restores its own remainder after this
            // call.
            mScrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, index);
            invalidateItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void invalidateItems() {
        mItemsDirty = true;
        requestLayout();
        invalidate();
    }

    private void startScrolling() {
        // The flag makes the started and finished listeners fire once per gesture, however many
        // scroll steps come in between.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
        }
        invalidate();
    }

    private void justify() {
        if (mScrollingOffset == 0) {
            finishScrolling();
            return;
        }
        isJustifying = true;
        mLastScrollY = 0;
        // Scrolls back by the remaining offset over 300ms; computeScroll sees isJustifying and
        // ends scrolling when it stops.
        mScroller.startScroll(0, 0, 0, -mScrollingOffset, 300);
        invalidate();
    }

    /**
     * Moves the rows by delta pixels; each whole row passed changes the current item.
     */
    private void doScroll(int delta) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0 || mItemHeight == 0) return;
        mScrollingOffset += delta;
        int steps = mScrollingOffset / mItemHeight;
        int rest = mScrollingOffset % mItemHeight;
        // Rounds to the nearest row: with height 60, current 5 and offset 100, steps is 1 and rest
        // 40 is above 30, so steps becomes 2 and pos 3.
        if (Math.abs(rest) > mItemHeight / 2) steps += rest > 0 ? 1 : -1;
        int pos = mCurrentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem zeroes the offset, so it is saved first and the rows used are taken off
        // it: 100 - 2 * 60 leaves -20.
        int offset = mScrollingOffset;
        if (pos != mCurrentItem) setCurrentItem(pos);
        mScrollingOffset = offset - steps * mItemHeight;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) return;
        int y = mScroller.getCurrY();
        doScroll(y - mLastScrollY);
        mLastScrollY = y;
        // A finished fling is followed by a settle run, and a finished settle ends the scrolling.
        if (mScroller.isFinished()) {
            if (isJustifying) {
                isJustifying = false;
                finishScrolling();
            } else {
                justify();
            }
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling or settle in progress and keeps a scrolling parent from
            // taking the drag.
            mScroller.forceFinished(true);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up that the detector did not turn into a fling, with no scroll running, settles the
        // wheel on a row.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    private int half() {
        // Rows built on each side of the current one: 5 visible gives 3, so 7 rows are built, one
        // more on each side than is shown, for rows sliding in.
        return mVisibleItems / 2 + 1;
    }

    /**
     * Refills the row layout with the items from current - half to current + half.
     */
    private void buildItems(int width) {
        boolean unsized = mItemHeight == 0;
        if (mItemsDirty) {
            for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                (mEmptyFlags.get(i) ? mRecycleEmpty : mRecycleItems).add(mItemsLayout.getChildAt(i));
            }
            mItemsLayout.removeAllViews();
            mEmptyFlags.clear();
            int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
            for (int i = mCurrentItem - half(); i <= mCurrentItem + half(); i++) {
                // On a non-cyclic wheel, an index past either end becomes a placeholder row.
                int index = isCyclic && count > 0 ? ((i % count) + count) % count : i;
                View view = null;
                if (index >= 0 && index < count) {
                    view = mViewAdapter.getItem(index, mRecycleItems.isEmpty() ? null : mRecycleItems.remove(0), mItemsLayout);
                }
                boolean empty = view == null;
                if (empty) {
                    View cached = mRecycleEmpty.isEmpty() ? null : mRecycleEmpty.remove(0);
                    view = mViewAdapter == null ? cached : mViewAdapter.getEmptyItem(cached, mItemsLayout);
                    // The fallbacks keep the row count fixed: the cached view, or a blank View
                    // when the adapter gives none.
                    if (view == null) view = cached != null ? cached : new View(getContext());
                }
                mEmptyFlags.add(empty);
                // Placeholders take the known item height; until it is known they wrap their
                // content.
                mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        empty && mItemHeight > 0 ? mItemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mItemsDirty = false;
        }
        // Exact width and unspecified height let the layout take the full natural height of all
        // rows.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            if (!mEmptyFlags.get(i)) {
                // The first real row sets the item height.
                mItemHeight = mItemsLayout.getChildAt(i).getMeasuredHeight();
                break;
            }
        }
        // empty rows built before the item height was known are 0 high: build them again at that height
        if (unsized && mItemHeight > 0 && mEmptyFlags.contains(true)) {
            mItemsDirty = true;
            // The inner call starts with a known height, so this recursion happens at most once.
            buildItems(width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width that the parent leaves open falls back to 200px.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = 200;
        buildItems(width);
        // Asks for the height of the visible rows: 60px rows with 5 visible gives 300, limited by
        // the spec.
        setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null) return;
        // Rebuilding here as well means a new current item shows even if no layout pass has run.
        buildItems(getWidth());
        int center = getHeight() / 2;
        // The centre band, one row high, is drawn behind the rows.
        mCenterDrawable.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
        mCenterDrawable.draw(canvas);
        canvas.save();
        // Puts the current row on the centre: with height 300, rows of 60, half 3 and offset 0
        // this gives 120 - 180 = -60, so the fourth row lands at 120, the band's top.
        int top = (getHeight() - mItemHeight) / 2 - half() * mItemHeight + mScrollingOffset;
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        mItemsLayout.draw(canvas);
        canvas.restore();
    }
}
