/*
 * Only vertical scrolling is switched off; spans and layout otherwise follow GridLayoutManager.
 */
package com.dy.hsd.credit.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在可滚动页面里的网格：列表自身不竖向滚动，随外层页面移动
 */
public class PullGridLayoutManager extends GridLayoutManager {

    public PullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops this list from consuming vertical drags itself.
        return false;
    }
}
