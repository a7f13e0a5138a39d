/*
 * Pages at non-negative positions shift left by width times position; negative ones stay put.
 */
package android.dy.base.vps.transforms;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
