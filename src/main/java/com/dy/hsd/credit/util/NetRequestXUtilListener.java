/*
 * Receives request progress as int state codes, plus server messages tagged with a flag.
 */
package com.dy.hsd.credit.util;

public interface NetRequestXUtilListener {
    void onLoadState(int state, String msg);

    void onSuccess(String msg, String successFlag);
}
