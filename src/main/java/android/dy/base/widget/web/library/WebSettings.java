package android.dy.base.widget.web.library;

import android.webkit.WebView;

/**
 * Settings that AgentWeb applies to its WebView.
 */
public interface WebSettings {
    void toSetting(WebView webView);
}
