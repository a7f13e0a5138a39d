/*
 * Callback passing two int selections together with a selected id string.
 */
package com.dy.hsd.credit.util;

public interface OnItemSelectListener {
    public void onSelect(int city,int area,String selectId);
}
