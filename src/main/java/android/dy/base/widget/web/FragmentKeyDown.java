package android.dy.base.widget.web;

import android.view.KeyEvent;

/**
 * A fragment that takes the host's key presses first.
 */
public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
