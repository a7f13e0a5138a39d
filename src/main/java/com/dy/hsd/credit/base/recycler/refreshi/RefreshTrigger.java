/*
 * Contract a refresh header implements to follow dragging, refreshing, completion and reset.
 */
package com.dy.hsd.credit.base.recycler.refreshi;

/**
 * 刷新头跟随下拉状态变化
 */
public interface RefreshTrigger {
    void onMove(int offset, int headerHeight);

    void onRefresh();

    void onComplete();

    void onReset();
}
