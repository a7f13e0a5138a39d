/*
 * Wraps the caller's adapter so that position 0 is always an ArrowRefreshHeader, followed by the
 * views from addHeaderView, then the caller's items, and a LoadingMoreFooter while loading more is
 * enabled. Touch moves made while the header is attached drive it through onMove, and on release
 * the header decides whether LoadingListener.onRefresh is called. When scrolling stops at the last
 * row, onScrollStateChanged sets isLoadingData and calls onLoadMore. loadMoreComplete, setNoMore
 * or refreshComplete clear that flag, and no new load starts until one of them is called.
 */
package com.dy.hsd.credit.widget.refresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-down ArrowRefreshHeader, added header views and a LoadingMoreFooter.
 */
public class RefreshRecycleView extends RecyclerView {
    /**
     * These are negative view types for the wrapper's own rows. The added header at list position
     * p gets TYPE_HEADER_BASE + p - 1, so the first is -20000 and the second -19999.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_FOOTER = -10001;
    private static final int TYPE_HEADER_BASE = -20000;
    private static final float DRAG_RATE = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * This is the last raw Y seen. The value -1 means unset, and the next event then uses its own
     * Y, so its delta is 0.
     */
    private float mLastY = -1;

    public RefreshRecycleView(Context context) {
        this(context, null);
    }

    public RefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // getItemCount and isFooter also read this flag, so the footer row drops out of the count.
        if (!enabled) mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // This also clears isNoMore, so loading more can trigger again after a refresh.
        setNoMore(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Any change in the caller's adapter becomes a full notifyDataSetChanged on the wrapper,
        // since the wrapper's positions are shifted by the refresh header and the added headers.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading more is checked only when scrolling has just stopped, a listener is set, no load
        // is running, more data may exist and the feature is on.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore || !loadingMoreEnabled)
            return;
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // This fires only when the list holds more items than it shows, the last visible position
        // is the final row, and the refresh header's state is below STATE_REFRESHING, so a load
        // cannot start during a refresh.
        if (layoutManager.getItemCount() > layoutManager.getChildCount() && last >= layoutManager.getItemCount() - 1
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // DRAG_RATE halves the finger travel, so a 60px downward move passes 30 to onMove.
                // Upward moves pass negative values.
                if (pullRefreshEnabled && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is showing and not yet refreshing, this returns without
                    // calling super, so the list itself does not scroll during the pull.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING)
                        return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger would make the next delta jump, so the reference Y is dropped
                // and taken again from the next event.
                mLastY = -1;
                break;
            default:
                // UP, CANCEL and any other unlisted action end the pull. onRefresh is called only
                // when releaseAction returns true.
                mLastY = -1;
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // This is true while the refresh header view is attached to a parent, which means its row
        // at position 0 is in the list.
        return mRefreshHeader.getParent() != null;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        private boolean isContent(int position) {
            // Content rows come after position 0 and the added headers. Example: 2 headers, 5
            // items and the footer give a count of 9. Positions 3 to 7 are content and map to
            // adapter positions 0 to 4, and 8 is the footer.
            return position > mHeaderViews.size() && position <= mHeaderViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position <= mHeaderViews.size()) return TYPE_HEADER_BASE + position - 1;
            if (isFooter(position)) return TYPE_FOOTER;
            // Content types come straight from the caller's adapter, and onCreateViewHolder sends
            // any type outside the wrapper's own ranges back to it.
            return adapter.getItemViewType(position - 1 - mHeaderViews.size());
        }

        @Override
        public long getItemId(int position) {
            return isContent(position) ? adapter.getItemId(position - 1 - mHeaderViews.size()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new SimpleViewHolder(mFootView);
            // This reverses the header type formula to find which added view to wrap.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size())
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows are fixed views and are not bound. Only content rows are forwarded,
            // with the shifted position.
            if (isContent(position)) adapter.onBindViewHolder(holder, position - 1 - mHeaderViews.size());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers and the footer span the full grid width, while content rows take
                        // one span each. This replaces any lookup that was set before attachment.
                        return isContent(position) ? 1 : gridManager.getSpanCount();
                    }
                });
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
