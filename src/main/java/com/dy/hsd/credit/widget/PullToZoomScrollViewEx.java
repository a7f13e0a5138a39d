/*
 * Builds a pull-to-zoom screen: a ScrollView holds a vertical column whose first child is a header
 * frame, with the zoom view beneath the header view, and whose next child is the content. While
 * the scroll view sits at its top, a downward drag past the touch slop is intercepted, and each
 * move stretches the header frame to its base height plus half the drag distance. On release, a
 * posted runnable shrinks it back over 200 ms along an ease-out curve. The base height comes only
 * from setHeaderLayoutParams, so call it before any pull; scroll changes go to an optional
 * ScrollTitle.
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dy.hsd.credit.R;

public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
    /**
     * The drag distance is divided by this, so the header grows by half of how far the finger
     * travels.
     */
    private static final float FRICTION = 2.0F;
    protected View mHeaderView;
    protected View mZoomView;
    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    /**
     * Set on every drag move and cleared on release; release starts the shrink animation only
     * while it is set.
     */
    private boolean isZooming = false;//缩放
    private boolean isHideHeader = false;//隐藏头部


    /**
     * Set only in onInterceptTouchEvent once a downward drag qualifies; onTouchEvent acts on moves
     * only while it holds.
     */
    private boolean mIsBeingDragged = false;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Down position; pullEvent measures the stretch from here, not from where dragging began, so
     * the slop distance also counts toward the zoom.
     */
    private float mInitialMotionY;
    private float mInitialMotionX;
    private int mTouchSlop;
    /**
     * Base header height, set only by setHeaderLayoutParams; pull heights add to it and the shrink
     * animation scales from it.
     */
    private int mHeaderHeight;
    private ScalingRunnable mScalingRunnable = new ScalingRunnable();
    private LinearLayout viewCon;
    private InternalScrollView scrollView;
    private FrameLayout viewTop;
    private View mContentView;
    /**
     * When set, the zoom view's height is driven together with the header frame's, both while
     * dragging and while shrinking.
     */
    private boolean isCustomHeaderHeight = false;
    private Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Quintic ease-out f(p) = 1 + (p - 1)^5, so f(0) = 0 and f(1) = 1, moving fast at
            // first; at p = 0.5 it gives 1 - 0.03125 = 0.96875.
            return 1.0F + (input - 1.0F) * (input - 1.0F) * (input - 1.0F)
                    * (input - 1.0F) * (input - 1.0F);
        }
    };//设置插值器

    /**
     * The one- and two-argument constructors chain here, and every constructor ends in
     * initSetView.
     */
    public PullToZoomScrollViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullToZoomScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSetView(context, attrs);
    }

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the touch slop, creates the inner scroll view, fills it through
     * handleStyledAttributes, then adds it to fill this layout. The context must be an Activity,
     * since it is cast to one to read the display metrics.
     */
    private void initSetView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int heightPixels = localDisplayMetrics.heightPixels;
        int widthPixels = localDisplayMetrics.widthPixels;
        scrollView = new InternalScrollView(context, attrs);
        scrollView.setId(R.id.PullToZoom_scrollview);
        // Without attributes (a view built in code) the containers are built from an empty
        // attribute set, so setHeaderView and setZoomView have viewTop to add to.
        if (attrs == null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.PullToZoomView);
            handleStyledAttributes(typedArray);
            typedArray.recycle();
        } else {
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
            int mZoomViewResId = typedArray.getResourceId(2, 0);
            if (mZoomViewResId > 0) {
                mLayoutInflater.inflate(mZoomViewResId, null, false);
            }
            int mHeaderResId = typedArray.getResourceId(0, 0);
            if (mHeaderResId > 0) {
                mLayoutInflater.inflate(mHeaderResId, null, false);
            }
            typedArray.getBoolean(3, true);
            handleStyledAttributes(typedArray);
            //释放资源
            typedArray.recycle();
        }
        // -1 for width and height is MATCH_PARENT.
        addView(scrollView, -1, -1);
    }


    /**
     * Builds the column and the header frame and mounts them in the scroll view; it must run only
     * once per instance, as a ScrollView accepts a single direct child. The content layout is the
     * resource id at index 1 of the attribute array.
     */
    public void handleStyledAttributes(TypedArray a) {
        //主体布局
        viewCon = new LinearLayout(getContext());
        viewCon.setOrientation(LinearLayout.VERTICAL);
        //头部布局
        viewTop = new FrameLayout(getContext());
        // Both views are still null when this is called from a constructor, so the frame starts
        // empty until setZoomView and setHeaderView fill it.
        if (mZoomView != null) {
            viewTop.addView(mZoomView);
        }
        if (mHeaderView != null) {
            viewTop.addView(mHeaderView);
        }
        int contentViewResId = a.getResourceId(1, 0);
        if (contentViewResId > 0) {
            mContentView = LayoutInflater.from(getContext()).inflate(contentViewResId, null, false);
        }

        viewCon.addView(viewTop);
        if (mContentView != null) {
            viewCon.addView(mContentView);
        }
        // Clipping is off so that stretched children can draw past their parents' bounds.
        viewCon.setClipChildren(false);
        viewTop.setClipChildren(false);
        scrollView.addView(viewCon);
    }


    /**
     * Replaces any previous header; it is added last so that it sits above the zoom view.
     */
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) viewTop.removeView(mHeaderView);
        mHeaderView = headerView;
        viewTop.addView(headerView);
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) viewTop.removeView(mZoomView);
        mZoomView = zoomView;
        // The zoom view lies under the header.
        viewTop.addView(zoomView, 0);
    }

    /**
     * Appended after the header frame, so the content scrolls below it.
     */
    public void setScrollContentView(View contentView) {
        if (mContentView != null) viewCon.removeView(mContentView);
        mContentView = contentView;
        viewCon.addView(contentView);
    }

    /**
     * Only a positive height becomes the base height; MATCH_PARENT or WRAP_CONTENT keep the
     * previous value but still switch on zoom-view resizing.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        viewTop.setLayoutParams(layoutParams);
        if (layoutParams.height > 0) mHeaderHeight = layoutParams.height;
        isCustomHeaderHeight = true;
    }

    /**
     * viewTop already has LinearLayout params from being added to the column, so they are edited
     * in place. After this, set a zoom view before any pull, since pulls then resize it.
     */
    public void setHeaderLayoutParams(int height) {
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = height;
        viewTop.setLayoutParams(layoutParams);
        mHeaderHeight = height;
        isCustomHeaderHeight = true;
    }

    /**
     * Replaces any earlier listener on the inner scroll view; each scroll offset change is passed
     * on unchanged.
     */
    public void setScrollTitle(final ScrollTitle scrollTitle) {
        scrollView.setOnScrollViewChangedListener(new OnPullScrollListener() {
            @Override
            public void onInternalScrollChanged(int l, int t, int oldL, int oldT) {
                scrollTitle.onScroll(l, t, oldL, oldT);
            }
        });
    }

    @Override
    public ScrollView getPullRootView() {
        return scrollView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /**
     * Takes the gesture from the scroll view only for a downward pull begun while it is scrolled
     * to the top. Raw action codes: 0 down, 1 up, 2 move, 3 cancel.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action == 3) || (action == 1)) {
            mIsBeingDragged = false;
            return false;
        }//拦截触发事件
        // Once a drag has started, every later event of the gesture is intercepted.
        if ((action != 0) && (mIsBeingDragged)) {
            return true;
        }
        switch (action) {
            case 0://ACTION_DOWN
                if (isReadyForPullStart()) {
                    mInitialMotionY = event.getY();
                    mLastMotionY = mInitialMotionY;
                    mInitialMotionX = event.getX();
                    mLastMotionX = mInitialMotionX;
                    mIsBeingDragged = false;
                }
                break;

            case 2: // ACTION_MOVE
                if (isReadyForPullStart()) {
                    float y = event.getY();
                    float x = event.getX();
                    float diffY = y - mLastMotionY;
                    float diffX = x - mLastMotionX;
                    float absDiff = Math.abs(diffY);
                    // Example: with a slop of 16, moving from (50,100) to (55,120) gives diffY 20,
                    // which beats both 16 and 5, so dragging starts; an upward move of the same
                    // size never does.
                    if ((absDiff > mTouchSlop) && (absDiff > Math.abs(diffX)) && (diffY >= 1.0F)) {
                        if (isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * True only when the scroll view shows its top, so the header is fully visible.
     */
    protected boolean isReadyForPullStart() {
        return this.scrollView.getScrollY() == 0;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Down events that touch a screen edge are ignored.
        if ((event.getAction() == 0) && (event.getEdgeFlags() != 0)) {
            return false;
        }
        switch (event.getAction()) {
            // Cancel falls through to the same handling as up.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                if (!this.mIsBeingDragged) {
                    break;
                }
                this.mIsBeingDragged = false;
                // The shrink animation starts only if at least one drag move resized the header.
                if (isZooming) {
                    smoothScrollToTop();
                    this.isZooming = false;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Each move recomputes the stretch from the down position, so the height follows
                // the finger in both directions.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    this.isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event at the top lets later moves arrive here when no child
                // handled the touch.
                if (this.isReadyForPullStart()) {
                    mInitialMotionY = event.getY();
                    mLastMotionY = mInitialMotionY;
                    mInitialMotionX = event.getX();
                    mLastMotionX = mInitialMotionX;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        float initialMotionValue = mInitialMotionY;
        float lastMotionValue = mLastMotionY;
        // min clamps upward travel to zero. Example: down at y 100 and finger at 300 gives -200 /
        // 2 = -100, so the header grows by 100 px.
        int newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0.0F) / FRICTION);
        pullHeaderToZoom(newScrollValue);
    }

    protected void smoothScrollToTop() {
        if (mScalingRunnable != null) {
            mScalingRunnable.startAnimation(200L);
        }
    }


    /**
     * Stops a running shrink so that its next frame doesn't overwrite the drag height, then sets
     * the frame to the base height plus the stretch.
     */
    protected void pullHeaderToZoom(int newScrollValue) {
        if ((this.mScalingRunnable != null) && (!this.mScalingRunnable.isFinished())) {
            this.mScalingRunnable.abortAnimation();
        }

        ViewGroup.LayoutParams localLayoutParams = this.viewTop.getLayoutParams();
        int newHeight = Math.abs(newScrollValue) + mHeaderHeight;
        localLayoutParams.height = newHeight;
        this.viewTop.setLayoutParams(localLayoutParams);
        // Without a custom header height, the zoom view keeps its own layout params and only its
        // container grows.
        if (isCustomHeaderHeight) {
            ViewGroup.LayoutParams zoomLayoutParams = this.mZoomView.getLayoutParams();
            zoomLayoutParams.height = newHeight;
            this.mZoomView.setLayoutParams(zoomLayoutParams);
            return;
        }
    }


    /**
     * Shrinks the header back toward its base height, one frame per post; abortAnimation sets
     * mIsFinished, so the next posted run does nothing and a new drag takes over.
     */
    class ScalingRunnable implements Runnable {
        protected long mDuration;
        protected boolean mIsFinished = true;
        protected float mScale;
        protected long mStartTime;

        ScalingRunnable() {
        }

        public void abortAnimation() {
            this.mIsFinished = true;
        }

        public boolean isFinished() {
            return this.mIsFinished;
        }

        @Override
        public void run() {
            // Nothing happens unless the header was above its base height when the animation
            // started.
            if ((PullToZoomScrollViewEx.this.mZoomView != null) && (!this.mIsFinished) && (this.mScale > 1.0D)) {
                // Progress is the fraction of mDuration elapsed by uptimeMillis since
                // startAnimation. It is not capped at 1.
                float progress = ((float) SystemClock.uptimeMillis() - (float) this.mStartTime) / (float) this.mDuration;
                // Example: base 400 and start height 600 give mScale 1.5; at half time 1.5 - 0.5 *
                // 0.96875 is about 1.016, so the height becomes 406.
                float currentScale = this.mScale - (this.mScale - 1.0F) * PullToZoomScrollViewEx.this.sInterpolator.getInterpolation(progress);
                ViewGroup.LayoutParams localLayoutParams = viewTop.getLayoutParams();
                // At full duration the curve reaches 1 and the scale reaches 1, so the loop ends
                // by then at the latest; past that point the curve exceeds 1 and the scale drops
                // below it.
                if (currentScale > 1.0F) {
                    localLayoutParams.height = ((int) (currentScale * mHeaderHeight));
                    viewTop.setLayoutParams(localLayoutParams);
                    if (isCustomHeaderHeight) {
                        ViewGroup.LayoutParams zoomLayoutParams = mZoomView.getLayoutParams();
                        zoomLayoutParams.height = ((int) (currentScale * mHeaderHeight));
                        mZoomView.setLayoutParams(zoomLayoutParams);
                    }
                    // Re-posting on the outer view runs the next frame on the UI thread.
                    post(this);
                    return;
                }
                this.mIsFinished = true;
            }
        }


        public void startAnimation(long duration) {
            if (mZoomView != null) {
                this.mStartTime = SystemClock.uptimeMillis();
                this.mDuration = duration;
                // viewTop is the column's first child, so its bottom tracks its current stretched
                // height; dividing by the base height gives the starting scale.
                this.mScale = ((float) viewTop.getBottom() / mHeaderHeight);
                this.mIsFinished = false;
                post(this);
            }
        }
    }


    /**
     * A ScrollView that reports each scroll change to a listener; the outer view builds it with
     * the two-argument constructor, which is the only one that sets fill-viewport.
     */
    protected class InternalScrollView extends ScrollView {
        private int downX;
        private int downY;
        private OnPullScrollListener pullScrollListener;
        private int mTouchSlop;


        public InternalScrollView(Context context) {
            this(context, (AttributeSet) null);
        }

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            //该参数是ScroLLview必须得设置方式，才能是滑动的时候，显示完整效果，不设置显示不完整
            setFillViewport(true);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.mTouchSlop = configuration.getScaledTouchSlop();
        }

        public InternalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.mTouchSlop = configuration.getScaledTouchSlop();
        }

        public void setOnScrollViewChangedListener(OnPullScrollListener onScrollViewChangedListener) {
            pullScrollListener = onScrollViewChangedListener;
        }


        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The listener is optional; setScrollTitle sets it.
            if (this.pullScrollListener != null) {
                pullScrollListener.onInternalScrollChanged(l, t, oldl, oldt);
            }
        }


    }

    /**
     * Bridge from the inner scroll view to the callback given to setScrollTitle.
     */
    public interface OnPullScrollListener {
        public abstract void onInternalScrollChanged(int l, int t, int oldL, int oldT);
    }

    /**
     * Public callback that receives the new and then the old horizontal and vertical scroll
     * offsets on every change of the inner scroll view.
     */
    public interface ScrollTitle {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
