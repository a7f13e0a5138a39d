/*
 * Callback interface with one no-argument hook for loading the next page.
 */
package com.dy.hsd.credit.base.recycler.refreshi;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
