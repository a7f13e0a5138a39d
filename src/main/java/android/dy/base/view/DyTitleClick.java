/*
 * Narrows View.OnClickListener to a named type that the title bars accept for their button clicks.
 */
package android.dy.base.view;

import android.view.View;

public interface DyTitleClick extends View.OnClickListener{

    @Override
    void onClick(View v);
}
