// Stand-in for the Baidu map SDK's com.baidu.mapapi.http.AsyncHttpClient: a GET through okhttp.
package com.baidu.mapapi.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncHttpClient {
    private final OkHttpClient mClient = new OkHttpClient();

    /** Answers on okhttp's thread: the body on a 2xx reply, SERVER_ERROR on others, NETWORK_ERROR when unreachable. */
    public void get(String url, final HttpClient.ProtoResultCallback callback) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
                }
            }
        });
    }
}
