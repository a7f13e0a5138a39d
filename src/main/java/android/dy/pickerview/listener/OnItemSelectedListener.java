/*
 * Callback told the index of the newly selected item.
 */
package android.dy.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
