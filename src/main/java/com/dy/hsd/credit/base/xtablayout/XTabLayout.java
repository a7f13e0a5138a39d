/*
 * TabLayout subclass that, after each tab is added, can give that tab's view a minimum width equal
 * to the screen width divided by a chosen count.
 */
package com.dy.hsd.credit.base.xtablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * TabLayout that can size its tabs so that a given number of them fills the screen width.
 */
public class XTabLayout extends TabLayout {
    private int xTabDisplayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTabDisplayNum(int num) {
        xTabDisplayNum = num;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // A count of zero or less leaves tabs at their default size. Only tabs added after
        // setxTabDisplayNum are resized. Example: a 1080 px wide screen and a count of 4 give each
        // tab a 270 px minimum width.
        if (xTabDisplayNum > 0) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            strip.getChildAt(position).setMinimumWidth(getResources().getDisplayMetrics().widthPixels / xTabDisplayNum);
        }
    }
}
