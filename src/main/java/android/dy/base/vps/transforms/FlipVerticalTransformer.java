/*
 * Flips pages about their horizontal centre line; at position 0.6 rotation is -108 degrees, beyond
 * 90, so alpha drops to 0.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float rotation = -180f * position;
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
