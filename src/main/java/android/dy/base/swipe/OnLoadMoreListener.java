/*
 * Callback interface with a single no-argument onLoadMore method for load-more requests.
 */
package android.dy.base.swipe;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
