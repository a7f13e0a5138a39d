package android.dy.base.widget.web.library;

/**
 * Result of a file the page asked to download.
 */
public interface DownLoadResultListener {
    void success(String path);

    void error(String path, String resUrl, String cause, Throwable e);
}
