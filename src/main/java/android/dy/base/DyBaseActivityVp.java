/*
 * Page container with no title bar, because titleBarSet returns null.
 */
package android.dy.base;

import android.view.View;

/**
 * 无标题栏的页面容器（同DyBaseActivityVpt）
 */
public abstract class DyBaseActivityVp extends DyBaseActivityVpt {

    @Override
    protected View titleBarSet() {
        return null;
    }
}
