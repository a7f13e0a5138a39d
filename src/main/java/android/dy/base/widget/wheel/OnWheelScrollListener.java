package android.dy.base.widget.wheel;

/**
 * 描述: wheel view 滑动的监听接口
 * 类名:OnWheelScrollListener
 */
public interface OnWheelScrollListener {

    /**
     * 开始滑动
     *
     * @param wheel
     *            滑动的view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滑动停止
     *
     * @param wheel
     *            滑动的view
     */
    void onScrollingFinished(WheelView wheel);
}
