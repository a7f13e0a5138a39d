package com.dy.hsd.credit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行布局: the search-history tags use the same flow as AutoFlowLayout.
 */
public class AutoNextLineLinear extends AutoFlowLayout {

    public AutoNextLineLinear(Context context) {
        super(context);
    }

    public AutoNextLineLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
