/*
 * Declares Retrofit calls that fetch a file body with GET. One takes the full URL at call time and
 * streams the body instead of buffering it. The other two use fixed paths resolved against the
 * Retrofit base URL.
 */
package com.dy.hsd.credit.base.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadRetrofit {
    /**
     * 使用动态URL下载文件的接口
     * @param fileUrl 文件的URL
     * @return 返回Call对象，包含了响应体
     */
    @GET
    @Streaming // 使用流式下载以支持大文件下载
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * 使用固定URL下载文件的接口
     * @return 返回Call对象，包含了响应体
     */
    @GET("/resource/example.zip")
    Call<ResponseBody> downloadFileWithFixedUrl();

    /**
     * 另一个下载文件的方法示例
     * @return 返回Call对象，包含了响应体
     */
    @GET("sdhShangJia.apk")
    Call<ResponseBody> downloadFile();
}
