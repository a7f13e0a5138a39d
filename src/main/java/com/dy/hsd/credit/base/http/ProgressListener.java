package com.dy.hsd.credit.base.http;

/**
 * Callback for download progress. progress counts toward total, and done is true once the download
 * is complete.
 */
public interface ProgressListener {
    /**
     * 更新下载进度
     * @param progress 当前进度
     * @param total 总大小
     * @param done 是否下载完成
     */
    void onProgress(long progress, long total, boolean done);
}
