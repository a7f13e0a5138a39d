/*
 * Click callback that passes the tapped view plus an int telling actions apart.
 */
package android.dy.util;

import android.view.View;

/**
 * 点击回调，带点击类型
 */
public interface OnDyClickListener {
    void onClick(View view, int type);
}
