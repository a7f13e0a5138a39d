package android.dy.base.vps;

/**
 * Creates new Holder instances.
 */
public interface ViewHolderCreator<Holder> {
    /**
     * Each call is meant to return a new Holder, not a shared one.
     */
    Holder createHolder();
}
