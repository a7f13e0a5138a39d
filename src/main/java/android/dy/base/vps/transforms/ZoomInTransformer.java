/*
 * Scales pages by 1 minus their distance from position 0, so position -0.25 gives 0.75; alpha is 1
 * minus (scale - 1), here 1.25, and 0 beyond ±1.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
