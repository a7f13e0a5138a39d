/*
 * Narrows View.OnClickListener into its own type, redeclaring onClick unchanged.
 */
package com.dy.hsd.credit.util;

import android.view.View;

public interface OnAdapterClick extends View.OnClickListener {
    @Override
    void onClick(View v);
}
