/*
 * Tilts pages around their top-centre point by -15 degrees per unit of position, so position 1
 * turns -15 degrees; horizontal translation is reset to 0 on each call.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();

        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
