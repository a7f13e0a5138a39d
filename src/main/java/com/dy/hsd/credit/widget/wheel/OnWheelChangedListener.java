/*
 * Callback reporting a wheel's move from an old value to a new value.
 */
package com.dy.hsd.credit.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
