/*
 * Turns pages about the vertical axis, pivoting mid-height on the right edge for negative
 * positions; position -0.5 gives -45 degrees.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
