package android.dy.base.widget.web.library;

import android.webkit.WebView;

/**
 * Callbacks that AgentWeb forwards from its chrome client.
 */
public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
