/*
 * Declares one no-argument onLoadMore hook that implementing types must provide.
 */
package android.dy.base.swipe;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
