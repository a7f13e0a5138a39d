package android.dy.base.widget.wheel;

/**
 * 描述:滚轮点击监听
 * 类名:OnWheelClickedListener
 */
public interface OnWheelClickedListener {

    /**
     * 点击Item
     *
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
