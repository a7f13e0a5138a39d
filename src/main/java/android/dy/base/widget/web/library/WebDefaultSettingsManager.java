/*
 * WebSettings implementation that turns on JavaScript, DOM storage and file access, fits pages
 * with a wide viewport in overview mode, and sets UTF-8 as the default text encoding.
 */
package android.dy.base.widget.web.library;

import android.webkit.WebView;

/**
 * Default settings: JavaScript, DOM storage, files, wide viewport, UTF-8.
 */
public class WebDefaultSettingsManager implements WebSettings {

    public static WebDefaultSettingsManager getInstance() {
        // Returns a new instance on each call; the class holds no state.
        return new WebDefaultSettingsManager();
    }

    @Override
    public void toSetting(WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
