/*
 * Click listener type that re-declares View.OnClickListener's onClick under its own name.
 */
package android.dy.base.view;

import android.view.View;

public interface TextMarqueeListener extends View.OnClickListener {

    @Override
    void onClick(View v);
}
