package android.dy.base.widget.wheel;

/**
 * 描述:用于监听wheelview 滑动的监听接口
 * 类名:OnWheelChangedListener
 */
public interface OnWheelChangedListener {

	/**
	 * 滑动监听接口
	 *
	 * @param wheel
	 *            wheel view
	 * @param oldValue
	 *            old value
	 * @param newValue
	 *            new value
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
