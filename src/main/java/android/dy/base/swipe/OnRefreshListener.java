/*
 * Single-method callback interface whose implementers receive a no-argument onRefresh call.
 */
package android.dy.base.swipe;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {
    void onRefresh();
}
