/*
 * Supplies a wheel with a view for each index and an empty-item view; both calls take a cached
 * view that may be reused. Observer registration lets the wheel hear about data-set changes.
 */
package com.dy.hsd.credit.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();

    public View getItem(int index, View cachedView, ViewGroup parent);

    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
