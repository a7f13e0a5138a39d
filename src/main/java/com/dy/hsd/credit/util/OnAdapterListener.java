/*
 * Callback receiving a clicked view with its list position and an id string.
 */
package com.dy.hsd.credit.util;

import android.view.View;

public interface OnAdapterListener {
    public void click(View v,int position,String id);
}
