/*
 * Rotates each page about its vertical axis for a cube effect: position 0.5 pivots on the left
 * edge and turns -45 degrees.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
