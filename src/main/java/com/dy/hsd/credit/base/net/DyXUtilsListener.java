package com.dy.hsd.credit.base.net;

public interface DyXUtilsListener {
    /**
     * DyXUtilsUtil passes codes "0", "1" or "-1". The offline notice also arrives here, with code
     * "0".
     */
    void onSuccess(String reAnswer, String errorCode);
    /**
     * 网络请求进度状态
     * @param state 1 start, 2 success/end, 3 cancel, 4 error
     * @param detail 状态说明
     */
    void onLoadState(int state, String detail);
}
