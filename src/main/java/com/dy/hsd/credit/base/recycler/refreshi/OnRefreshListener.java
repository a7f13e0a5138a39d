/*
 * Callback interface with one no-argument hook run to refresh content.
 */
package com.dy.hsd.credit.base.recycler.refreshi;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {
    void onRefresh();
}
