// Stand-in for the Baidu map SDK's com.baidu.mapapi.http.HttpClient: auth token, phone info and the result callback.
package com.baidu.mapapi.http;

import android.net.Uri;
import android.os.Build;

public class HttpClient {

    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    /** The SDK's key check (a licence server that can't be had): always refused, so no token. */
    public static String getAuthToken() {
        return null;
    }

    public static String getPhoneInfo() {
        return "&os=android" + Build.VERSION.SDK_INT + "&mb=" + Uri.encode(Build.MODEL);
    }
}
