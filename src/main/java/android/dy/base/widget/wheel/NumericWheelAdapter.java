/*
 * Wheel adapter for a run of whole numbers from minValue to maxValue inclusive, shown in the
 * default code-made text rows.
 */
package android.dy.base.widget.wheel;

import android.content.Context;

/**
 * 数字滚轮适配器: minValue..maxValue, each formatted with format and followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // Index 4 with minValue 1, format "%02d" and label "h" gives "05h"; without a format the
        // number is printed plain.
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }
}
