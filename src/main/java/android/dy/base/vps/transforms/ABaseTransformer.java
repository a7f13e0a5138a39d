/*
 * Base page transformer that clears rotation, scale, pivot and vertical shift on each page before
 * a subclass's onTransform runs, so effects don't pile up from one frame to the next.
 */
package android.dy.base.vps.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base page transformer: resets the page, cancels the pager's own slide unless paging is enabled, then onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // With paging disabled, the pager's own slide is undone: at width 1000 and position 0.5
        // the page gets -500 and stays in place.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        // Pages a full width or more away are hidden.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
