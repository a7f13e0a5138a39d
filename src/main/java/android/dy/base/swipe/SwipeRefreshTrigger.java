/*
 * Declares one no-argument onRefresh hook that implementing types must provide.
 */
package android.dy.base.swipe;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
