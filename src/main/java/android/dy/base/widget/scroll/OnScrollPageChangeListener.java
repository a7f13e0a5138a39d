package android.dy.base.widget.scroll;

/**
 * Listener a goods detail page keeps for its page change; no member is called yet.
 */
public interface OnScrollPageChangeListener {
}
