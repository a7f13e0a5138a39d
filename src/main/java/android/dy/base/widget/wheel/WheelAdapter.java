package android.dy.base.widget.wheel;

/**
 * 描述: wheel view 数据适配器接口
 * 类名:WheelAdapter
 */
public interface WheelAdapter {

    /**
     * Text for the item at index, which is expected to lie within 0 to getItemsCount() - 1.
     */
    String getItem(int index);

    /**
     * Get items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns longest value length (in symbols). If longest value is shorter
     * than other items, returns -1. In this case value is calculated
     * automatically.
     *
     * @return the longest text length (or -1 if it should be calculated
     *         automatically)
     */
    int getMaximumLength();
}
