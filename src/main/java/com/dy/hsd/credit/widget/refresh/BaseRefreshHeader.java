/*
 * Declares the state codes and callbacks shared by refresh headers: drag movement, release, and
 * refresh completion.
 */
package com.dy.hsd.credit.widget.refresh;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /** 刷新完成
     *
     */
    void refreshComplete();

    /** 释放状态事件
     *  @return 是否开始刷新
     */
    boolean releaseAction();

    void onMove(float delta);

}
