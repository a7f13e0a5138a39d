/*
 * Builder around a platform WebView for a fragment. with() starts it, the setters store options,
 * and createAgentWeb puts a progress bar above a new WebView inside the parent and wires the
 * clients, so the parent must be set first and go() only works after that. An inner chrome client
 * drives the bar, forwards progress and titles, and starts the file chooser from the fragment; the
 * chosen file comes back through uploadFileResult. Downloads that the page starts are copied to
 * the external cache dir on a background thread, and their results are posted to the main thread.
 */
package android.dy.base.widget.web.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A platform WebView put into a parent view, with a progress line, page title and download
 * callbacks, file picking, back navigation and the fragment's life cycle.
 */
public class AgentWeb {
    /**
     * Request code that ties the file chooser's activity result to uploadFileResult.
     */
    private static final int REQUEST_FILE = 596;

    public enum SecurityType {
        defaultCheck, strict
    }

    private Fragment mFragment;
    private WebView mWebView;
    private ProgressBar mIndicator;
    private WebViewClient mWebViewClient;
    private WebChromeClient mChromeClient;
    private ChromeClientCallbackManager.ReceivedTitleCallback mTitleCallback;
    private DownLoadResultListener mDownLoadListener;
    /**
     * Pending file-input callback, held from onShowFileChooser until uploadFileResult answers it.
     */
    private ValueCallback<Uri[]> mFileCallback;
    private final WebLifeCycle mLifeCycle = new WebLifeCycle();

    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;
    private int mIndicatorColor = -1, mIndicatorHeight = 2;
    private WebSettings mSettings;
    /**
     * defaultCheck applies the settings as given; strict also turns off file-URL access after
     * them.
     */
    private SecurityType mSecurityType = SecurityType.defaultCheck;

    private AgentWeb(Fragment fragment) {
        mFragment = fragment;
    }

    public static AgentWeb with(Fragment fragment) {
        return new AgentWeb(fragment);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        mParent = parent;
        mParams = params;
        return this;
    }

    /**
     * color -1 keeps the progress bar's own colour; height in dp.
     */
    public AgentWeb setIndicatorColorWithHeight(int color, int height) {
        mIndicatorColor = color;
        mIndicatorHeight = height;
        return this;
    }

    public AgentWeb setWebSettings(WebSettings settings) {
        mSettings = settings;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        return this;
    }

    public AgentWeb setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
        mTitleCallback = callback;
        return this;
    }

    public AgentWeb setSecurityType(SecurityType type) {
        mSecurityType = type;
        return this;
    }

    public AgentWeb addDownLoadResultListener(DownLoadResultListener listener) {
        mDownLoadListener = listener;
        return this;
    }

    public AgentWeb createAgentWeb() {
        LinearLayout box = new LinearLayout(mParent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        mIndicator = new ProgressBar(mParent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        if (mIndicatorColor != -1) mIndicator.getProgressDrawable().setTint(mIndicatorColor);
        // Height converted from dp: 2dp at density 3 gives 6px. -1 as a layout size is
        // MATCH_PARENT, so the WebView fills the rest of the box.
        int h = (int) (mIndicatorHeight * mParent.getResources().getDisplayMetrics().density);
        box.addView(mIndicator, new LinearLayout.LayoutParams(-1, h));
        mWebView = new WebView(mParent.getContext());
        box.addView(mWebView, new LinearLayout.LayoutParams(-1, -1));
        mParent.addView(box, mParams);

        if (mSettings != null) mSettings.toSetting(mWebView);
        // Runs after the settings object, so strict always overrides it.
        if (mSecurityType == SecurityType.strict) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Without a client of its own, the WebView hands links to other apps; a plain
        // WebViewClient keeps them in this view.
        mWebView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
        // The internal chrome client is always installed. A client given with setWebChromeClient
        // receives only the progress and title calls it forwards.
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition, String mimeType, long length) {
                // guessFileName picks the file name from the URL, the content disposition and the
                // MIME type.
                download(url, URLUtil.guessFileName(url, disposition, mimeType));
            }
        });
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /**
     * Returns false when there is no history or the view was destroyed, so the host can handle
     * back itself.
     */
    public boolean back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the back key is handled; other keys return false for the host.
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return mLifeCycle;
    }

    /**
     * Hands the file picked for the page's file input back to it.
     */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && mFileCallback != null) {
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result isn't delivered a second time.
            mFileCallback = null;
        }
    }

    private void download(final String url, final String name) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(mParent.getContext().getExternalCacheDir(), name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies 8 KB at a time. read returns -1 at the end of the stream, which ends
                    // the loop.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Listener calls are posted so they run on the main thread.
                            if (mDownLoadListener != null) mDownLoadListener.success(file.getPath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into "null".
                            if (mDownLoadListener != null) mDownLoadListener.error(file.getPath(), url, String.valueOf(e.getMessage()), e);
                        }
                    });
                }
            }
        }).start();
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mIndicator.setProgress(newProgress);
            // The bar is hidden once loading reaches 100.
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            if (mChromeClient != null) mChromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mChromeClient != null) mChromeClient.onReceivedTitle(view, title);
            if (mTitleCallback != null) mTitleCallback.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            mFileCallback = filePathCallback;
            // Returning true means the callback must be answered later, which uploadFileResult
            // does when the fragment forwards its activity result.
            mFragment.startActivityForResult(params.createIntent(), REQUEST_FILE);
            return true;
        }
    }

    /**
     * Passes the fragment's resume, pause and destroy on to the WebView.
     */
    public class WebLifeCycle {
        public void onResume() {
            if (mWebView != null) mWebView.onResume();
        }

        public void onPause() {
            if (mWebView != null) mWebView.onPause();
        }

        public void onDestroy() {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.destroy();
                // Nulled so that back() returns false after destroy.
                mWebView = null;
            }
        }
    }
}
