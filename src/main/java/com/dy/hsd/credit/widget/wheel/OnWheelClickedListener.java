/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.dy.hsd.credit.widget.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
