/*
 * Callback handed a view so the caller can customize its layout.
 */
package android.dy.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
