/*
 * Holds a list and a DataSetObservable so wheels can show it. getItem forwards to the subclass's
 * bindView, the count comes from the list, and setData replaces the list and notifies every
 * registered observer so attached wheels redraw.
 */
package android.dy.base.widget.wheel.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.dy.base.widget.wheel.WheelViewAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述: 滚轮数据适配器 over a list; subclasses make each row's view in bindView.
 */
public abstract class BaseWheelAdapter<T> implements WheelViewAdapter {
    protected List<T> mList;
    private final DataSetObservable mObservable = new DataSetObservable();

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public void setData(List<T> list) {
        mList = list;
        // Observers are notified even when the same list or a null list is passed.
        mObservable.notifyChanged();
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return bindView(index, convertView, parent);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty slots reuse the given view unchanged.
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
