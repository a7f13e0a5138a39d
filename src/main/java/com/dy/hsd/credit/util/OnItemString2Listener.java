/*
 * Callback receiving a group int along with id and business strings.
 */
package com.dy.hsd.credit.util;

public interface OnItemString2Listener {
    void operate(int group, String id, String business);
}
