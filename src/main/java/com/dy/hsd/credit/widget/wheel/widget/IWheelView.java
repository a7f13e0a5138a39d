/*
 * Generic contract for wheel views holding items of type T: setters for data, adapter, visible
 * size, looping and clickability, plus joining to another wheel. The constants give the defaults:
 * no looping, size 3, not clickable.
 */
package com.dy.hsd.credit.widget.wheel.widget;

import com.dy.hsd.credit.widget.wheel.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {

    boolean LOOP = false;
    int WHEEL_SIZE = 3;
    boolean CLICKABLE = false;

    void join(final WheelView wheelView);

    void joinDatas(final HashMap<String, List<T>> datas);

    void setWheelClickable(boolean canClick);

    void setWheelData(final List<T> items);

    void setWheelSize(int count);

    void setLoop(boolean loop);

    void setWheelAdapter(BaseWheelAdapter<T> adapter);

}
