/*
 * Contract for a pull-to-zoom view: its root of type T, header and zoom views, styled attributes
 * and state flags.
 */
package com.dy.hsd.credit.widget;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    View getHeaderView();

    T getPullRootView();

    View getZoomView();

    void handleStyledAttributes(TypedArray typedArray);

    boolean isHideHeader();

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isZooming();
}
