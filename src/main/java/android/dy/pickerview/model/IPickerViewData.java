/*
 * A picker entry supplies its display text through this method.
 */
package android.dy.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
