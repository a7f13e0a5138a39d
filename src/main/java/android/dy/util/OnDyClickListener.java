package android.dy.util;

import android.view.View;

/** Click callback with an operation code. */
public interface OnDyClickListener {
    void onClick(View v, int code);
}
